/*
 * Builds a fragment's view in three possible ways. First onCreateView(Bundle) runs, then
 * onCreateContent(Bundle); either may call setContentView. If neither does, getLayoutView is asked
 * for one. Only a view from getLayoutView marks layoutViewCreated, which makes onViewCreated run
 * initView and then initData once. A view set with setContentView gets neither call.
 */
package com.calvivik.m.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments: the subclass builds its view in onCreateView(Bundle) or
 * onCreateContent(Bundle) with setContentView, or hands it back from getLayoutView, after which
 * initView and initData run.
 */
public class BaseFragment extends RxFragment implements LifecycleProvider {

    /**
     * Stored so setContentView(int) can inflate later. It is null before the first onCreateView,
     * so an earlier call fails.
     */
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected View contentView;
    private boolean layoutViewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Cleared so a view from an earlier creation pass is not returned again when the
        // fragment's view is rebuilt.
        contentView = null;
        onCreateView(savedInstanceState);
        // Runs after the first hook, so if both call setContentView, the second view wins.
        onCreateContent(savedInstanceState);
        // getLayoutView is asked only when neither hook set a view.
        if (contentView == null) {
            contentView = getLayoutView(inflater, container, savedInstanceState);
            // Set only here, so initView and initData run only for a view from getLayoutView.
            layoutViewCreated = contentView != null;
        }
        return contentView;
    }

    /** A view from getLayoutView is set up once it is the fragment's view (initView reads getView()). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (layoutViewCreated) {
            // Reset first, so a later onViewCreated for a view set with setContentView does not
            // run setup again.
            layoutViewCreated = false;
            initView();
            initData();
        }
    }

    public void onCreateView(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void setContentView(int layoutResId) {
        // Inflates with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        setContentView(inflater.inflate(layoutResId, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        // Returns null before any content view exists, rather than throwing.
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        // RxFragment's binding, which ends a stream at the lifecycle event opposite to the one at
        // which it was subscribed.
        return bindToLifecycle();
    }
}
