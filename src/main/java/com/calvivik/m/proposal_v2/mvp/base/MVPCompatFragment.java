/*
 * Base fragment that inflates the subclass's layout without attaching it, binds views, caches the
 * host activity and application context, then creates the presenter, runs the subclass hook and
 * starts the presenter. Launch helpers start activities from the cached host activity;
 * clearPresenter hands teardown to the presenter's onDestroy.
 */
package com.calvivik.m.proposal_v2.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.commons.widgets.BaseRxFragment;

public abstract class MVPCompatFragment<T extends BasePresenter> extends BaseRxFragment {

    protected T mPresenter;
    protected View mContentView;
    public Activity mContext;
    public Context mApplicationContext;

    //left the extend space to the MVPFragment
    protected abstract T createPresenter();

    protected abstract void onFragmentCreate();

    protected abstract void onFragmentDestroy();

    protected abstract int setContentResource();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView= inflater.inflate(setContentResource(), container, false);

        ButterKnife.bind(this,mContentView);

        mContext = getActivity();
        // getActivity can return null when the fragment is detached, leaving the application
        // context unset.
        if (mContext != null){
            mApplicationContext= mContext.getApplicationContext();
        }

        mPresenter = createPresenter();
        // Unlike the activity base, the subclass hook runs before start, so setup done there is in
        // place when the presenter starts.
        onFragmentCreate();
        mPresenter.start();

        return mContentView;
    }

    protected void launch(Class<?> clazz){
        ActivityLauncher.startActivity(mContext,clazz);
    }

    protected void launchWithData(Class<?> clazz, Bundle data){
        ActivityLauncher.startActivityWithData(mContext,clazz,data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onFragmentDestroy();
    }

    public void clearPresenter(){
        mPresenter.onDestroy();
    }
}
