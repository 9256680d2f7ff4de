/*
 * Shows the insurance products for one ParamGetRisks argument in a RecyclerView, as the view half
 * of an MVP pair with ProposalProductsPresenter. getInstance stores the argument in the fragment's
 * Bundle and onFragmentCreate reads it back into mArg before setting up the list. The contract
 * methods then update the screen: showProgress and cancelProgress toggle the spinner, bindData
 * installs a new adapter, and showEmpty shows the empty, no-network or slow-network panels. Either
 * refresh button restarts the presenter, and the brand passed to onMenuBrandChanged is held for
 * reading through getBrandSelect.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.adapter.MainProductAdapter;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatFragment;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalProductsContract;
import com.calvivik.m.proposal_v2.mvp.presenter.ProposalProductsPresenter;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.ListDividerDecoration;
import com.calvivik.m.widget.EBTProgress;

import java.util.List;

/**
 * Fragment
 * 展示保险产品
 */
public class FragmentProducts extends MVPCompatFragment<ProposalProductsPresenter> implements ProposalProductsContract.View {
    /**
     * Bundle key shared by getInstance, which writes it, and initArguments, which reads it.
     */
    public static final String ARG_KEY = "Param";
    private ParamGetRisks mArg;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.product_empty_content)
    TextView mEmptyContent;
    @BindView(R.id.progress)
    EBTProgress mProgress;
    private MainProductAdapter mAdapter;
    @BindView(R.id.empty_container)
    LinearLayout mEmptyContentContainer;
    @BindView(R.id.no_net_container)
    RelativeLayout noNetContainer;
    @BindView(R.id.net_slow_container)
    RelativeLayout netSlowContainer;
    @BindView(R.id.load_refresh)
    TextView loadRefresh;
    @BindView(R.id.load_refresh_net)
    TextView loadRefreshNet;
    /**
     * Null until onMenuBrandChanged is called; getBrandSelect returns whatever was stored last.
     */
    private ResponseBrand mBrandSelect;

    /**
     * Passing the argument through setArguments lets Android restore it when the fragment is
     * recreated; ParamGetRisks must be Serializable for putSerializable.
     */
    public static FragmentProducts getInstance(ParamGetRisks arg) {
        FragmentProducts fragmentMainProduct = new FragmentProducts();
        Bundle b = new Bundle();
        b.putSerializable(ARG_KEY, arg);
        fragmentMainProduct.setArguments(b);
        return fragmentMainProduct;
    }

    @Override
    protected void onFragmentDestroy() {

    }

    @Override
    protected ProposalProductsPresenter createPresenter() {
        // getActivity must be non-null when the presenter is created, since its application
        // context is taken here.
        return new ProposalProductsPresenter(getActivity().getApplicationContext(), this);
    }

    @Override
    protected int setContentResource() {
        return R.layout.fragment_main_products;
    }

    @Override
    protected void onFragmentCreate() {
        initArguments();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The empty text ("no products under this brand yet") is set once; showEmpty only changes
        // visibility.
        mEmptyContent.setText("该品牌下暂无产品");
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        //初始化divider
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(),
                1).setDivider(1, "#ffe2e2e2"));

        // On a first run mAdapter is still null, so this clears data only when an adapter survives
        // from an earlier view and the company type is anything but 1.
        if (mPresenter.getCompanyType() != 1
                && mAdapter != null) {
            mAdapter.clearData();
        }
    }

    @Override
    public void bindData(List<ResponseMain> data) {
        // Each call builds a fresh adapter and replaces the old one, passing mArg so the items
        // share the request parameters.
        mAdapter = new MainProductAdapter(getActivity(), data, mArg);
        //添加label
        mAdapter.setLabelMode(true);
        //隐藏页面上的品牌选项图标
        mAdapter.showBrandLabel(false);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void setEmptyView(boolean showEmptyContent) {
    }

    @Override
    public void showToast(String s) {
        UiUtils.showToastSafe(getActivity(), s);
    }

    @Override
    public void initArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // If the fragment has no arguments, mArg stays null and getArgument returns null.
            mArg = (ParamGetRisks) b.getSerializable(ARG_KEY);
        }
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty(boolean showEmptyContent, boolean showNoNet, boolean showNetSlow) {
        // The outer empty view is shown and each panel toggled on its own flag, so two or three
        // panels can show at once; nothing here hides mEmptyView again.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyContentContainer.setVisibility(showEmptyContent ? View.VISIBLE : View.GONE);
        noNetContainer.setVisibility(showNoNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(showNetSlow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.load_refresh, R.id.load_refresh_net})
    public void onRefreshClicked(View view) {
        // Both refresh buttons land here; without a presenter the click is ignored.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public ParamGetRisks getArgument() {
        return mArg;
    }

    @Override
    public ResponseBrand getBrandSelect() {
        return mBrandSelect;
    }

    /**
     * Only stores the brand; no reload is started here.
     */
    public void onMenuBrandChanged(ResponseBrand brandSelect) {
        mBrandSelect = brandSelect;
    }
}
