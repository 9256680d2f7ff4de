/*
 * Groups three marker interfaces for the message center's model, view and presenter; none of them
 * adds a method to its base type.
 */
package com.calvivik.m.msgnote.contract;

import com.calvivik.m.commons.mvp.BaseView;
import com.calvivik.m.commons.mvp.Presenter;
import com.calvivik.m.commons.mvp.model.IModel;

public interface MsgCenterContract {
    interface MsgCenterModel extends IModel {
    }

    interface MsgCenterView extends BaseView {
    }

    interface MsgCenterPresenterApi extends Presenter {
    }
}
