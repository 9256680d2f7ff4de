/*
 * Lists search results for a keyword, mixing title rows, product rows, "more" rows and proposal
 * rows built by a factory that switches on the row type, while an OnlinePolicySearchPresenter
 * loads the data. update stores the keyword from values[0] and asks the presenter for new data.
 * The "more" screens later receive that stored keyword. Proposal rows report taps through
 * clickListener, which either opens the proposal detail or fetches an online proposal link. During
 * that request a modal progress dialog is shown, and a web page opens when the request succeeds.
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
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.policy.ActSearchProductsMore;
import com.calvivik.m.policy.ActSearchProposalMore;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.list.OnlinePolicySearchPresenter;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchResultsView extends BaseListView {

    private String keyword;

    EBTProgressDialog mProgressDialog;

    /**
     * Dispatches on the id of the tapped child view, and taps on any other id are ignored. Both
     * branches read values[0] as a PolicyProposalItem.
     */
    public ItemView.OnItemClickListener clickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... values) {

            switch (view.getId()) {
                case R.id.ll_content:
                    //点击,跳转到投单详情
                    gotoProposalDetail(values);
                    break;
                case R.id.tv_import:
                    //点击导入至报价保险
                    onImportClick(values);
                    break;
            }
        }

        private void onImportClick(Object[] values) {
            // The dialog goes up before the request and is dismissed in both the success and the
            // error callback, so every finished request hides it again.
            showProgress(true);
            PolicyProposalItem item = (PolicyProposalItem) values[0];

            // The request runs on the io scheduler and both callbacks run on the main thread,
            // which they need because they touch the dialog and start activities.
            ApiManager.getService().getPolicyUrl(item.pickNum)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        onPolicyUrlLoaded(result);
                    }, e -> {
                        onPolicyUrlError(e);
                    });
        }

        private void onPolicyUrlLoaded(BaseDataResult result) {
            showProgress(false);
            // result.getData() must be a PolicyUrl, otherwise this cast throws ClassCastException.
            PolicyUrl url = (PolicyUrl) result.getData();
            openOnlineProposalPage(url.url);
        }

        private void onPolicyUrlError(Throwable e) {
            showProgress(false);
            e.printStackTrace();
            NetworkUtils.handleError(getContext(), e);
        }

        private void openOnlineProposalPage(String url) {
            // A null or empty link does nothing beyond the already dismissed dialog: no page opens
            // and no finish event is posted.
            if (!TextUtils.isEmpty(url)) {
                Intent launchIntent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", "在线投单");
                bundle.putInt("web_type_fragment", 2);
                bundle.putBoolean("web_type_hide_toolbar", true);
                bundle.putString("web_type_link", url);
                launchIntent.putExtras(bundle);
                getContext().startActivity(launchIntent);
                // The finish event is posted only after startActivity has been called, so the web
                // page is already requested when subscribers react.
                EventBus.getDefault().post(new EventFinishAct());
            }
        }

        private void gotoProposalDetail(Object[] values) {
            // values[1] must be the applicant name as a String; only the fields below are copied
            // into a ProposalListItem for the shared detail navigation.
            PolicyProposalItem item = (PolicyProposalItem) values[0];
            String applicant = (String) values[1];
            ProposalListItem proposal = new ProposalListItem();
            proposal.status = item.proposalStatus;
            proposal.pickNum = item.pickNum;
            proposal.applicantName = applicant;
            proposal.proposalName = item.name;
            proposal.previewUrl = item.previewUrl;
            proposal.viewUrl = item.viewUrl;
            ProposalUtils.gotoItemFromProposalList(getContext(), proposal);
        }
    };

    @Override
    protected ListPresenter createPresenter() {
        return createSearchProductPresenter();
    }

    public SearchResultsView(Context context) {
        this(context, null, 0);
    }

    public SearchResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pull-to-refresh is turned off, and the progress dialog is built once here, before any
        // import tap can reach showProgress.
        mRefreshLayout.setRefreshNeeded(false);
        initProgressDialog();
    }

    @Override
    protected ViewFactory createViewFactory() {
        return (type) -> {
            switch (type) {
                case 0:
                    return new CommonTitleView(getContext());
                case 1:
                    return new ProductItemView(getContext());
                case 2:
                    FilterMoreView filterMore = new FilterMoreView(getContext());
                    filterMore.setOnClickViewListener(new ItemView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object... values) {
                            // values[0] is the row's label. A label containing the word for
                            // "product" opens the product list, and any other non-null label opens
                            // the proposal list.
                            if (values != null && values[0] != null) {
                                String type = (String) values[0];
                                if (type != null && type.contains("产品")) {
                                    startSearchMoreActivity(ActSearchProductsMore.class);
                                } else {
                                    startSearchMoreActivity(ActSearchProposalMore.class);
                                }
                            }
                        }
                    });
                    return filterMore;
                case 3:
                    SearchProposalItemView searchProposalItemView = new SearchProposalItemView(getContext());
                    searchProposalItemView.setOnClickViewListener(clickListener);
                    return searchProposalItemView;
            }
            // Unknown types get no row view (null).
            return null;
        };
    }

    final void startSearchMoreActivity(Class cls) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // keyword stays null until update has received a non-null values array.
        b.putString("data", keyword);
        intent.putExtras(b);
        intent.setClass(getContext(), cls);
        getContext().startActivity(intent);
    }

    protected OnlinePolicySearchPresenter createSearchProductPresenter() {
        return new OnlinePolicySearchPresenter(getContext(), this);
    }

    @Override
    public void update(Object... values) {
        super.update(values);

        // A null array skips both storing the keyword and loading, though the superclass has
        // already been given it.
        if (values == null) {
            return;
        }
        // values[0] must be a String; the full array then goes to loadNew.
        keyword = (String) values[0];
        ((OnlinePolicySearchPresenter) mPresenter).loadNew(values);
    }

    @Override
    protected View configEmptyView() {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied at inflation.
        View emptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView pic = (ImageView) (emptyView.findViewById(R.id.img_empty));
        TextView nullTip = (TextView) emptyView.findViewById(R.id.mession_empty);
        pic.setBackgroundResource(R.drawable.ic_empty_product);
        nullTip.setText(R.string.product_search_null1);
        return emptyView;
    }

    @Override
    public void loadNext() {

    }

    public void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(getContext());
        // The user cannot close the dialog with the back key or by touching outside it; the code
        // closes it through showProgress(false).
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }
}
