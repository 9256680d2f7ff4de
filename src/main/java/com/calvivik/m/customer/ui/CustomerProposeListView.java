/*
 * Shows a customer's proposal list on top of BaseListView, with one ProposeItemView per row and no
 * footer or further paging. A tap on a row's content opens that proposal, and a tap on its delete
 * button asks for confirmation and then calls the delete API. On a successful delete it posts
 * EventRefreshProposalList on the EventBus instead of changing the list itself. update forwards
 * its arguments to the presenter's loadNew after the base class handles them.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.ApiManager;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.event.EventRefreshProposalList;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.view.ProposeItemView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 计划列表
 *
 */
public class CustomerProposeListView extends BaseListView {
    /**
     * Shared by every row view; objects[0] is cast to ProposalListItem, and clicks on ids other
     * than content and btn_delete are ignored.
     */
    public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... objects) {
            ProposalListItem entity = (ProposalListItem) objects[0];
            switch (view.getId()) {
                case R.id.content:
                    // 跳转到计划书详情
                    ProposalUtils.gotoItemFromProposalList(getContext(), entity);
                    break;
                case R.id.btn_delete:
                    // The proposal is deleted by its pickNum, which is also the id sent to the
                    // delete API.
                    confirmDelete(entity.pickNum);
                    break;
            }
        }
    };

    public CustomerProposeListView(Context context) {
        this(context, null);
    }


    public CustomerProposeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerProposeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Turns on pull-to-refresh for the refresh layout the base class provides.
        mRefreshLayout.setRefreshNeeded(true);
    }

    /**
     * The dialog is dismissed before the request starts, and no cancel action is set here.
     */
    private void confirmDelete(final String pickNum) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage("确定删除吗？")
                .setSubmitButton("删除", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteProposal(pickNum);
                    }
                })
                .show();
    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int viewType) {
                ProposeItemView view = new ProposeItemView(getContext());
                view.setOnClickViewListener(itemClickListener);
                return view;
            }
        };
    }

    @Override
    protected boolean createFootView() {
        return false;
    }

    @Override
    protected ListPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept separate from createPresenter so a subclass can supply a different ProposePresenter;
     * update casts mPresenter to that type.
     */
    protected ProposePresenter newPresenter() {
        return new ProposePresenter(getContext(), this);
    }

    @Override
    public void update(Object... objects) {
        super.update(objects);
        ((ProposePresenter) mPresenter).loadNew(objects);
    }

    /**
     * Left empty, so scrolling to the end never requests another page.
     */
    @Override
    public void loadNext() {

    }

    /**
     * The request runs on the io scheduler and the results are delivered on the main thread, so
     * the handlers can show toasts.
     */
    public void deleteProposal(String id) {
        ApiManager.getApiService().deleteProposal(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    handleDeleteResponse(response);
                }, throwable -> {
                    handleDeleteError(throwable);
                });
    }

    /**
     * A non-2xx response shows the failure toast. Otherwise the body is read and logged, and if
     * reading it throws, the success toast and the refresh event are both skipped.
     */
    private void handleDeleteResponse(Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            ToastUtils.showToast(getContext(), "删除计划书失败");
            return;
        }
        try {
            LogUtils.e(response.body().string());
            ToastUtils.showToast(getContext(), "删除计划书成功");
            EventBus.getDefault().post(new EventRefreshProposalList());
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    /**
     * NetworkUtils reports the failure to the user, and the message is also logged.
     */
    private void handleDeleteError(Throwable throwable) {
        NetworkUtils.handleError(getContext(),throwable);
        LogUtils.e(throwable.getMessage());
    }

    /**
     * Returns the shared empty layout inflated without a parent, with its text and image left as
     * defined in the layout.
     */
    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_list_empty_view,null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        return view;
    }
}
