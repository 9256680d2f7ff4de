/*
 * Presenter base holding a context and an attached view; start begins work and onDestroy nulls
 * both references.
 */
package com.calvivik.m.proposal_v2.mvp.base;

import android.content.Context;

public abstract class BasePresenter<AttachView extends IView> {
    public Context mContext;
    public AttachView mView;

    public BasePresenter(Context mContext, AttachView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    public abstract void start();

    public void onDestroy() {
        mContext = null;
        mView = null;
    }
}
