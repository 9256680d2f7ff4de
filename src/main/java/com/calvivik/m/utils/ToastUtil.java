/*
 * Thin forwarders to UiUtils: several method names reach the same toast and dp-to-pixel calls.
 * ItemClickListener only declares a callback.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.view.View;

/**
 * Toast 提示与尺寸换算
 */
public class ToastUtil {

    /** 列表项点击 */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    /** longDuration 为 true 时长时间显示 */
    public static void show(Context context, String msg, boolean longDuration) {
        // UiUtils takes a "short" flag, so longDuration is inverted here: false gives a short
        // toast.
        UiUtils.showToast(context, msg, !longDuration);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static int dip2px(Context context, float dp) {
        return UiUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // dp2px and dpToPx are both aliases of dip2px.
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
