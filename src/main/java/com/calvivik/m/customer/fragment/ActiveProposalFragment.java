/*
 * Tab view that inflates its layout up front and postpones view lookup and loading to onLazyLoad.
 * That step finds the views, builds an ActiveProposalPresenterImpl tied to this view and the host
 * activity, and calls start. presenter is null before the first lazy load, and setPresenter can
 * replace it.
 */
package com.calvivik.m.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.mvp.contract.ActiveProposalContract;
import com.calvivik.m.customer.mvp.presenter.ActiveProposalPresenterImpl;

public class ActiveProposalFragment extends BaseLazyFragment implements ActiveProposalContract.ActiveProposalView {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView emptyText;

    private Bundle arguments;
    private ActiveProposalContract.ActiveProposalPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments = getArguments();
        if (arguments != null) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with no parent and stored in mView so that initViews can search it
        // during onLazyLoad.
        mView = inflater.inflate(R.layout.fragment_customer_active_proposal, null);
        return mView;
    }

    private void initViews(View mView) {
        emptyText = (TextView) mView.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Run in this order because loadData calls start on presenter without checking it, so
        // initPresenter must have assigned it.
        initViews(mView);
        initPresenter();
        loadData();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

    private void initPresenter() {
        setPresenter(new ActiveProposalPresenterImpl(this, getActivity()));
    }

    private void loadData() {
        presenter.start();
    }

    public void setPresenter(ActiveProposalContract.ActiveProposalPresenter presenter) {
        this.presenter = presenter;
    }
}
