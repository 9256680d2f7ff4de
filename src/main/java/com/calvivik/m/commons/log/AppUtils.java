/*
 * Checks whether a process with the given name is running by scanning ActivityManager's list of
 * running processes.
 */
package com.calvivik.m.commons.log;

import android.app.ActivityManager;
import android.content.Context;

import com.calvivik.m.AppContext;

import java.util.List;

/**
 * Whether the app's process is running, as a push click needs to know.
 */
public class AppUtils {

    public static boolean isAppAlive(String packageName) {
        ActivityManager manager = (ActivityManager) AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Names must match exactly, so a process named "pkg:remote" does not match "pkg".
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
