/*
 * Shows an attachment's file name as a title with three actions (download, open and share) and
 * reports the chosen one to a listener as one of the ACTION constants. The attachment must be set
 * before the dialog is shown, since onCreate reads its name. Tapping outside cancels the dialog
 * with no callback. A tap on any action dismisses it, whether or not a listener is registered.
 */
package com.calvivik.m.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.EntityCustomerAttachment;

public class DialogAttachmentOption extends Dialog implements View.OnClickListener {
    private static final String TAG = "DialogAttachmentOption";

    private Context context;

    private TextView titleView;
    private TextView downloadView;
    private TextView openFileView;
    private TextView shareView;

    private EntityCustomerAttachment attachment;

    private OnAttachmentOptionListener listener;

    /**
     * Values passed as the action argument of onOptionSelected; the receiver switches on these to
     * decide what to do with the attachment.
     */
    public static final int ACTION_DOWNLOAD = 1;
    public static final int ACTION_OPEN_FILE = 2;
    public static final int ACTION_SHARE = 3;

    public DialogAttachmentOption(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public void setAttachment(EntityCustomerAttachment attachment) {
        this.attachment = attachment;
    }

    public void setOnAttachmentOptionListener(OnAttachmentOptionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_option_attachment);
        // A cancel by outside touch skips onClick, so the listener is not called in that case.
        setCanceledOnTouchOutside(true);
        initViews();
        setListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        downloadView = (TextView) findViewById(R.id.tv_download);
        openFileView = (TextView) findViewById(R.id.tv_openfile);
        shareView = (TextView) findViewById(R.id.tv_share);

        // Fails if setAttachment was not called before show, because the title comes straight from
        // the attachment.
        titleView.setText(attachment.fileName);
    }

    private void setListeners() {
        downloadView.setOnClickListener(this);
        openFileView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                if (listener != null) {
                    listener.onOptionSelected(attachment, ACTION_DOWNLOAD);
                }
                break;
            case R.id.tv_openfile:
                if (listener != null) {
                    listener.onOptionSelected(attachment, ACTION_OPEN_FILE);
                }
                break;
            case R.id.tv_share:
                if (listener != null) {
                    listener.onOptionSelected(attachment, ACTION_SHARE);
                }
                break;
        }
        // Dismisses after the listener returns, so the callback runs while the dialog is still
        // showing.
        dismiss();
    }

    /**
     * Receives the attachment given to setAttachment, together with ACTION_DOWNLOAD,
     * ACTION_OPEN_FILE or ACTION_SHARE.
     */
    public interface OnAttachmentOptionListener {
        void onOptionSelected(EntityCustomerAttachment attachment, int action);
    }
}
