/*
 * Keeps one lazily created handle to the private preferences file "PROPOSAL_TIP" and reads and
 * writes boolean flags in it through a single reused editor.
 */
package com.calvivik.m.proposal_v2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvivik.m.AppContext;

public class SharePrefrenceUtils {
    private static final String NAME = "PROPOSAL_TIP";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static SharePrefrenceUtils instance;

    private SharePrefrenceUtils() {
        // Relies on AppContext already being set up when getDefault is first called.
        sharedPreferences = AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static SharePrefrenceUtils getDefault() {
        if (null == instance) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (SharePrefrenceUtils.class) {
                if (null == instance) {
                    instance = new SharePrefrenceUtils();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously, so the value is stored before this returns.
        editor.putBoolean(key, value).commit();
    }
}
