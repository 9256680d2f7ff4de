/*
 * A plain view that consumes every touch, so views beneath it receive none.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CoverView extends View {

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 屏蔽触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because super is never called, a click listener set on this view never fires either.
        return true;
    }
}
