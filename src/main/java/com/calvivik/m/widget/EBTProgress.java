/*
 * Makes a ProgressBar that draws the app's progress_loading drawable as its indeterminate image.
 * Each of its three constructors calls the matching super constructor and then sets that drawable.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calvivik.m.R;

public class EBTProgress extends ProgressBar {
    public EBTProgress(Context context) {
        super(context);

        setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_loading));
    }

    public EBTProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_loading));
    }

    public EBTProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_loading));
    }

}
