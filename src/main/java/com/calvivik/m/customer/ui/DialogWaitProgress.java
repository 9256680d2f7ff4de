/*
 * Shows a loading dialog with an optional message and keeps it visible for at least one second
 * once dismissWhenReady is called. onCreate records the start time. dismissWhenReady then either
 * dismisses at once or posts a delayed message for the remaining time.
 */
package com.calvivik.m.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.m.R;

public class DialogWaitProgress extends Dialog {
    private Handler handler;

    private static final int MSG_DISMISS = 0;

    private static final int DISMISS_DELAY_MS = 1000;

    private String message;
    private long startTime;


    private void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DISMISS: {
                        dismiss();
                        break;
                    }
                }
            }
        };
    }

    public DialogWaitProgress(Context context) {
        super(context, R.style.loading_dialog);
        // Requested in the constructor because a window feature must be set before the content
        // view is added in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_wait_progress);
        // The message must be set before the dialog is shown; setting it later does not update the
        // text.
        if (message != null) {
            ((TextView) findViewById(R.id.text)).setText(message);
        }
        startTime = System.currentTimeMillis();
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public void dismissWhenReady() {
        // Example: called 300 ms after onCreate, the message is posted with a 700 ms delay; called
        // at 1500 ms, the dialog closes at once.
        if (getElapsedTime() >= DISMISS_DELAY_MS) {
            dismiss();
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            createHandler();
            handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS - getElapsedTime());
        }
    }
}
