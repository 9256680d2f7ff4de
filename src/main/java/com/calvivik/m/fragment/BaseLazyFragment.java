/*
 * Base fragment whose subclasses build their view inside initViews. The final onCreateView stores
 * the inflater and container, calls initViews, and returns whatever root was set through
 * setContentLayout or setRootView. onDestroyView clears those references, so the root must be set
 * again each time the view is recreated.
 */
package com.calvivik.m.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * 子类在 initViews 中设置根视图的基础页面
 */

public class BaseLazyFragment extends Fragment {
    public LayoutInflater layoutInflater;
    private ViewGroup container;
    private View rootView;
    private Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        initViews(savedInstanceState);
        // With no root set, the default Fragment implementation is used; it returns null, so the
        // fragment then has no view.
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        container = null;
        layoutInflater = null;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Only usable between onCreateView and onDestroyView, while layoutInflater is set. The
     * layout's root element must be a ViewGroup or the cast fails.
     */
    public void setContentLayout(int layoutResID) {
        setRootView((ViewGroup) layoutInflater.inflate(layoutResID, container, false));
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子 FragmentManager 的引用
        try {
            // A missing field or blocked access is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
