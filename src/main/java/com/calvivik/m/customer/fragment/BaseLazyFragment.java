/*
 * Defers a fragment's first load until its activity has been created and it has first been marked
 * visible, then reports later visibility through overridable hooks. The two conditions meet in
 * loadIfPrepared, which each path calls once; onLazyLoad runs on whichever call comes second, in
 * either order. Resume and pause become onVisibilityChanged(true) and onHidden while the
 * user-visible hint is set.
 */
package com.calvivik.m.customer.fragment;

import android.os.Bundle;

import com.calvivik.m.commons.widgets.BaseRxFragment;

public class BaseLazyFragment extends BaseRxFragment {

    private static final String TAG = "BaseLazyFragment";

    private boolean isPrepared;
    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadIfPrepared();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume reports nothing, because the initial load goes through loadIfPrepared
        // instead.
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;

                loadIfPrepared();
            } else {
                onVisibilityChanged(true);
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * 满足Fragment是可见的以及已经加载完毕，则执行懒加载
     */
    public synchronized void loadIfPrepared() {
        // Example: if the hint arrives first, its call only sets isPrepared, and the later
        // onActivityCreated call runs onLazyLoad. The flag is never cleared, so any further call
        // loads again.
        if (isPrepared) {
            onLazyLoad();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 懒加载。
     */
    public void onLazyLoad() {

    }

    /**
     * 第一次不可见。可以在这里暂停视频、动画等
     */
    public void onFirstHidden() {

    }

    /**
     * 不可见。可以在这里暂停视频、动画等
     */
    public void onHidden() {

    }

    /**
     * 可见状态发生改变。如果需要在可见或不可见时做一些事情，可覆写此方法
     */
    public void onVisibilityChanged(boolean visible) {

    }
}
