/*
 * Wraps EbtAlertDialog. The view passed to setContentView becomes the dialog's content, and each
 * showDialog call builds, shows and returns a new cancelable dialog. Set the view before showing;
 * the returned dialog lets the caller dismiss it.
 */
package com.calvivik.m.proposal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calvivik.app.widget.dialog.EbtAlertDialog;

/**
 * A dialog that shows a given content view, e.g. a pick list.
 */
public class ContentDialog {
    private final Context context;
    private View contentView;

    public ContentDialog(Context context) {
        this.context = context;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public Dialog showDialog() {
        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(context);
        builder.setContentView(contentView);
        EbtAlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
