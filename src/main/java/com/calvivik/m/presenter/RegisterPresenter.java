package com.calvivik.m.presenter;

import android.app.Activity;
import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.BasePresenter2;
import com.calvivik.m.presenter.view.AccountView;

/**
 * After a registration: signs the new account in the way the login screen does.
 */
public class RegisterPresenter extends BasePresenter2<AccountView> {

    public RegisterPresenter(Context context, AccountView view) {
        super(context, view);
    }

    public void login(String userName, String password) {
        // mContext must be an Activity, or this cast throws. A successful login finishes that
        // activity.
        new LoginPresenter((Activity) mContext).login(userName, password);
    }
}
