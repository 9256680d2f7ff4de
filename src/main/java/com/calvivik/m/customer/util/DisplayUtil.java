/*
 * Static size conversions: dpToPx and pxToSp hand off to DisplayUtils, while getDensity reads the
 * density factor straight from the context's display metrics.
 */
package com.calvivik.m.customer.util;

import android.content.Context;

import com.calvivik.m.customer.helper.DisplayUtils;

/**
 * 尺寸换算（见 DisplayUtils）
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static float pxToSp(Context context, float px) {
        return DisplayUtils.px2sp(context, px);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
