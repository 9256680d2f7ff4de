/*
 * Abstract FrameLayout base that adds no behavior of its own; each of its three constructors
 * passes the context, XML attributes and default style straight to FrameLayout, so subclasses can
 * be built in code or inflated from layouts.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context) {
        super(context);
    }

}
