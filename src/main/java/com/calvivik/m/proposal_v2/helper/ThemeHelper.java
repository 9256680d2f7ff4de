/*
 * Reads colors, dimensions, drawables and strings from app resources for a given Context. The four
 * basic getters reject a null Context with a NullPointerException that carries an explicit
 * message. Every named theme getter goes through getColor or getDimen, so it keeps the same check.
 * Colors come through ContextCompat so they resolve the same way on older and newer API levels.
 */
package com.calvivik.m.proposal_v2.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.calvivik.m.R;

public class ThemeHelper {

    private static final String TAG = "ThemeHelper";

    public static int getColor(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        return ContextCompat.getColor(context, resId);
    }

    public static float getDimen(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        // getDimension returns the size already converted to pixels for the device's density, as
        // an unrounded float.
        return context.getResources().getDimension(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static String getString(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        return context.getString(resId);
    }

    public static int getPrimaryThemeColor(Context context) {
        return getColor(context, R.color.PrimaryThemeColor);
    }

    public static int getPrimaryThemeColorDark(Context context) {
        return getColor(context, R.color.PrimaryThemeColorDark);
    }

    public static int getPrimaryContentColor(Context context) {
        return getColor(context, R.color.PrimaryContentColor);
    }

    public static int getPrimaryContentColorLight(Context context) {
        return getColor(context, R.color.PrimaryContentColorLight);
    }

    public static int getGrayBackgroundColor(Context context) {
        return getColor(context, R.color.BackgroundGray);
    }

    public static int getDarkGrayBackgroundColor(Context context) {
        return getColor(context, R.color.BackgroundDarkGray);
    }

    public static int getPrimaryDividerColor(Context context) {
        return getColor(context, R.color.PrimaryDividerColor);
    }

    /**
     * The text sizes come back in pixels, so a caller passing them to TextView.setTextSize must
     * give the pixel unit, because the one-argument form reads its value as sp.
     */
    public static float getTextSizeLarge(Context context) {
        return getDimen(context, R.dimen.contentSizeLarge);
    }

    public static float getTextSizeMiddle(Context context) {
        return getDimen(context, R.dimen.contentSizeMiddle);
    }

    public static float getTextSizeNormal(Context context) {
        return getDimen(context, R.dimen.contentSizeNormal);
    }

    public static float getTextSizeSmall(Context context) {
        return getDimen(context, R.dimen.contentSizeSmall);
    }

    public static float getBackgroundCornerRadius(Context context) {
        return getDimen(context, R.dimen.backgroundCornerRadius);
    }

}
