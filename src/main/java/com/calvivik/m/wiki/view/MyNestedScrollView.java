/*
 * NestedScrollView that reports its vertical scroll offset to one listener, both while a finger
 * moves and during the fling after it lifts. onTouchEvent reports the current scrollY on every
 * touch event. On ACTION_UP it starts a Handler loop that reads scrollY every 5 ms and schedules
 * itself again while the offset keeps changing, so the last report arrives once the position has
 * settled.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null is ignored, so once a listener is set it cannot be cleared through this method.
     */
    public void setOnScrollListener(onScrollListener onScrollListener) {
        if (onScrollListener != null) {
            this.scrollListener = onScrollListener;
        }
    }

    public interface onScrollListener {
        void onScroll(int scrollY);
    }

    private onScrollListener scrollListener;
    /**
     * The last offset seen. The touch handler and the polling loop share it to detect when
     * scrolling has stopped.
     */
    private int lastScrollY;
    // Keeps polling the scroll position until it settles after a fling
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The loop stops when two reads 5 ms apart match, for example 340 then 340.
            int scrollY = MyNestedScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            // The listener is called on every poll, including the final one whose value matched
            // the previous read.
            if (scrollListener != null)
                scrollListener.onScroll(scrollY);
        }


    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            lastScrollY = this.getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
