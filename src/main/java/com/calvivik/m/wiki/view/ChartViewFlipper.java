/*
 * Lets a touch anywhere on the flipper uncheck an attached CheckBox before normal touch handling.
 * dispatchTouchEvent runs onTouchEvent first. If that call unchecked cbSet on ACTION_DOWN, the
 * event is rewritten to ACTION_CANCEL, so children get a cancel instead of the down.
 * onInterceptTouchEvent always returns false, so the flipper never takes events away from its
 * children.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

public class ChartViewFlipper extends ViewFlipper {

    /**
     * Stays null until setCb_set is called; while it is null, touches pass through unchanged.
     */
    CheckBox cbSet;

    public ChartViewFlipper(Context context) {
        super(context);
    }

    public ChartViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchEvent(ev)) {
            // The same MotionEvent object is changed in place before it goes on to the children.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getCb_set() != null && getCb_set().isChecked()) {
                    getCb_set().setChecked(false);
                    handled = true;
                }
                break;
        }
        return handled;
    }

    public CheckBox getCb_set() {
        return cbSet;
    }

    public void setCb_set(CheckBox cb_set) {
        this.cbSet = cb_set;
    }
}
