/*
 * Starts activities and reads screen and keyboard state. The start methods all funnel into one
 * that builds an explicit Intent and adds the optional extras, plus a task flag when needed.
 */
package com.calvivik.m.commons.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 启动界面、屏幕尺寸、软键盘等与界面相关的小工具。
 */
public class ActivityLauncher {

    public static void start(Context context, Class<?> clazz) {
        startActivity(context, clazz);
    }

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as the application, can only start an activity
        // in a new task, hence the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithData(Context context, Class<?> clazz, Bundle data) {
        startActivity(context, clazz, data);
    }

    public static boolean isActivityAvailable(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed activity counts as unavailable, and so does any context
            // that is not an Activity.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }

    /** [宽, 高]，像素 */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes for the current orientation, so width and height swap when the screen
        // rotates.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** 每个 dp 对应的像素数 */
    public static float getScreenRatio(Context context) {
        // Equal to getDensity; with density 3.0, 48 dp is 144 px.
        return getDensity(context);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies a window token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
