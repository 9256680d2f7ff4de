/*
 * Holds one static Android Context, set through setmContext and returned unchanged by getInstance,
 * null until set.
 */
package com.calvivik.m.data.middle;

import android.content.Context;

/**
 * the Context from Application
 */
public class AppContext {
    public static  Context mContext;

    public static void setmContext(Context mContext) {
        AppContext.mContext = mContext;
    }

    public static  Context getInstance() {
        return  mContext;
    }

}
