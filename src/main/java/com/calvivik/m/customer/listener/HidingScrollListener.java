/*
 * Turns list scrolling into show/hide callbacks. onScroll remembers the first visible position
 * from the previous call, calls hide() when it moves forward and show() when it moves back, and
 * the visible flag makes each callback fire only when that state flips. Subclasses supply show()
 * and hide().
 */
package com.calvivik.m.customer.listener;

import android.content.Context;
import android.widget.AbsListView;

/**
 * 滚动监听
 * 根据首个可见条目的变化方向回调显示或隐藏
 */
public abstract class HidingScrollListener implements AbsListView.OnScrollListener {

    private static final float SCROLL_THRESHOLD = 10;
    private static final float MIN_HIDE_DISTANCE = 70;

    private int headerHeight;
    private int scrollY = 0;
    private int scrollState;
    private boolean enabled = true;

    int mPreFirst = 0;
    int mFirst = 0;
    /**
     * Starts true, so the first forward move calls hide(), and a backward move before that calls
     * nothing.
     */
    boolean visible = true;


    public HidingScrollListener(Context context, int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 首个可见条目下移时隐藏，上移时显示
     *
     * @param view             the ListView
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mPreFirst = mFirst;
        mFirst = firstVisibleItem;

        // Only a change of first position counts, e.g. 3 to 4 calls hide(), 4 to 5 calls nothing,
        // and 5 to 4 calls show().
        if (mPreFirst != mFirst) {
            if (firstVisibleItem > mPreFirst) {
                if (visible) {
                    hide();
                }
                visible = false;
            } else {
                if (!visible) {
                    show();
                }
                visible = true;
            }
        }
    }


    public abstract void show();

    public abstract void hide();
}
