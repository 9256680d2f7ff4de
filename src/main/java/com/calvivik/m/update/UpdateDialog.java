/*
 * Shows a confirm dialog for an app update: confirming starts a download of the given URL into the
 * update APK path and then notifies the listener, while the cancel button or cancelling the dialog
 * reports cancel to the listener.
 */
package com.calvivik.m.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.calvivik.m.R;
import com.calvivik.m.utils.PathConfig;

public class UpdateDialog {
    public static void showUpdateDialog(final Activity activity,final String url, final UpdateDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_confirm_label)
                .setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (null != listener) {
                            listener.cancel();
                        }
                    }
                })
                .setPositiveButton(R.string.update_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The download is handed off before the dialog closes and before onConfirm
                        // runs, so the listener hears of the confirm only after the request has
                        // started.
                        UpdateDownload.DownloadRequest.create(url)
                                .setSavePath(PathConfig.UPDATE_APK_RELATIVE_PATH)
                                .setReadTimeout(-1)
                                .setConnectTimeout(-1)
                                .start(activity);

                        dialogInterface.dismiss();
                        if (null != listener) {
                            listener.onConfirm();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (null != listener) {
                    listener.cancel();
                }
            }
        }).show();
    }

    public interface UpdateDialogListener {
        void onConfirm();
        void cancel();
    }
}
