/*
 * Abstract FrameLayout base for the dynamic-area views. Its constructors pass straight to
 * FrameLayout, and each subclass supplies reload() to rebuild its own content on demand.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class DynamicBaseView extends FrameLayout {

    public DynamicBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicBaseView(Context context) {
        super(context);
    }

    public abstract void reload();
}
