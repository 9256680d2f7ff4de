/*
 * A WebView that can cap its measured size. After the normal WebView measurement, each dimension
 * above a positive maximum is cut down to that maximum, and a maximum of zero or less means no
 * cap.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MaxWebView extends WebView {

    public MaxWebView(Context context) {
        super(context);
    }

    public MaxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both caps start at 0, which onMeasure treats as unlimited.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    /**
     * Does not request a layout, so a new width cap applies only at the next measure pass, unlike
     * setMaxHeight.
     */
    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public void setMaxHeight(int height) {
        this.mMaxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMaxWidth > 0 && getMeasuredWidth() > mMaxWidth) {
            if (mMaxHeight > 0 && getMeasuredHeight() > mMaxHeight) {
                setMeasuredDimension(mMaxWidth, mMaxHeight);
            } else {
                setMeasuredDimension(mMaxWidth, getMeasuredHeight());
            }
        } else if (mMaxHeight > 0 && getMeasuredHeight() > mMaxHeight) {
            // Example: with a 300 pixel height cap and a page measured at 800, the view reports
            // 300 while keeping its measured width.
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
