/*
 * Screen listing message categories. It inflates msg_center, hosts a MsgCenterListView, refetches
 * that list on every resume and closes on the back arrow.
 */
package com.calvivik.m.msgnote.view;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.commons.mvp.MvpBaseActivity;
import com.calvivik.m.commons.mvp.BaseView;
import com.calvivik.m.R;
import com.calvivik.m.msgnote.contract.MsgCenterContract;
import com.calvivik.m.msgnote.presenter.MsgCenterPresenter;

public class MsgCenterActivity extends MvpBaseActivity implements MsgCenterContract.MsgCenterPresenterApi {

    @BindView(R.id.msgTypeListView)
    MsgCenterListView msgTypeListView;
    @BindView(R.id.iv_msg_top_back)
    ImageView ivMsgTopBack;

    @Override
    protected int setContentResource() {
        return R.layout.msg_center;
    }


    @Override
    protected void onActivityCreate() {

    }

    @Override
    protected void onActivityDestroy() {

    }

    @Override
    protected BaseView createPresenter() {
        return createMsgCenterPresenter();
    }

    /**
     * Passes this activity for both MsgCenterPresenter constructor arguments. A subclass can
     * override this to supply another presenter.
     */
    protected MsgCenterContract.MsgCenterView createMsgCenterPresenter() {
        return new MsgCenterPresenter(this, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from TypeMsgActivity, so the categories are
        // reloaded each time. It relies on msgTypeListView being bound before the first resume.
        msgTypeListView.onRefresh();

    }

    @OnClick(R.id.iv_msg_top_back)
    public void onViewClicked() {
        finish();
    }
}
