package com.calvivik.m.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages (PhotoView): a multi-touch gesture that a page has consumed can
 * leave the pager with a pointer index that no longer exists ("pointerIndex out of range"); such
 * an event is dropped instead of crashing.
 */
public class PointerIndexViewPager extends ViewPager {

    public PointerIndexViewPager(Context context) {
        super(context);
    }

    public PointerIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
