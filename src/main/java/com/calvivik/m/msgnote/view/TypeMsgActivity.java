/*
 * Screen for a single message category. It inflates msg_type_list, takes its title from the "name"
 * extra, loads the list for the "type" extra and closes on the back arrow.
 */
package com.calvivik.m.msgnote.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.commons.mvp.MvpBaseActivity;
import com.calvivik.m.commons.mvp.BaseView;
import com.calvivik.m.R;
import com.calvivik.m.msgnote.contract.TypeMsgContract;
import com.calvivik.m.msgnote.presenter.TypeMsgPresenter;

public class TypeMsgActivity extends MvpBaseActivity implements TypeMsgContract.TypeMsgPresenterApi {


    @BindView(R.id.msgTypeListView)
    TypeMsgListView msgTypeListView;
    @BindView(R.id.tv_msg_headtitle)
    TextView tvMsgHeadtitle;
    @BindView(R.id.iv_msg_top_back)
    ImageView ivMsgTopBack;

    @Override
    protected int setContentResource() {
        return R.layout.msg_type_list;
    }


    @Override
    protected void onActivityCreate() {
        // A missing "name" extra gives null, which the TextView shows as empty text.
        String name = getIntent().getStringExtra("name");
        tvMsgHeadtitle.setText(name);
        // Without a "type" extra the list loads type 0. update passes this single int to
        // TypeMsgListView, which forwards it to its presenter's loadNew, so the views must already
        // be bound here.
        int type = getIntent().getIntExtra("type", 0);
        msgTypeListView.update(type);
    }

    @Override
    protected void onActivityDestroy() {

    }


    @Override
    protected BaseView createPresenter() {
        return createTypeMsgPresenter();
    }

    protected TypeMsgContract.TypeMsgView createTypeMsgPresenter() {
        return new TypeMsgPresenter(this, this);
    }


    @OnClick(R.id.iv_msg_top_back)
    public void onViewClicked() {
        finish();
    }
}
