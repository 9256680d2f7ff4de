package com.calvivik.m.widget.dialog;

import android.content.Context;

/**
 * The progress dialog shown while a screen waits for its work.
 */
public class LoadingDialog extends EbtProgressDialog {
    /**
     * Adds nothing to EbtProgressDialog; this is only a name for loading screens.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
