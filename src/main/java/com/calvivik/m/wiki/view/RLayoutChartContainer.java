/*
 * A RelativeLayout that intercepts every touch event, starting from the down event. Its children
 * receive nothing, and all touches go to this layout's own onTouchEvent.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RLayoutChartContainer extends RelativeLayout{
    public RLayoutChartContainer(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public RLayoutChartContainer(Context context){
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("---chart---","ScrollContainer onInterceptTouchEvent");
        super.onInterceptTouchEvent(ev);
        return true;
    }
}
