/*
 * Wraps one AlertDialog, built once in the constructor, that shows a message and an OK button.
 * Because the button has a null listener, clicking it only closes the dialog.
 */
package com.calvivik.m.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 只显示一条消息、带“确定”按钮的对话框
 */
public class MessageDialog {
    private final AlertDialog dialog;

    public MessageDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
