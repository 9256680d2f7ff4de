/*
 * Groups three marker interfaces for the typed message model, view and presenter; none of them
 * declares its own methods.
 */
package com.calvivik.m.msgnote.contract;

import com.calvivik.m.commons.mvp.BaseView;
import com.calvivik.m.commons.mvp.Presenter;
import com.calvivik.m.commons.mvp.model.IModel;

public interface TypeMsgContract {
    interface TypeMsgModel extends IModel {
    }

    interface TypeMsgView extends BaseView {
    }

    interface TypeMsgPresenterApi extends Presenter {
    }
}
