/*
 * Holds the message center presenter state by passing context and view to BasePresenter2,
 * parameterized with the contract's presenter and model types.
 */
package com.calvivik.m.msgnote.presenter;

import android.content.Context;

import com.calvivik.m.commons.mvp.BasePresenter2;
import com.calvivik.m.msgnote.contract.MsgCenterContract;

public class MsgCenterPresenter extends BasePresenter2<MsgCenterContract.MsgCenterPresenterApi, MsgCenterContract.MsgCenterModel>
        implements MsgCenterContract.MsgCenterView {

    public MsgCenterPresenter(Context context, MsgCenterContract.MsgCenterPresenterApi view) {
        super(context, view);
    }

    /**
     * Left empty, so starting this presenter begins no loading.
     */
    @Override
    public void start() {
    }

}
