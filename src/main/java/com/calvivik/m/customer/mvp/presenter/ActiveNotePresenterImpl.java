package com.calvivik.m.customer.mvp.presenter;

import android.content.Context;

import com.calvivik.m.customer.mvp.contract.ActiveNoteContract;

/**
 * Presenter of the recent-active note tab. The view has no method to take a result, so there is
 * nothing to load for it.
 */
public class ActiveNotePresenterImpl implements ActiveNoteContract.ActiveNotePresenter {
    private final ActiveNoteContract.ActiveNoteView view;
    private final Context context;

    public ActiveNotePresenterImpl(ActiveNoteContract.ActiveNoteView view, Context context) {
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
