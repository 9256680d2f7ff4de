package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calvivik.m.widget.HackyViewPager;

/**
 * A ViewPager for zoomable pages (PhotoView): a multi-touch gesture that a page has consumed can
 * leave the pager with a pointer index that no longer exists ("pointerIndex out of range"); such
 * an event is dropped instead of crashing. HackyViewPager drops it while intercepting; this pager
 * drops it while handling the touch too.
 */
public class PointerIndexViewPager extends HackyViewPager {

    public PointerIndexViewPager(Context context) {
        super(context);
    }

    public PointerIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A pointer index that no longer exists makes ViewPager throw IllegalArgumentException.
        // The event is dropped by returning false, while other exceptions still propagate.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
