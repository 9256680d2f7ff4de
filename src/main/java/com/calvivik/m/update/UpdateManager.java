/*
 * Runs an update check and offers the download when one is found. checkUpdate tells the listener
 * that checking started, runs UpdateService synchronously on a new thread, and then moves to the
 * main thread. There onChecked reads the stored flag and APK url from StateManager, passes the
 * flag to the listener and, when an update with a url exists and the context is a live Activity,
 * opens UpdateDialog.
 */
package com.calvivik.m.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvivik.m.utils.StateManager;

/**
 * Checks the server for a newer version (UpdateService stores the result) and offers the download
 * when there is one.
 */
public class UpdateManager {

    /** Told when a check starts and how it ended. */
    public interface UpdateListener {
        void onUpdateChecking();

        void onUpdateChecked(boolean isNeedUpdate);
    }

    private final Context context;
    /**
     * Bound to the main looper so onChecked runs on the UI thread whatever thread checkUpdate was
     * called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.context = context;
    }

    public static String getVersionName() {
        return UpdateService.getVersionName();
    }

    public void checkUpdate(final UpdateListener listener) {
        if (listener != null) {
            // Called synchronously on the caller's thread before the background work starts.
            listener.onUpdateChecking();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is not returned; onChecked reads it back from StateManager
                // afterwards.
                new UpdateService().run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(listener);
                    }
                });
            }
        }).start();
    }

    private void onChecked(UpdateListener listener) {
        StateManager state = StateManager.getInstance(context);
        boolean hasUpdate = state.getBoolean("setting_about_new_has_apk");
        String url = state.getString("setting_about_new_apk_url");
        if (listener != null) {
            listener.onUpdateChecked(hasUpdate);
        }
        // With a non-Activity context or a finishing activity, only the listener learns of the
        // update and no dialog is shown.
        if (hasUpdate && !TextUtils.isEmpty(url) && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            UpdateDialog.showUpdateDialog((Activity) context, url, null);
        }
    }
}
