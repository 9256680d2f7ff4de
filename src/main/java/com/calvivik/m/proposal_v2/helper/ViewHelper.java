/*
 * Builds state-based and rounded-rectangle drawables in code. generateSelector is the shared core:
 * the press and check variants only supply the state that switches to the second drawable. The
 * corner helpers create a filled rectangle, with or without a border.
 */
package com.calvivik.m.proposal_v2.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public class ViewHelper {

    private static final String TAG = "ViewHelper";

    public final static int SELECTOR_STATE_PRESSED = android.R.attr.state_pressed;
    public final static int SELECTOR_STATE_FOCUSED = android.R.attr.state_focused;
    public final static int SELECTOR_STATE_CHECKED = android.R.attr.state_checked;

    public static StateListDrawable generateSelector(int[] states, Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters, because StateListDrawable uses the first entry whose states match. The
        // empty set added next matches every state, so adding it first would hide the pressed
        // drawable.
        stateListDrawable.addState(states, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        // Fade durations need API 11, the first level above GINGERBREAD_MR1, so older devices
        // switch drawables without fading; 350 ms applies both when entering and when leaving a
        // state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            stateListDrawable.setEnterFadeDuration(350);
            stateListDrawable.setExitFadeDuration(350);
        }
        return stateListDrawable;
    }

    public static StateListDrawable generatePressSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        // The pressed state alone is enough for the pressed drawable; focus is not required.
        return generateSelector(new int[]{SELECTOR_STATE_PRESSED}, normalDrawable, pressedDrawable);
    }

    public static StateListDrawable generateCheckSelector(Drawable normalDrawable, Drawable checkedDrawable) {
        return generateSelector(new int[]{SELECTOR_STATE_CHECKED}, normalDrawable, checkedDrawable);
    }

    public static GradientDrawable generateGradientDrawable(){
        return new GradientDrawable();
    }

    public static GradientDrawable genetateCornerGradientDrawable(float radius, int fillColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static GradientDrawable genetateCornerStrokedGradientDrawable(float radius, int fillColor, int strokeColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // The border width is a fixed 2 pixels and is not scaled by screen density.
        drawable.setStroke(2, strokeColor);
        return drawable;
    }

}
