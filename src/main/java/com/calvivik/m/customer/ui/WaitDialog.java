/*
 * Loading dialog with a custom progress layout, no title bar and an optional message.
 */
package com.calvivik.m.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.m.R;

public class WaitDialog extends Dialog {

    private long startTime;
    private String message;

    public WaitDialog(Context context) {
        super(context, R.style.loading_dialog);
        // Requested here because window features must be set before onCreate sets the content
        // view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_customer_wait_progress);

        // Read only when the dialog is first created, so setMessage must be called before the
        // first show.
        if(message!=null)((TextView)findViewById(R.id.text)).setText(message);

        startTime = System.currentTimeMillis();
    }

}
