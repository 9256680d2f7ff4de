/*
 * Centered text label with theme text size and color and two background modes: a pressed-state
 * selector, or a pair of corner drawables swapped by a checked flag. Check mode needs
 * initCheckMode called before check or toggleCheck, which otherwise throw.
 */
package com.calvivik.m.proposal_v2.widget.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

public class LabelView extends TextView {

    private Context mContext;
    /**
     * These values go straight to setPadding, so they are raw pixels: 4 left and right, 8 top and
     * bottom.
     */
    private static final int DEFAULT_PADDING_HORIZONTAL = 4;
    private static final int DEFAULT_PADDING_VERTICAL = 8;
    private StateListDrawable backgroundSelectorOnDefaultMode;
    private GradientDrawable backgroundPressOnCheckMode;
    private GradientDrawable backgroundOnCheckMode;

    private boolean isChecking;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setPadding(DEFAULT_PADDING_HORIZONTAL, DEFAULT_PADDING_VERTICAL, DEFAULT_PADDING_HORIZONTAL, DEFAULT_PADDING_VERTICAL);
        setGravity(Gravity.CENTER);
        // The single-argument setTextSize reads this value as scaled pixels.
        setTextSize(ThemeHelper.getTextSizeNormal(mContext));
        setTextColor(ThemeHelper.getPrimaryContentColor(mContext));
    }

    public void check(boolean status) {
        if (backgroundPressOnCheckMode == null || backgroundOnCheckMode == null) {
            throw new NullPointerException("background resource is null, please call initCheckMode() to init background");
        }
        // true shows the press-check drawable and false the plain check drawable; the flag is
        // stored only after the background is set.
        ViewUtils.setBackgroundDrawable(this, status ? backgroundPressOnCheckMode : backgroundOnCheckMode);
        isChecking = status;
    }

    public void initCheckMode(@DrawableRes int resId, @DrawableRes int pressCheckResId) {
        backgroundOnCheckMode = ViewUtils.createCornerDrawable(mContext, resId);
        backgroundPressOnCheckMode = ViewUtils.createCornerDrawable(mContext, pressCheckResId);
        // Starts with the unchecked look.
        ViewUtils.setBackgroundDrawable(this, backgroundOnCheckMode);
    }

    public void initDefaultMode(@DrawableRes int resId, @DrawableRes int pressedResId) {
        // Sets only the selector; the check drawables stay unset, so check would still throw.
        backgroundSelectorOnDefaultMode = ViewUtils.createCorneredPressSelector(mContext, resId, pressedResId);
        ViewUtils.setBackgroundDrawable(this, backgroundSelectorOnDefaultMode);
    }

    public void toggleCheck() {
        // Flips, then applies: starting from false, the first toggle sets true and shows the
        // press-check drawable.
        isChecking = !isChecking;
        check(isChecking);
    }
}
