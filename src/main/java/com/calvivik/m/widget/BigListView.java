package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that reports the full height of its items, for use inside a scrolling parent.
 */
public class BigListView extends ListView {
    public BigListView(Context context) {
        super(context);
    }

    public BigListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with a very large AT_MOST height so that all items are laid out
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits.
        // MAX_VALUE >> 2 = 536870911 does.
        super.onMeasure(widthMeasureSpec, MeasureSpec
        .makeMeasureSpec(Integer.MAX_VALUE >> 2  , MeasureSpec.AT_MOST));
    }
}
