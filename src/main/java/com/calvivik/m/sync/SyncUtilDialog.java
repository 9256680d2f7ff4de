/*
 * Starts a sync of the given type only when the network is up and no sync of that same type is
 * already running, then runs the viewEnable callback. Customer and product syncs go through
 * runActionAsync, the three attachment types go through runAction, and any other type does
 * nothing. When offline, a SyncListener passed as the first param gets a failure, and the second
 * runner runs instead.
 */
package com.calvivik.m.sync;

import android.content.Context;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;

/**
 * 同步工具
 */
public class SyncUtilDialog {

    private static final String TAG = "Sync";

    public static void synchronize(Context context, SyncAction.SyncRunner viewEnable,
                                   final SyncAction.SyncRunner viewOriaentatinoChangedable, final SyncType syncType,
                                   final Object... params) {

        if (NetworkUtils.isNetworkAvailable()) {
            // A sync already in progress only logs, and neither runner is called.
            if (SyncActionUtils.isSynchronizing(syncType)) {

                //如果有未完成的相同同步任务，不执行新的同步
                LogUtils.d(TAG, "有任务正在进行！");

            } else if (syncType == SyncType.SyncCustomerAll) {

                SyncAction.runActionAsync(syncType, params);

                if (viewEnable != null) {
                    viewEnable.run();
                }

            } else if (syncType == SyncType.SyncProduct) {
                SyncAction.runActionAsync(syncType, params);

                if (viewEnable != null) {
                    viewEnable.run();
                }
            } else if (syncType == SyncType.Attachment_Upload || syncType == SyncType.Attachment_Download
                    || syncType == SyncType.Attachment_SyncUploadMultiply) {

                SyncAction.runAction(syncType, params);

                if (viewEnable != null) {
                    viewEnable.run();
                }
            }
        } else {
            // Only params[0] is checked for a listener, so a null or empty params array skips the
            // failure report.
            Object param = params != null && params.length > 0 ? params[0] : null;
            if (param != null && param instanceof SyncAction.SyncListener) {
                ((SyncAction.SyncListener) param).ifSyncSucceed(false, "网络连接失败");
            }

            if (viewOriaentatinoChangedable != null) {
                viewOriaentatinoChangedable.run();
            }
        }
    }
}
