package com.calvivik.m.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers: a class's name for log tags, the kind of network in use.
 */
public class EbtUtils {

    public static String getClassName(Class<?> cls) {
        // Simple name only, so same-named classes in different packages share a tag.
        return cls.getSimpleName();
    }

    /**
     * ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ..., or -1 without a connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service, no active network, or a network that isn't connected all give -1.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
