/*
 * Shows the customer list in a RecyclerView with pull-to-refresh, driven by an ActiveAllContract
 * presenter. Nothing loads until onLazyLoad creates the presenter and calls start, and each later
 * pull calls start again. The presenter reports back through the view methods: showLoading and
 * hideLoading drive the refresh indicator, and showActives fills the list. showNoNetwork or an
 * empty result swaps the list for a shared empty view whose image and text change per case.
 * onDetach destroys the presenter.
 */
package com.calvivik.m.customer.fragment;

import android.os.Bundle;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.ActiveAllAdapter;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.mvp.contract.ActiveAllContract;
import com.calvivik.m.customer.mvp.presenter.ActiveAllPresenterImpl;
import com.calvivik.m.customer.net.json.CustomerActiveListJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 所有客户
 */
public class ActiveAllFragment extends BaseLazySwipeRefreshFragment implements ActiveAllContract.ActiveAllView {

    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ActiveAllAdapter adapter;
    /**
     * This same list object is handed to the adapter and refilled in place by showActives; it is
     * never reassigned.
     */
    private List<CustomerSimple> customers = new ArrayList<>();
    private ActiveAllContract.ActiveAllPresenter presenter;

    public static ActiveAllFragment newInstance() {
        ActiveAllFragment fragment = new ActiveAllFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // presenter is still null if the fragment is detached before onLazyLoad ever ran.
        if (presenter != null)
            presenter.destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_active_all;
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView refreshView) {
        // A pull before onLazyLoad finds no presenter and does nothing.
        if (presenter != null)
            presenter.start();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
        setupRecyclerScroll(mRecyclerView);
    }

    private void initViews(View view) {
        mEmptyView = view.findViewById(R.id.empty_view);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));
        adapter = new ActiveAllAdapter(getContext(), customers);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The presenter must exist before loadCustomers runs, because that method calls start on
        // it without a null check.
        initPresenter();
        loadCustomers();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

    private void initPresenter() {
        setPresenter(new ActiveAllPresenterImpl(this, getActivity()));
    }

    public void setPresenter(ActiveAllContract.ActiveAllPresenter presenter) {
        this.presenter = presenter;
    }

    private void loadCustomers() {
        presenter.start();
    }

    public void showEmptyView() {
        // Uses GONE here, while showNoNetwork uses INVISIBLE, which keeps the list's space in the
        // layout.
        mRecyclerView.setVisibility(View.GONE);
        emptyText.setText("\u6ca1\u6709\u5ba2\u6237\u54e6");
        emptyImage.setImageResource(R.drawable.ic_no_customer);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetwork() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        emptyText.setText(R.string.customer_no_network);
        emptyImage.setImageResource(R.drawable.ic_no_network);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        startRefreshing();
    }

    @Override
    public void hideLoading() {
        stopRefreshing();
    }

    @Override
    public void showError(String errorMsg) {
        // Errors appear as a short toast built on the application context.
        Toast.makeText(getContext().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showActives(CustomerActiveListJson result) {
        List<CustomerSimple> activeList = result.data;
        // Clears and refills the list the adapter was given rather than assigning a new one, then
        // notifies the adapter.
        customers.clear();
        customers.addAll(activeList);
        if (adapter == null) {
            adapter = new ActiveAllAdapter(getContext().getApplicationContext(), customers);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The adapter's count after the refill picks the view: zero rows shows the empty view, and
        // one or more shows the list.
        if (adapter.getItemCount() > 0) {
            showRecyclerView();
        } else {
            showEmptyView();
        }
    }
}
