package com.calvivik.m.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * A page whose view is built in onCreateViewLazy (or initView) with setContentView, and whose
 * data loads in lazyLoad once the view is prepared and the page is visible.
 */
public class LazyFragment extends BaseLazyFragment implements LifecycleProvider {

    protected LayoutInflater inflater;
    /**
     * True from onViewPrepared until onDestroyView. It gates lazyLoad so it never runs without a
     * view.
     */
    private boolean isPrepared;
    /**
     * Only onDestroyView pushes into it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycle = BehaviorSubject.create();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inflater = layoutInflater;
        initView(savedInstanceState);
        // Prepared once per view. onDestroyView clears the flag, so a rebuilt view is prepared
        // again.
        if (!isPrepared) {
            onViewPrepared();
        }
    }

    /**
     * An override that does not call super skips onCreateViewLazy.
     */
    protected void initView(Bundle savedInstanceState) {
        onCreateViewLazy(savedInstanceState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResId) {
        setContentLayout(layoutResId);
    }

    public void setContentView(View view) {
        setRootView(view);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public Context getApplicationContext() {
        return getAppContext();
    }

    /** The view is ready: loads the data now if the page is visible, else when it shows. */
    protected void onViewPrepared() {
        isPrepared = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible while prepared, so lazyLoad can run more than once per
        // view. Guard repeat loads there.
        if (isVisibleToUser && isPrepared) {
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    protected void onViewBound() {
    }

    /** The data is at hand: starts showing it. */
    protected void onDataSyncPost() {
        onDataSyncStart();
    }

    protected void onDataSyncStart() {
    }

    protected void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        // Pushed first, so bound streams end before onDestroyViewLazy and the base teardown.
        lifecycle.onNext(FragmentEvent.DESTROY_VIEW);
        onDestroyViewLazy();
        // Cleared before the base teardown so a later visibility change does not load into a view
        // that is gone.
        isPrepared = false;
        super.onDestroyView();
    }

    /** Streams bound with this end when the page's view goes. */
    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return RxLifecycle.bindUntilEvent(lifecycle, FragmentEvent.DESTROY_VIEW);
    }

    protected void onDestroyViewLazy() {
    }
}
