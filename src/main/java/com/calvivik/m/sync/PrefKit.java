/*
 * Static string get and put by key, passed straight through to PrefUtils.
 */
package com.calvivik.m.sync;

import android.content.Context;

import com.calvivik.m.commons.utils.PrefUtils;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class PrefKit {

    public static String getString(Context context, String key) {
        return PrefUtils.getString(context, key);
    }

    public static void writeString(Context context, String key, String value) {
        PrefUtils.putString(context, key, value);
    }
}
