/*
 * Holds the typed message presenter state by passing context and view to BasePresenter2,
 * parameterized with the contract's presenter and model types.
 */
package com.calvivik.m.msgnote.presenter;

import android.content.Context;

import com.calvivik.m.commons.mvp.BasePresenter2;
import com.calvivik.m.msgnote.contract.TypeMsgContract;

public class TypeMsgPresenter extends BasePresenter2<TypeMsgContract.TypeMsgPresenterApi, TypeMsgContract.TypeMsgModel>
        implements TypeMsgContract.TypeMsgView {

    public TypeMsgPresenter(Context context, TypeMsgContract.TypeMsgPresenterApi view) {
        super(context, view);
    }

    /**
     * Empty, so starting this presenter triggers no request.
     */
    @Override
    public void start() {
    }


}
