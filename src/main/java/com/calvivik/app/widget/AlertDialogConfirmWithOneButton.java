/*
 * Shows a one-button alert built on AlertDialog.Builder. The constructor inflates an icon-and-text
 * layout with the message and registers this object as the handler of the "确定" button. setTitle
 * and setCancelable only change the builder, so they affect dialogs created by later show() calls.
 * The positive listener is read at click time, so it may be set before or after show().
 */
package com.calvivik.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebao.view.R;

public class AlertDialogConfirmWithOneButton implements DialogInterface.OnClickListener{

    protected AlertDialog.Builder dialogBuilder;
    protected OnPositiveButtonClickListener positiveListener;

    public AlertDialogConfirmWithOneButton(Context context, String message) {

        LayoutInflater factory = LayoutInflater.from(context);
        View vDialogImageText = factory.inflate(R.layout.dialog_image_text, null);
        ((ImageView) vDialogImageText.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_alert);
        ((TextView) vDialogImageText.findViewById(R.id.tv_content)).setText(message);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(vDialogImageText);
        dialogBuilder.setPositiveButton("确定", this);
    }

    public void setTitle(String title) {
        dialogBuilder.setTitle(title);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        // Only BUTTON_POSITIVE is handled, since it is the sole button registered in the
        // constructor; with no listener set, the click just lets the AlertDialog close as usual.
        switch (whichButton) {
        case AlertDialog.BUTTON_POSITIVE:
            if (positiveListener != null) {
                positiveListener.onPositiveClick();
            }
            break;
        }
    }

    public void show() {
        // Each call makes and shows a new dialog from the builder's current settings.
        dialogBuilder.show();
    }
    
    public void setCancelable(boolean flag){
    	dialogBuilder.setCancelable(flag);
    }

    public OnPositiveButtonClickListener getOnPositiveButtonClickListener() {
        return positiveListener;
    }

    public void setOnPositiveButtonClickListener(
            OnPositiveButtonClickListener listener) {
        positiveListener = listener;
    }
    
    public interface OnPositiveButtonClickListener {
        abstract void onPositiveClick();
    }
}
