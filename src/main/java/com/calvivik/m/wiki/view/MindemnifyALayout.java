/*
 * ViewGroup whose onLayout is empty, so it places no children. It also asks its parent not to
 * intercept any touch event dispatched to it, which keeps gestures inside it.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class MindemnifyALayout extends ViewGroup{
    public MindemnifyALayout(Context context) {
        super(context);
    }

    public MindemnifyALayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MindemnifyALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent for every event, because the parent clears this request when a new gesture starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

}
