/*
 * A HorizontalScrollView that passes each scroll change to its own ScrollObserver, which records
 * the latest position and then calls every registered listener in the order they were added. Other
 * views read scrollPosition to catch up with the last scroll, and add listeners to follow live
 * scrolling.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class HScrollViewWithObserver extends HorizontalScrollView {
    public HScrollViewWithObserver(Context context) {
        super(context);
    }

    public HScrollViewWithObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewWithObserver(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollChangedListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Created with the view; its scrollPosition stays null until the first scroll.
     */
    protected ScrollObserver scrollObserver = new ScrollObserver();

    public static class ScrollObserver{
        public Pair<Integer,Integer> scrollPosition;
        /**
         * Listeners are only ever added here; null entries are skipped during dispatch.
         */
        List<OnScrollChangedListener> listeners = new ArrayList<>();

        public void addListener(OnScrollChangedListener listener){
            listeners.add(listener);
        }

        public void dispatchScrollChanged(int l, int t, int oldl, int oldt){
            // Stored before the empty check, so the position is recorded even when no listener is
            // registered.
            scrollPosition = new Pair<Integer,Integer>(l,t);
            if (listeners==null||listeners.size()==0){
                return;
            }
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i)!=null){
                    listeners.get(i).onScrollChanged(l,t,oldl,oldt);
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollObserver!=null){
            scrollObserver.dispatchScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void addScrollListener(OnScrollChangedListener onScrollChangedListener){
        scrollObserver.addListener(onScrollChangedListener);
    }

}
