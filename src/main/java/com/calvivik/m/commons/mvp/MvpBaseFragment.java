/*
 * Fragment base that inflates and binds the subclass layout and caches the host activity and its
 * application context. It then creates the presenter, runs the subclass hook and starts the
 * presenter.
 */
package com.calvivik.m.commons.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calvivik.m.commons.widgets.BaseRxFragment;

public abstract class MvpBaseFragment<P extends BasePresenter2> extends BaseRxFragment {
    protected View mContentView;
    protected P mPresenter;
    public Context mApplicationContext;
    public Activity mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(setContentResource(), container, false);
        ButterKnife.bind(this, mContentView);
        mContext = getActivity();
        // getActivity can be null when the fragment is detached; in that case the application
        // context field keeps its earlier value.
        if (mContext != null) {
            mApplicationContext = mContext.getApplicationContext();
        }
        mPresenter = createPresenter();
        // Subclass setup runs before start, so start sees anything onFragmentCreate prepares.
        onFragmentCreate();
        mPresenter.start();
        return mContentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        onFragmentDestroy();
    }

    /**
     * 创建 presenter
     *
     * @return Presenter
     */
    protected abstract P createPresenter();

    /**
     * 设置布局
     *
     * @return layout id 资源
     */
    protected abstract int setContentResource();

    protected abstract void onFragmentCreate();

    protected abstract void onFragmentDestroy();
}
