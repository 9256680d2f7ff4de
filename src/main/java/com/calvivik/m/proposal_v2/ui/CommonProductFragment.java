/*
 * Lazily builds a product list screen backed by CommonProductPresenter. After the views are bound
 * and set up, a presenter is created with this fragment as its view and started; the contract
 * methods here cover progress, empty states, list data and finishing. Arguments and the company
 * category come from the host MainProductActivity and its MainProductPresenter. The empty panel
 * can show any mix of the content-empty, no-network and slow-network containers, and both refresh
 * buttons restart the presenter.
 */
package com.calvivik.m.proposal_v2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.proposal_v2.adapter.MainProductAdapter;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.mvp.contract.CommonProductContract;
import com.calvivik.m.proposal_v2.mvp.presenter.CommonProductPresenter;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.view.ListDividerDecoration;

import java.util.List;

/**
 *  常用险种列表
 */
public class CommonProductFragment extends LazyFragment implements CommonProductContract.View{

    @BindView(R.id.common_products_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.common_products_empty)
    View mEmptyView;

    @BindView(R.id.empty_container)
    LinearLayout mEmptyContentContainer;

    @BindView(R.id.product_empty_content)
    TextView mEmptyContent;

    @BindView(R.id.no_net_container)
    RelativeLayout noNetContainer;

    @BindView(R.id.net_slow_container)
    RelativeLayout netSlowContainer;

    @BindView(R.id.load_refresh)
    TextView loadRefresh;

    @BindView(R.id.load_refresh_net)
    TextView loadRefreshNet;

    private CommonProductPresenter mPresenter;

    private MainProductAdapter mAdapter;

    private ParamGetRisks mArg;

    private EBTProgressDialog mProgressDialog;

    public CommonProductFragment() {}

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_products, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);

        // init runs before createPresenter, so arguments, the empty text and the layout manager
        // are ready before the presenter starts.
        init();
        onDataSyncPost();
        createPresenter();
    }

    private void init() {
        initArguments();
        initEmptyView();
        initRecyclerView();
    }

    @Override
    public void initArguments() {
        MainProductActivity activity = (MainProductActivity) getActivity(); // send by activity
        if (activity != null) {
            mArg = activity.getArgument();
        }
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1).setDivider(1, "#ffe2e2e2"));
    }

    @Override
    public void createPresenter() {
        mPresenter = new CommonProductPresenter(getApplicationContext(), this);
        mPresenter.start();
    }

    @Override
    public void initEmptyView() {
        // Only categories 2 and 1 set a text. Any other value, including -1 when the activity or
        // presenter is missing, keeps the layout's own text.
        int type = getCompanyType();
        if (type == 2) {
            mEmptyContent.setText(ThemeHelper.getString(getActivity(), R.string.common_products_null_tip_cre));
        }
        if (type == 1) {
            mEmptyContent.setText(ThemeHelper.getString(getActivity(), R.string.common_products_null_tip_ins));
        }
    }

    @Override
    public void showProgress() {
        // The dialog is kept so cancelProgress can dismiss it; a second showProgress replaces the
        // stored reference.
        mProgressDialog = PickerHelper.showProgress(getActivity(), "加载常用产品");
    }

    @Override
    public void cancelProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns -1 when the fragment is detached or the activity has no presenter yet.
     */
    @Override
    public int getCompanyType() {
        MainProductActivity activity = (MainProductActivity) getActivity(); // send by activity
        if (activity != null) {
            MainProductPresenter presenter = activity.getPresenter();
            if (presenter != null) {
                return presenter.getCompanyType();
            }
        }
        return -1;
    }

    @Override
    public void bindRecyclerData(List<ResponseMain> list) {
        mRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on every call and replaces the old one rather than updating it.
        // Label mode and brand labels are turned on for this list.
        mAdapter = new MainProductAdapter(getActivity(), list, mArg);
        mAdapter.setLabelMode(true);
        mAdapter.showBrandLabel(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public ParamGetRisks getArgument() {
        return mArg;
    }

    @Override
    public void finishActivity() {
        Activity activity = getActivity();
        activity.finish();
    }

    @Override
    public void setEmptyView(boolean isChild) {
    }

    @Override
    public void showEmpty(boolean isContentEmpty, boolean isNoNet, boolean isNetSlow) {
        // The outer empty view is shown on every call, and each flag toggles its own container.
        // For example, (false, true, false) shows only the no-network panel.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyContentContainer.setVisibility(isContentEmpty ? View.VISIBLE:View.GONE);
        noNetContainer.setVisibility(isNoNet ? View.VISIBLE:View.GONE);
        netSlowContainer.setVisibility(isNetSlow ? View.VISIBLE:View.GONE);
    }

    /**
     * Both retry texts call this. The null check covers clicks that arrive after binding but
     * before createPresenter has run.
     */
    @OnClick({R.id.load_refresh, R.id.load_refresh_net})
    public void onRefreshClicked(View view) {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }
}
