/*
 * Base presenter that keeps the context, the view it drives and the application singleton, which
 * is fetched once per presenter when it is built.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.content.Context;

import com.calvivik.m.AppContext;

/**
 * mvp 中的Presenter 基类
 */

public class BasePresenter2<UI extends LifecycleProvider> {


    public static final int MESSAGE_SUCCESSFUL = 0;
    public static final int MESSAGE_FAILED = 1;
    protected Context mContext;
    protected UI iView;
    protected AppContext mApp = AppContext.getInstance();

    public BasePresenter2(Context context, UI iView) {
        this.mContext = context;
        this.iView = iView;
    }

}
