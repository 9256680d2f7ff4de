package com.calvivik.m.utils;

import android.app.Activity;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * A context kept per activity; setting null clears it (a fragment does so when it is destroyed).
 */
public class ActivityUtils {

    /**
     * Weak keys let a finished activity be collected without clearing its entry. WeakHashMap is
     * unsynchronized, so use one thread.
     */
    private static final WeakHashMap<Activity, Context> contexts = new WeakHashMap<>();

    public static void setContext(Activity activity, Context context) {
        if (activity == null) {
            return;
        }
        if (context == null) {
            contexts.remove(activity);
        } else {
            contexts.put(activity, context);
        }
    }
}
