/*
 * Horizontal scroll view that passes every change of its scroll position to registered listeners
 * through a ScrollViewObserver. The observer also remembers the latest offsets. Other views, such
 * as table rows, can register to mirror this view's scrolling, and callers can read the last
 * position to restore it later.
 */
package com.calvivik.table.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class HScrollViewWithObserver extends HorizontalScrollView {
    protected ScrollViewObserver scrollObserver = new ScrollViewObserver();

    public HScrollViewWithObserver(Context context) {
        super(context);
    }

    public HScrollViewWithObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewWithObserver(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 同步ScrollView滚动位置（有一个scrollview滚动时，为了视觉一致，其他联动）
     */
    @Override
    protected void onScrollChanged(int l, final int t, int oldl, int oldt) {
        // Listeners are notified before the superclass handles the change, with the new and old
        // offsets passed through unchanged.
        if (scrollObserver != null) {
            scrollObserver.dispatchScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void addScrollListener(OnScrollChangedListener listenerArg) {
        scrollObserver.addListener(listenerArg);
    }

    public void removeScrollListener(OnScrollChangedListener listenerArg) {
        scrollObserver.removeListener(listenerArg);
    }

    /**
     * 观察者
     */
    public static class ScrollViewObserver {
        /**
         * Listeners are called in the order they were added. A listener added twice is called
         * twice, and removeListener drops only its first occurrence.
         */
        List<OnScrollChangedListener> listeners = new ArrayList<>();
        /**
         * 保存最终位置
         */
        public Pair<Integer, Integer> lastScrollPosition;

        public void addListener(OnScrollChangedListener listenerArg) {
            listeners.add(listenerArg);
        }

        public void removeListener(OnScrollChangedListener listenerArg) {
            listeners.remove(listenerArg);
        }

        public void dispatchScroll(int l, int t, int oldl, int oldt) {
            this.lastScrollPosition = new Pair<>(l, t);
            if (listeners == null || listeners.size() == 0) {
                return;
            }
            // The index loop reads size on each pass, and null entries are skipped rather than
            // ending the loop.
            for (int i = 0; i < listeners.size(); i++) {
                OnScrollChangedListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onScrollChanged2(l, t, oldl, oldt);
                }
            }
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
