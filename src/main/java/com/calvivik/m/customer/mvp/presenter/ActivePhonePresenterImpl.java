package com.calvivik.m.customer.mvp.presenter;

import android.content.Context;

import com.calvivik.m.customer.mvp.contract.ActivePhoneContract;

/**
 * Presenter of the recent-active phone tab. The view has no method to take a result, so there is
 * nothing to load for it.
 */
public class ActivePhonePresenterImpl implements ActivePhoneContract.ActivePhonePresenter {
    private final ActivePhoneContract.ActivePhoneView view;
    private final Context context;

    public ActivePhonePresenterImpl(ActivePhoneContract.ActivePhoneView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Loads nothing and never touches the view, so calling it any number of times has no effect.
     */
    @Override
    public void start() {
    }
}
