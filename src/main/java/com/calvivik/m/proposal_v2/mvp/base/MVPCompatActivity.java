/*
 * Base activity that inflates the subclass's layout, binds views with ButterKnife, creates and
 * starts a presenter, then calls the subclass hook. Subclasses supply the layout id, the presenter
 * and the create and destroy hooks; the launch helpers forward to ActivityLauncher.
 */
package com.calvivik.m.proposal_v2.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

public abstract class MVPCompatActivity<T extends BasePresenter> extends BaseWidgetActivity {
    //left the extend space to the MVPActivity
    protected T mPresenter;
    protected View mContentView;

    // just for override , more can be implements by yourself
    protected abstract T createPresenter();

    protected abstract void onActivityCreate();

    protected abstract void onActivityDestroy();

    protected abstract int setContentResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContentView = ViewUtils.inflate(this, setContentResource());
        setContentView(mContentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Binding comes before createPresenter and onActivityCreate so bound view fields are
        // already set when they run.
        ButterKnife.bind(this, mContentView);
        mPresenter = createPresenter();
        // start runs before onActivityCreate, so presenter work begins before subclass setup.
        mPresenter.start();

        onActivityCreate();
    }

    protected void launch(Class<?> clazz) {
        ActivityLauncher.startActivity(this, clazz);
    }

    protected void launchWithData(Class<?> clazz, Bundle data) {
        ActivityLauncher.startActivityWithData(this, clazz, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onActivityDestroy();
    }

    /**
     * Maps null to an empty string and leaves other values unchanged.
     */
    protected String checkNull(String source) {
        return source==null ? "" : source;
    }
}
