/*
 * Base for dialogs that a subclass builds on a shared AlertDialog.Builder. The subclass fills the
 * builder, show() sets the title from getTitle() and displays the dialog, and a click on the
 * positive button reaches the listener's onConfirm.
 */
package com.calvivik.m.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择框的基类：子类往 builder 里放内容和按钮，选定的值经 dialogListener 传出。
 */
public abstract class BaseAlertDialog implements DialogInterface.OnClickListener {

    public interface OnDialogListener {
        void onConfirm();

        /** 选定了一个值 */
        void onOption(int value);
    }

    protected final Context context;
    protected final AlertDialog.Builder builder;
    protected OnDialogListener dialogListener;

    public BaseAlertDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public BaseAlertDialog(Context context, int theme) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, theme);
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    protected abstract String getTitle();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE is a negative constant, while list item clicks pass an index of 0 or
        // more, so only the confirm button is forwarded here. Without a listener the click does
        // nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE && dialogListener != null) {
            dialogListener.onConfirm();
        }
    }

    public void show() {
        // The title is read again at each show, and builder.show() creates a new dialog on every
        // call.
        builder.setTitle(getTitle());
        builder.show();
    }

    public void showDialog() {
        show();
    }
}
