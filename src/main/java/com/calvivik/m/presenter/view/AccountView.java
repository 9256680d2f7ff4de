package com.calvivik.m.presenter.view;

import com.calvivik.m.commons.buscomponent.listview.BasePresenter2;
import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.data.rxModel.apibean.VerificationCodeResult;

/**
 * A screen that signs an account in (register, login) and shows the progress and messages.
 */
public interface AccountView extends LifecycleProvider {

    void setPresenter(BasePresenter2 presenter);

    void setLoading(boolean active);

    void showMessage(String message);

    void onVerificationCodeResult(VerificationCodeResult vcResult);
}
