/*
 * Reads and writes string values by key in the app's default SharedPreferences, with a null or
 * empty-string default when a key is absent.
 */
package com.calvivik.m.commons.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用默认 SharedPreferences 的读写（与 sync.PrefKit 同一份）
 */
public class PrefUtils {

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background and reports no failure, but the new value is
        // visible to the getters at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** 没有时返回 null */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /** 没有时返回 "" */
    public static String getStringOrEmpty(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
