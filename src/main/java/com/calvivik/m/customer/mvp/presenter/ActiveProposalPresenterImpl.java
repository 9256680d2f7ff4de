package com.calvivik.m.customer.mvp.presenter;

import android.content.Context;

import com.calvivik.m.customer.mvp.contract.ActiveProposalContract;

/**
 * Presenter of the recent-active proposal tab. The view has no method to take a result, so there is
 * nothing to load for it.
 */
public class ActiveProposalPresenterImpl implements ActiveProposalContract.ActiveProposalPresenter {
    private final ActiveProposalContract.ActiveProposalView view;
    private final Context context;

    public ActiveProposalPresenterImpl(ActiveProposalContract.ActiveProposalView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Loads nothing and uses neither field, so calling it any number of times has no effect.
     */
    @Override
    public void start() {
    }
}
