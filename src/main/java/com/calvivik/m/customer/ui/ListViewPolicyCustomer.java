/*
 * Policy-customer list grouped by sort letter, drawing items supplied by PolicyCustomerPresenter.
 * Type 1 items are letter headers drawn by CharTitleItemView; all other items are customer rows
 * carrying the 'from' value stored by update. scrollToSortKey searches the presenter's items for a
 * letter's header and scrolls the RecyclerView to it. This is how the alphabet strip in
 * FragmentPolicyCustomer moves the list.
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
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.customer.view.CharTitleItemView;
import com.calvivik.m.customer.view.CustomerPolicyItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保单客户
 */
public class ListViewPolicyCustomer extends BaseListView {
    private int from;

    @Override
    protected ListPresenter createPresenter() {
        return newPolicyPresenter();
    }

    public ListViewPolicyCustomer(Context context) {
        this(context, null);
    }

    public ListViewPolicyCustomer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewPolicyCustomer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(true);
    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int viewType) {
                // View type 1 matches the header items that PolicyCustomerPresenter.buildItems
                // creates.
                if (viewType == 1) {
                    return new CharTitleItemView(getContext());
                } else {
                    CustomerPolicyItemView view = new CustomerPolicyItemView(getContext());
                    view.setFrom(from);
                    return view;
                }
            }
        };
    }

    protected PolicyCustomerPresenter newPolicyPresenter(){
        return new PolicyCustomerPresenter(getContext(), this);
    }

    @Override
    public void update(Object... params) {
        super.update(params);
        // params[0] must be an Integer; it is read before the presenter is asked to load.
        from = (int) params[0];
        ((PolicyCustomerPresenter)mPresenter).loadNew(params);
    }

    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_list_empty_view, null);
        TextView title = (TextView) view.findViewById(R.id.tv_empty);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_empty);

        title.setText("暂无保单客户");
        icon.setImageResource(R.drawable.ic_no_customer);
        return view;
    }

    /**
     * Works from the presenter's current items, so it finds headers only after a load has filled
     * them.
     */
    public void scrollToSortKey(String key) {
        // '#' starts at the top; any other key starts at -1 until a header is found.
        int position = "#".equalsIgnoreCase(key) ? 0 : -1;
        List<ListItem> list = ((PolicyCustomerPresenter)mPresenter).getItems();

        HashMap<Integer, Integer> indexes = new HashMap<>();
        List<Integer> chars = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ListItem item = list.get(i);
            // Header items are those whose data is a String. Each header's first character code is
            // mapped to its list index, and chars keeps the codes in list order.
            if (item.data instanceof String) {
                Integer ch = (int) ((String) item.data).charAt(0);
                indexes.put(ch, i);
                chars.add(ch);
            }
        }

        char c = key.charAt(0);

        // Keys before the first header go to the top, keys after the last header go to the last
        // item, and other keys need an exact match with a header. The comparison is by character
        // code, so case matters. With headers A at 0, C at 3 and F at 7 in a list of 10: 'A' gives
        // 0, 'C' gives 3, 'Z' gives 9, and 'B' matches no header and keeps -1.
        if (chars.size() > 0 && c <= chars.get(0)) {
            position = 0;
        } else if (chars.size() > 0 && c >= chars.get(chars.size() - 1)) {
            position = list.size() - 1;
        } else {
            for (Integer ch : indexes.keySet()) {
                if (c == ch) position = indexes.get(ch);
            }
        }
        mRecyclerView.scrollToPosition(position);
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
