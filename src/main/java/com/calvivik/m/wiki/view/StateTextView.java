/*
 * A text view with three looks chosen by setState: state 0, state 1, and any other value, which
 * counts as disabled. Each state sets a text color and a background drawable; state 2 also removes
 * the click listener. The constructor sets wrap-content LinearLayout params with a 10 dp right
 * margin, 14 sp centered text and 3 dp padding, then starts in state 0.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.utils.UiUtils;

public class StateTextView extends TextView {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Current state; only 0 and 1 have their own look, and every other value shares the disabled
     * look.
     */
    private int mState = 0;

    public StateTextView(Context context) {
        super(context, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, UiUtils.dip2px(context, 10), 0);
        // These are LinearLayout params, so the margin applies when the view sits in a
        // LinearLayout.
        setLayoutParams(params);
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setState(0);
        int padding = UiUtils.dip2px(context, 3);
        setPadding(padding, padding, padding, padding);
    }

    public void setState(int state) {
        mState = state;
        setTextColor(getColor(mState));
        setBackgroundResource(getStateBackground(mState));
        // Once cleared, the click listener stays gone; setting state 0 or 1 later does not restore
        // it.
        if (mState == 2)
            setOnClickListener(null);
    }

    public int getState() {
        return mState;
    }

    /**
     * Only state 1 takes its color from a resource; every other state, 0 included, uses the same
     * fixed color.
     */
    private int getColor(int state) {
        int color = 0;
        switch (state) {
            case 0:
                color = Color.parseColor("#ffbbbbbb");
                break;
            case 1:
                color = getResources().getColor(R.color.common_bg_bar);
                break;
            default:
                color = Color.parseColor("#ffbbbbbb");
                break;
        }
        return color;
    }

    /**
     * Protected so subclasses can supply other drawables. Values other than 0 and 1, negatives
     * included, get the disabled drawable.
     */
    protected int getStateBackground(int state) {
        int color = 0;
        switch (state) {
            case 0:
                color = R.drawable.cacurlator_item_unselected;
                break;
            case 1:
                color = R.drawable.cacurlator_item_selected;
                break;
            default:
                color = R.drawable.cacurlator_item_unable;
                break;
        }
        return color;
    }
}
