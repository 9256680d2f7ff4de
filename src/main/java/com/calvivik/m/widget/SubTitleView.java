/*
 * Text view for a section's title line: setmTitleString only sets its text. The two-argument
 * constructor lets it be inflated from XML layouts.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A section's title line.
 */
public class SubTitleView extends TextView {

    public SubTitleView(Context context) {
        this(context, null);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTitleString(String title) {
        setText(title);
    }
}
