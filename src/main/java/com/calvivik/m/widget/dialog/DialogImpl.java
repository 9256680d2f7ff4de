/*
 * Static helpers that build and immediately show Android dialogs: alert, two-button, list and
 * progress variants. Button presses reach DialogCallBack as NEGATIVE_BUTTON or POSITIVE_BUTTON
 * rather than the platform's own button code, while list dialogs report the tapped item's
 * position. showChoiceDialog only picks between the cancelable and non-cancelable two-button
 * builders, and the progress helpers all create an EbtProgressDialog. Each method returns the
 * dialog already showing, so callers dismiss it themselves.
 */
package com.calvivik.m.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calvivik.m.R;

public class DialogImpl {

    /**
     * Codes passed to onButtonClick; being negative, they cannot clash with list item positions,
     * which start at 0.
     */
    public static int NEGATIVE_BUTTON = -1;
    public static int POSITIVE_BUTTON = -2;

    /**
     * Single-button alert that cannot be closed with back or an outside touch, so the negative
     * button is the only way out; with a null callback the click just closes the dialog.
     */
    public static Dialog showAlert(Context context, String title, String msg, String negative, final DialogCallBack callBack){

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(callBack != null)
                            callBack.onButtonClick(NEGATIVE_BUTTON);
                    }
                });
        builder.setCancelable(false);
        return builder.show();
    }


    public static Dialog showChoiceDialog(Context context, String title, String msg, String negative, String positive, boolean cancelable, final DialogCallBack callBack){

        Dialog dialog;

        // True lets back close the dialog without any callback; false forces a button press.
        if(cancelable){
            dialog =  showCancelableDialog(context, title, msg, negative, positive, callBack);

        }else{
            dialog = showTwoButtonDialog(context, title, msg, negative, positive, callBack);
        }

        return dialog;
    }



    public static Dialog showTwoButtonDialog(Context context, String title, String msg, String negative, String positive, final DialogCallBack callBack){

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(callBack != null)
                        callBack.onButtonClick(NEGATIVE_BUTTON);
                    }
                });

        // The positive button is added only when there is a callback, so a null callback gives a
        // one-button dialog.
        if( callBack != null)
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callBack.onButtonClick(POSITIVE_BUTTON);
            }
        });

        builder.setCancelable(false);

        return builder.show();
    }

    /**
     * Same as showTwoButtonDialog but keeps the builder's default cancelable setting, so back can
     * close it without calling the callback.
     */
    public static Dialog showCancelableDialog(Context context, String title, String msg, String negative, String positive, final DialogCallBack callBack){

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(callBack != null)
                            callBack.onButtonClick(NEGATIVE_BUTTON);
                    }
                });

        if( callBack != null)
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callBack.onButtonClick(POSITIVE_BUTTON);
                }
            });


        return builder.show();
    }

    /**
     * Labels come from string resources; the R.string.confirm button reports NEGATIVE_BUTTON, the
     * R.string.cancel button reports POSITIVE_BUTTON, and that second button appears only with a
     * callback.
     */
    public static Dialog showConfirmDialog(Context context, String title, String msg, final DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onButtonClick(NEGATIVE_BUTTON);
                        }
                    }
                });

        if (callBack != null)
            builder.setPositiveButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callBack.onButtonClick(POSITIVE_BUTTON);
                }
            });


        return builder.show();
    }

    public static Dialog showConfirmDialogIndexed (Context context, int index, String title, String msg, final DialogCallBack callBack) {
        return showConfirmDialog(context,title,msg,callBack);
    }


    /**
     * Tapping an item closes the dialog and passes its position, e.g. 2 for the third item.
     */
    public static Dialog showListDialog(Context context, String title, CharSequence[] items, final DialogCallBack callBack) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callBack != null)
                    callBack.onButtonClick(which);
            }
        }).show();
    }

    /**
     * show() triggers the dialog's onCreate, which inflates its layout and starts the animation;
     * cancelable is applied afterwards.
     */
    static public ProgressDialog showProgressDialog(Context context,String title, String msg, boolean cancelable){
        EbtProgressDialog progressDialog = new EbtProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.show();
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * Cancelable progress dialog with a caller-supplied message and no title.
     */
    public static Dialog showMessageProgress(Context context, String message) {
        EbtProgressDialog progressDialog = new EbtProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * Shows an EbtProgressDialog with its default message and animation; back can cancel it.
     */
    public static EbtProgressDialog showLoadingDialog(Context context) {
        EbtProgressDialog progressDialog = new EbtProgressDialog(context);
        progressDialog.show();
        progressDialog.setCancelable(true);
        return progressDialog;
    }

}
