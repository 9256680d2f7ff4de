/*
 * Shows one complete list of proposal items, all drawn by PolicyProposalItemView, and reacts to
 * taps on them. update passes the list straight to a ProposalItemsPresenter; there is no paging
 * and no pull-to-refresh. Rows report clicks to itemClickListener: tapping the content area opens
 * the proposal through ProposalUtils, while the import button shows a non-cancellable progress
 * dialog, fetches a policy URL through ApiManager on an IO thread, and back on the main thread
 * opens it in WebBaseActivity and posts EventFinishAct. The dialog is made in the constructor and
 * is shown or hidden only through showProgress.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.list.ProposalItemsPresenter;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 投保单列表
 */

public class PolicyCustomerProposalListView extends BaseListView {

    public PolicyCustomerProposalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyCustomerProposalListView(Context context) {
        this(context, null);
    }

    public PolicyCustomerProposalListView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRefreshLayout.setRefreshNeeded(false);

        // The dialog must exist before any click reaches showProgress, which is why it is built
        // during construction.
        initProgressDialog();
    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int i) {
                // A fresh row view is built on every call, whatever the view type index.
                PolicyProposalItemView policyProposalItemView = new PolicyProposalItemView(getContext());
                policyProposalItemView.setOnClickViewListener(itemClickListener);
                return policyProposalItemView;
            }
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return createProposalPresenter();
    }

    protected ProposalItemsPresenter createProposalPresenter() {
        return new ProposalItemsPresenter(getContext(), this);
    }

    /**
     * Left empty because all items arrive through update and no further page exists.
     */
    @Override
    public void loadNext() {

    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // args[0] must be the whole List of PolicyProposalItem; it goes to loadNew as the complete
        // data set.
        List<PolicyProposalItem> proposalItems = (List<PolicyProposalItem>) args[0];
        ProposalItemsPresenter proposalItemsPresenter = (ProposalItemsPresenter) mPresenter;
        proposalItemsPresenter.loadNew(proposalItems);
    }

    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        TextView markesionEmpty = (TextView) view.findViewById(R.id.mession_empty);

        imgEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        // Same placeholder layout as the product lists, with a message of its own.
        markesionEmpty.setText("没有相关计划书");
        return view;
    }

    public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... args) {
            // Chooses the action by the id of the tapped child: ll_content is the row body,
            // tv_import the import button, and any other id is ignored.
            switch (view.getId()) {
                case R.id.ll_content:
                    openProposalItem(args);
                    break;
                case R.id.tv_import:
                    requestPolicyUrl(args);
                    break;
                default:

                    break;
            }
        }

        // args[0] is the PolicyProposalItem the row was bound to, and its pickNum keys the
        // request; the dialog shown here is dismissed in both the success and the error handler.
        private void requestPolicyUrl(Object... args) {
            showProgress(true);
            PolicyProposalItem policyProposalItem = (PolicyProposalItem) args[0];
                // The request runs on the RxJava IO scheduler and its result is delivered on the
                // Android main thread, so the handlers may touch the dialog and start activities.
                ApiManager.getApi().getPolicyUrl(policyProposalItem.pickNum)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> onPolicyUrlLoaded(result),
                                error -> onPolicyUrlError(error));
        }

        private void onPolicyUrlLoaded(BaseDataResult policyProposal) {
            showProgress(false);
            // The result's data is cast to PolicyUrl, and only its url field is used.
            PolicyUrl policyUrl = (PolicyUrl) policyProposal.getData();
            openWebProposal(policyUrl.url);
        }

        private void onPolicyUrlError(Throwable throwable) {
            throwable.printStackTrace();
            showProgress(false);
            throwable.printStackTrace();
            // The dialog is dismissed first, then the error goes to NetworkUtils.isServerError;
            // its return value is not used.
            NetworkUtils.isServerError(getContext(), throwable);
        }


        private void openWebProposal(String url) {
            // A null or empty URL opens nothing; the dialog was already dismissed by the caller.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", "在线投单");
                bundle.putInt("web_type_fragment", 2);
                bundle.putBoolean("web_type_hide_toolbar", true);
                bundle.putString("web_type_link", url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                // EventFinishAct is posted only after the web screen has been started, so its
                // subscribers react to a launch that has already happened.
                EventBus.getDefault().post(new EventFinishAct());
            }
        }

        // args[0] is the item and args[1] the applicant name, in the order
        // PolicyProposalItemView.onClick sends them; their fields are copied into the
        // ProposalListItem that gotoItemFromProposalList takes.
        private void openProposalItem(Object[] args) {
            PolicyProposalItem policyProposalItem = (PolicyProposalItem) args[0];
            String applicantName = (String) args[1];
            ProposalListItem proposalListItem = new ProposalListItem();
            proposalListItem.status = policyProposalItem.proposalStatus;
            proposalListItem.pickNum = policyProposalItem.pickNum;
            proposalListItem.applicantName = applicantName;
            proposalListItem.proposalName = policyProposalItem.name;
            proposalListItem.previewUrl = policyProposalItem.previewUrl;
            proposalListItem.viewUrl = policyProposalItem.viewUrl;
            ProposalUtils.gotoItemFromProposalList(getContext(),proposalListItem);
        }
    };

    /**
     * One dialog per list view, reused for every URL request.
     */
    EBTProgressDialog mProgressDialog;

    public void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Dialog show and dismiss calls must run on the main thread; both callers here do.
     */
    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }
}
