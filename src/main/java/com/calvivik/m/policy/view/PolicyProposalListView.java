/*
 * Paged list of proposals grouped under headers: view type 0 is a PolicyProposalTitleView and type
 * 1 a PolicyProposalItemView, and both report clicks to itemClickListener. update stores a query
 * map in params and asks PolicyProposalsPresenter for the first page; loadNext reuses params for
 * later pages, and a toast warns when no network is connected. A row tap opens its detail or
 * fetches a policy URL to open in WebBaseActivity, while the header's tv_more opens
 * ActCustomerProposals with that group's PolicyProposal. A non-cancellable progress dialog covers
 * the URL request.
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
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.policy.ActCustomerProposals;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.list.PolicyProposalsPresenter;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 投保单列表view，含分组标题
 */

public class PolicyProposalListView extends BaseListView {
    /**
     * Last query map passed to update; null until an argument arrives, and read again by loadNext.
     */
    Map<String, String> params;

    public PolicyProposalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyProposalListView(Context context) {
        this(context, null);
    }

    public PolicyProposalListView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built before any click can call showProgress.
        initProgressDialog();

        mRefreshLayout.setRefreshNeeded(false);

    }

    @Override
    protected boolean createFootView() {
        // Returning true makes BaseListView create a footer view for paging.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int i) {
                // 0: 标题, 1: 投保单
                switch (i) {
                    case 0:
                        // Header rows send their PolicyProposal as args[0] when tv_more is tapped.
                        PolicyProposalTitleView policyProposalTitleView = new PolicyProposalTitleView(getContext());
                        policyProposalTitleView.setOnClickViewListener(itemClickListener);
                        return policyProposalTitleView;
                    case 1:
                        PolicyProposalItemView policyProposalItemView = new PolicyProposalItemView(getContext());
                        policyProposalItemView.setOnClickViewListener(itemClickListener);
                        return policyProposalItemView;

                }
                // Only types 0 and 1 produce a row; any other value yields null.
                return null;
            }
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return createPolicyPresenter();
    }

    protected PolicyProposalsPresenter createPolicyPresenter() {
        return new PolicyProposalsPresenter(getContext(), this);
    }

    @Override
    public void loadNext() {
        PolicyProposalsPresenter policyProposalsPresenter = (PolicyProposalsPresenter) mPresenter;
        // The same params as the last update, so every page uses one query; null if update never
        // ran.
        policyProposalsPresenter.loadNext(params);
    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // A bare update() keeps the previous params and reloads the first page for the same query.
        if (args != null && args.length > 0) {
            params = (Map<String, String>) args[0];
        }
        PolicyProposalsPresenter policyProposalsPresenter = (PolicyProposalsPresenter) mPresenter;
        policyProposalsPresenter.loadNew(params);

        // The check runs after loadNew, so the load is still attempted offline and the toast only
        // informs the user.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.network_fail));
        }
    }

    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        TextView markesionEmpty = (TextView) view.findViewById(R.id.mession_empty);

        imgEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        markesionEmpty.setText("没有相关计划书");
        return view;
    }

    public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... args) {
            // The meaning of args depends on the sender: item rows send the PolicyProposalItem and
            // the applicant name, header rows send a PolicyProposal.
            switch (view.getId()) {
                case R.id.ll_content:
                    openProposalItem(args);
                    break;
                case R.id.tv_import:
                    requestPolicyUrl(args);
                    break;
                case R.id.tv_more:
                    PolicyProposal policyProposal = (PolicyProposal) args[0];

                    Bundle bundle = new Bundle();
                    // putSerializable takes only Serializable values, so PolicyProposal travels
                    // under the key "data".
                    bundle.putSerializable("data", policyProposal);
                    ActivityLauncher.startActivity(getContext(), ActCustomerProposals.class, bundle);
                    break;

                default:

                    break;
            }
        }

        private void requestPolicyUrl(Object... args) {
            // The dialog is shown before the request and dismissed in both result handlers.
            showProgress(true);
            PolicyProposalItem policyProposalItem = (PolicyProposalItem) args[0];

            // Network work runs on the IO scheduler and results come back on the main thread,
            // where the dialog and activity calls must happen.
            ApiManager.getApi().getPolicyUrl(policyProposalItem.pickNum)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        onPolicyUrlLoaded(result);
                    }, error -> onPolicyUrlError(error));
        }

        private void onPolicyUrlLoaded(BaseDataResult policyProposal) {
            showProgress(false);
            // The result's data is cast to PolicyUrl, and only its url is used.
            PolicyUrl policyUrl = (PolicyUrl) policyProposal.getData();
            openWebProposal(policyUrl.url);
        }

        private void onPolicyUrlError(Throwable throwable) {
            // The dialog is dismissed before the error is handed to NetworkUtils.isServerError;
            // its return value is ignored.
            showProgress(false);
            throwable.printStackTrace();
            NetworkUtils.isServerError(getContext(), throwable);
        }


        private void openWebProposal(String url) {
            // An empty or null URL opens nothing.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", "在线投单");
                bundle.putInt("web_type_fragment", 2);
                bundle.putBoolean("web_type_hide_toolbar", true);
                // The extras give the title, fragment type 2, a hidden toolbar and the link to
                // load.
                bundle.putString("web_type_link", url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                // Posted after the activity start, so subscribers react once the web screen has
                // been launched.
                EventBus.getDefault().post(new EventFinishAct());
            }
        }

        // Copies the row's item fields and the applicant name from args[1] into the
        // ProposalListItem shape that gotoItemFromProposalList expects.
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
     * One non-cancellable dialog per list view, reused for every URL request.
     */
    EBTProgressDialog mProgressDialog;

    public void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }
}
