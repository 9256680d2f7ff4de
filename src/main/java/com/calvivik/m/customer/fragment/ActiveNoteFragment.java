/*
 * Tab view that inflates its layout in onCreateView and defers all other work to onLazyLoad. There
 * it looks up the views, creates an ActiveNotePresenterImpl bound to this view and the host
 * activity, and calls start on it. The presenter field stays null until that first lazy load.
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
import com.calvivik.m.customer.mvp.contract.ActiveNoteContract;
import com.calvivik.m.customer.mvp.presenter.ActiveNotePresenterImpl;

public class ActiveNoteFragment extends BaseLazyFragment implements ActiveNoteContract.ActiveNoteView {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView emptyText;
    private Bundle arguments;
    private ActiveNoteContract.ActiveNotePresenter presenter;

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
        // Inflated with no parent and kept in mView, because initViews needs it later in
        // onLazyLoad.
        mView = inflater.inflate(R.layout.fragment_customer_active_note, null);
        return mView;
    }

    private void initViews(View mView) {
        emptyText = (TextView) mView.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Order matters here: views are found first, and loadData calls start without a null
        // check, so initPresenter must run before it.
        initViews(mView);
        initPresenter();
        loadData();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

    private void initPresenter() {
        setPresenter(new ActiveNotePresenterImpl(this, getActivity()));
    }

    private void loadData() {
        presenter.start();
    }

    public void setPresenter(ActiveNoteContract.ActiveNotePresenter presenter) {
        this.presenter = presenter;
    }
}
