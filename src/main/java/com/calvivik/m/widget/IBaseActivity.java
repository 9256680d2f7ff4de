/*
 * Declares the hooks a screen implements for setup, loading, refresh and teardown, plus its state
 * flags and access to its Context and Application.
 */
package com.calvivik.m.widget;

import android.app.Application;
import android.content.Context;

public interface IBaseActivity {
    void initData();

    void loadData();

    void initViews();

    boolean isInitialized();

    boolean isVisible();

    boolean isActive();

    void refresh();

    void onResume2();

    void onDestroyView();

    boolean isLoading();

    Context getContext();

    Application getApplication();
}
