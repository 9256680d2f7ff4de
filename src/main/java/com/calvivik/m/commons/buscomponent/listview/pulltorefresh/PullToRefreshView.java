/*
 * Wraps SwipeRefreshLayout with two setters that both just call setEnabled, so either one switches
 * the pull gesture on or off and whichever runs last decides.
 */
package com.calvivik.m.commons.buscomponent.listview.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新容器；OnRefreshListener 即 SwipeRefreshLayout 的。
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 是否可以下拉刷新 */
    public void setRefreshNeeded(boolean needed) {
        setEnabled(needed);
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }
}
