/*
 * List of recently active customers built on BaseListView. Items come from a CustomerListPresenter
 * and are drawn as ActiveCustomerItemView rows. update stores the caller's 'from' value for new
 * rows and asks the presenter to load. The list has no paging and no footer, and an empty result
 * shows a fixed message and icon.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.customer.view.ActiveCustomerItemView;

/**
 * 最近活动客户列表
 */
public class ListViewActivieThirty extends BaseListView {
    private int from;

    @Override
    protected ListPresenter createPresenter() {
        return newActivePresenter();
    }

    public ListViewActivieThirty(Context context) {
        this(context, null);
    }

    public ListViewActivieThirty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewActivieThirty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Enables refreshing on the refresh layout that BaseListView sets up.
        mRefreshLayout.setRefreshNeeded(true);
    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int viewType) {

                // Every view type gets the same row class. Rows created after update carry the
                // latest 'from' value.
                ActiveCustomerItemView view = new ActiveCustomerItemView(getContext());
                view.setFrom(from);
                return view;
            }
        };
    }

    protected CustomerListPresenter newActivePresenter(){
        return new CustomerListPresenter(getContext(), this);
    }

    @Override
    public void update(Object... params) {
        super.update(params);
        // params[0] must be an Integer. An empty array or a value of another type throws here,
        // before the presenter is called.
        from = (int) params[0];
        ((CustomerListPresenter)mPresenter).loadNew(params);
    }

    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_list_empty_view, null);
        TextView title = (TextView) view.findViewById(R.id.tv_empty);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_empty);

        title.setText("暂无最近活动客户");
        icon.setImageResource(R.drawable.ic_no_customer);
        return view;
    }

    @Override
    public void loadNext() {
        //不分页
    }

    @Override
    protected boolean createFootView() {
        return false;
    }
}
