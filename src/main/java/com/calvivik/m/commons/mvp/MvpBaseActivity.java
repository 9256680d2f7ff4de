/*
 * Activity base that inflates the subclass layout, binds it with ButterKnife, then creates and
 * starts the presenter before calling the subclass setup hook. On destroy, the subclass hook runs
 * after the platform call.
 */
package com.calvivik.m.commons.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.calvivik.m.commons.widgets.BaseWidgetActivity;

public abstract class MvpBaseActivity<P extends BaseView> extends BaseWidgetActivity {
    protected View mContentView;
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(setContentResource(), null);
        setContentView(mContentView);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Binding happens before the presenter is created, so presenter start and onActivityCreate
        // can use bound views.
        ButterKnife.bind(this, mContentView);
        mPresenter = createPresenter();
        // start runs before onActivityCreate, while the fragment base calls its subclass hook
        // first.
        mPresenter.start();
        onActivityCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onActivityDestroy();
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

    /**
     * 执行onCreate
     */
    protected abstract void onActivityCreate();

    /**
     * 执行onDestroy
     */
    protected abstract void onActivityDestroy();
}
