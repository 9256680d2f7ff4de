/*
 * Generic bottom dialog that shows a caller-supplied RecyclerView adapter in a vertical list with
 * dividers. The adapter must be passed to setAdapter before init runs, because init binds it only
 * once. The bottom bar is hidden, a close button is added, and each onResume resets the dialog
 * height to wrap its content.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvivik.m.proposal_v2.adapter.EBTRecyclerAdapter;
import com.calvivik.m.view.ListDividerDecoration;

public class EBTBottomAdapterDialog<A extends EBTRecyclerAdapter> extends EBTBottomDialogBase {

    private String mTextTitle;

    private A mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The RecyclerView has to be created first because both addDialogBody and bindRecyclerData use
     * it.
     */
    @Override
    public void init() {
        initRecyclerView();
        hideBottom();
        addCloseButton();
        addDialogBody(mRecyclerView);
        bindRecyclerData();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only stores the adapter; a call made after init does not reach the list.
     */
    public EBTBottomAdapterDialog setAdapter(A adapter) {
        this.mAdapter = adapter;
        return this;
    }

    private void bindRecyclerData() {
        // Without an adapter the list is left empty.
        if (mAdapter != null)
            mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecyclerView() {
        FragmentActivity activity = getActivity();
        mRecyclerView = new RecyclerView(activity);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL).setDivider(1, "#ffe2e2e2"));
    }
}
