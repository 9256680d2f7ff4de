package com.calvivik.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This TextView subclass adds no behaviour. Each constructor chains to the three-argument one with
 * the theme's text view style as defStyle.
 */
public class EbtTextView extends TextView {
    
    public EbtTextView(Context context) {
        this(context, null);
    }

    public EbtTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EbtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
