/*
 * Converts between dp, sp and pixels using the display metrics of the given Context, and reports
 * the screen size in pixels. All three dp methods go through UiUtils.dip2px, and the tab sizes are
 * fixed dp values converted the same way.
 */
package com.calvivik.m.customer.helper;

import android.content.Context;

import com.calvivik.m.utils.UiUtils;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return UiUtils.dip2px(context, dp);
    }

    /**
     * dp2px and dpToPx are aliases of dip2px, so every dp conversion here rounds the same way.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 14sp at scale
        // 2.75 gives 38.5 + 0.5, which becomes 39.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // The reverse conversion does not round, so px2sp(sp2px(x)) can differ from x by the
        // rounding above.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 标签页指示条的宽度 */
    public static int getIndicatorWidth(Context context) {
        return dip2px(context, 24);
    }

    /** 标签页左右留白 */
    public static int getTabPadding(Context context) {
        return dip2px(context, 12);
    }

    /** 指示条比文字多出的宽度 */
    public static int getAddWidth(Context context) {
        return dip2px(context, 8);
    }
}
