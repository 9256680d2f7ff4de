/*
 * Base for presenters that keep the Context and view passed to the constructor in public fields
 * for subclasses.
 */
package com.calvivik.m.commons.mvp;

import android.content.Context;

import com.calvivik.m.commons.mvp.model.IModel;

public abstract class BasePresenter2<V extends Presenter, M extends IModel> implements BaseView {
    public V mView;
    public Context mContext;

    public BasePresenter2(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

}
