/*
 * Holds one shared instance, created on the first call; the context argument plays no part in
 * creating it.
 */
package com.calvivik.m.utils;

import com.calvivik.m.proposal_v2.utils.DateUtils;
import android.content.Context;

import java.util.Date;

public class RecorderManager {
    private static final String TAG = "RecorderManager";

    private static RecorderManager instance;

    private RecorderManager() {
    }

    public static RecorderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecorderManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new RecorderManager();
                }

            }
        }
        return instance;
    }

    private String formatToday() {
        Date today = new Date();
        DateUtils.formatDate(today);
        return null;
    }


}
