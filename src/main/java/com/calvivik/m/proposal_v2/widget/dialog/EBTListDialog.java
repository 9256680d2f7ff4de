/*
 * Shows a RecyclerView list of strings under a title, using the dialog_ebt_list layout. The
 * chained setters only store the title, an adapter built from the strings and a click listener.
 * show calls the base show and then pushes all three onto the bound views.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.adapter.EBTListDialogAdapter;
import com.calvivik.m.proposal_v2.base.CompatDialog;
import com.calvivik.m.proposal_v2.widget.callback.OnRecyclerItemClickListener;
import com.calvivik.m.view.ListDividerDecoration;

import java.util.List;

/**
 * Dialog that shows a titled list. Its rows come from setData, through mAdapter.
 */
public class EBTListDialog extends CompatDialog {

    @BindView(R.id.EBTListDialog_header) TextView dialogHeader;
    @BindView(R.id.EBTListDialog_list) RecyclerView dialogList;

    private String mTitleText;
    private EBTListDialogAdapter mAdapter;
    private OnRecyclerItemClickListener mListener;

    public EBTListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreateView() {
        initRecyclerView();
    }

    /**
     * Sets up a vertical linear layout and row dividers for the list, whatever data is set later.
     */
    private void initRecyclerView() {
        dialogList.setLayoutManager(new LinearLayoutManager(mContext));
        dialogList.addItemDecoration(new ListDividerDecoration(mContext, LinearLayoutManager.VERTICAL).setDivider(1, "#ffdddddd"));
    }

    /**
     * 设置抬头
     */
    public EBTListDialog setTitle(String title) {
        mTitleText = title;

        return this;
    }

    /**
     * 设置数据
     */
    public EBTListDialog setData(List<String> data) {
        // Each call replaces the adapter. The list receives it only in show, so calling this after
        // show changes nothing on screen until show runs again.
        mAdapter = new EBTListDialogAdapter(mContext, data, null);
        return this;
    }

    /**
     * 设置点击事件
     */
    public EBTListDialog setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();

        // 设置抬头
        if (mTitleText != null && mTitleText.length() > 0) {
            // Only a non-empty title reaches the header; otherwise the header keeps its layout
            // text.
            dialogHeader.setText(mTitleText);
        }
        // 设置数据
        if (mAdapter != null) {
            dialogList.setAdapter(mAdapter);
        }
        // 设置点击事件
        if (mAdapter != null && mListener != null) {
            // The listener attaches to the adapter, so a listener set without setData is dropped.
            mAdapter.setOnItemClickListener(mListener);
        }
    }

    @Override
    protected int contentViewResource() {
        return R.layout.dialog_ebt_list;
    }
}
