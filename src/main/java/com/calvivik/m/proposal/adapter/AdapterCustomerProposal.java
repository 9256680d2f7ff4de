/*
 * Lists proposal messages for a customer as a sectioned ListView. Each ProposalMsgItem becomes
 * either a title row, drawn by a code-built TextView, or a message row, drawn by
 * ItemViewCustomerProposal. The item list is handed to PubBaseAdapter and also kept in items2, and
 * the count, item lookup and view type all read items2. Recycled rows are rebound through a
 * per-type holder stored in the view tag, so getItemViewType has to agree with the kind of view
 * each position was built as.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calvivik.m.customer.ui.FragmentCustomerPropose;
import com.calvivik.m.proposal.bean.ProposalMsgBean;
import com.calvivik.m.proposal.view.ItemViewCustomerProposal;
import com.calvivik.m.proposal.view.ItemViewDemoProProduct;
import com.calvivik.m.pub.PubBaseAdapter;
import com.calvivik.m.utils.UIHelper;

import java.util.List;

public class AdapterCustomerProposal extends PubBaseAdapter {

    /**
     * The same list object passed to the superclass; getCount treats null as an empty list.
     */
    private List<FragmentCustomerPropose.ProposalMsgItem> items2;
    private ItemViewDemoProProduct.OnProductListener productListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public void setProductListener(ItemViewDemoProProduct.OnProductListener productListener) {
        this.productListener = productListener;
    }

    class TitleHolder {
        private TextView titleView;

        public TitleHolder(View view) {
            titleView = (TextView) view;
        }

        public void bind(String title) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    class ContentHolder {
        private ItemViewCustomerProposal contentView;

        public ContentHolder(View view) {
            contentView = (ItemViewCustomerProposal) view;
        }

        public void bind(ProposalMsgBean msgBean) {
            if (contentView != null) {
                contentView.setData(msgBean);
            }
        }
    }

    public AdapterCustomerProposal(Context context, List items) {
        super(context, items);
        this.items2 = items;
    }


    @Override
    public int getCount() {
        return items2 == null ? 0 : items2.size();
    }

    /**
     * No bounds check; an out-of-range position throws from List.get.
     */
    public FragmentCustomerPropose.ProposalMsgItem getItemAt(int position) {
        return items2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps item type 0 to title rows and type 1 to message rows.
        int result = 2;
        switch (items2.get(position).type) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder titleHolder;
        ContentHolder contentHolder;
        // A position whose view type is neither 0 nor 1 matches no case, and convertView is
        // returned unchanged.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    // Built in code rather than inflated. The ListView only recycles this view
                    // into other type-0 positions, so the tag cast in the else branch finds a
                    // TitleHolder.
                    convertView = createTitleView(context);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleHolder) convertView.getTag();
                }
                titleHolder.bind(items2.get(position).title);
                break;
            case 1:
                if (convertView == null) {
                    convertView = new ItemViewCustomerProposal(context);
                    contentHolder = new ContentHolder(convertView);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentHolder) convertView.getTag();
                }
                contentHolder.bind(items2.get(position).msgBean);

                break;
        }
        return convertView;
    }

    /**
     * The row height is 96 raw pixels, while the left padding is converted from 10 dp, so the
     * height in dp changes with screen density.
     */
    private TextView createTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 96));
        tv.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#ff666666"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(UIHelper.dpToPx(context, 10), 0, 0, 0);
        return tv;
    }

}
