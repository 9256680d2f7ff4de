/*
 * Base for titled dialogs: a subclass fills the shared AlertDialog.Builder, and show() sets the
 * title from getTitle() and returns the shown dialog so callers can dismiss it.
 */
package com.calvivik.m.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带标题的提示框：子类往 builder 里放内容和按钮，按钮结果经 listener 传出。
 */
public abstract class TitleAlertDialog implements DialogInterface.OnClickListener {

    public interface OnDialogActionListener {
        /** 选定了一个值 */
        void onDismiss(int value);

        void onConfirm();
    }

    protected final Context context;
    protected final AlertDialog.Builder builder;
    protected OnDialogActionListener listener;

    public TitleAlertDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    protected abstract String getTitle();

    public AlertDialog show() {
        builder.setTitle(getTitle());
        // The builder creates a new dialog on every call, and the title is read again each time.
        return builder.show();
    }
}
