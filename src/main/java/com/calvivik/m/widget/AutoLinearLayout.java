/*
 * A flow layout under another name: both constructors pass straight to FlowLayout, so children
 * wrap to a new row once the current row is full.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.widget.flowlayout.FlowLayout;

/**
 * 自动换行的布局：子 View 从左到右排列，一行放不下时换到下一行（即 FlowLayout）
 */
public class AutoLinearLayout extends FlowLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
