/*
 * Supplies header and content views for an accordion of product-choice groups, built from a list
 * of header data items. Each group header is a new header view filled from the item at its
 * position. Each expanded body is an inflated layout holding a list whose empty state falls back
 * to an alert text view. The expand and collapse callbacks first run the base adapter's handling
 * and then set the header's expanded flag, so the header's look follows the group state.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal.view.ProductChooseAccordionHeaderData;
import com.calvivik.m.proposal.view.ProductChooseAccordionHeaderView;

import java.util.List;

public class ProductChooseAccordionAdapter extends EbtAccordionAdapter<ProductChooseAccordionHeaderData> {

    public ProductChooseAccordionAdapter(final Context context, final List<ProductChooseAccordionHeaderData> items) {
        super(context, items);
    }

    @Override
    public View createGroupView(final int position, final ViewGroup parent) {
        // A fresh header view is built on every call. Its data is the item that getItem returns
        // for the same position.
        ProductChooseAccordionHeaderView headerView = new ProductChooseAccordionHeaderView(context);
        headerView.setData(getItem(position));
        headerView.setHeaderListener(new ProductChooseAccordionHeaderView.OnHeaderListener() {
            @Override
            public void onHeaderClick() {
                if (position == 1) {
                }
            }

            @Override
            public void onExpandChanged(boolean isExpand) {

            }
        });
        headerView.setVisibility(View.VISIBLE);
        return headerView;
    }

    @Override
    public View createChildView(final int groupPosition, final ViewGroup parent) {
        // 二级展开内容 是一个完整的ListView
        View contentView = LayoutInflater.from(context).inflate(R.layout.wiki_main_left_accordioncontent, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.wiki_accordion_listview);
        TextView mEmptyView = (TextView) contentView.findViewById(R.id.tv_empty_alert);
        // Setting the empty view makes the list show the alert text in place of rows while it has
        // no data.
        mListView.setEmptyView(mEmptyView);
        return contentView;
    }

    @Override
    public void onGroupCollapsed(final int groupPosition, final View view) {
        super.onGroupCollapsed(groupPosition, view);
        // The view is taken to be a header produced by createGroupView. The cast throws if another
        // kind of view arrives, and the null check covers only a missing view.
        ProductChooseAccordionHeaderView headerView = (ProductChooseAccordionHeaderView) view;
        if (headerView != null) {
            headerView.setExpanded(false);
        }
    }

    @Override
    public void onGroupExpanded(final int groupPosition, final View view) {
        // Base handling runs first, then the header is marked expanded, in the same order as
        // onGroupCollapsed.
        super.onGroupExpanded(groupPosition, view);
        ProductChooseAccordionHeaderView headerView = (ProductChooseAccordionHeaderView) view;
        if (headerView != null) {
            headerView.setExpanded(true);
        }
        switch (groupPosition) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
        }

    }

    @Override
    public int getChildCount(final int groupPosition) {
        // 返回值为View可见性：VISIBLE(0) 或 GONE(8)
        return items.get(groupPosition).visible ? 0 : 8;
    }
}
