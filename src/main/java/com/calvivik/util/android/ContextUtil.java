/*
 * Keeps one static Application for code that has no Context of its own; getContext returns null
 * until setContext is called.
 */
package com.calvivik.util.android;

import android.app.Application;

public class ContextUtil {

    private static Application context = null;

    public static Application getContext() {
        return context;
    }

    public static void setContext(Application context) {
        ContextUtil.context = context;
    }
}
