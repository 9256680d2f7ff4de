/*
 * Lists proposal events grouped under date headers. A ProposalListItem of type 0 becomes a date
 * title TextView, and any other type becomes an ItemViewProposalEvent row for its proposal. The
 * constructor's list is shared with PubBaseAdapter and held as listItems. replaceItems refills
 * that same list in place and notifies observers, so both references see the new contents. The
 * title height is converted from dp using the constructor context kept in context3.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.proposal.ActProposalMainFragment;
import com.calvivik.m.proposal.view.ItemViewDemoProProduct;
import com.calvivik.m.proposal.view.ItemViewProposalEvent;
import com.calvivik.m.pub.PubBaseAdapter;
import com.calvivik.m.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterProposalEvent extends PubBaseAdapter {
    /**
     * Null only if the constructor was given null; getCount then reports zero, and replaceItems
     * creates a new list held only in this field.
     */
    private List<ActProposalMainFragment.ProposalListItem> listItems;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private ItemViewDemoProProduct.OnProductListener productListener;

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
        private ItemViewProposalEvent contentView;

        public ContentHolder(View view) {
            contentView = (ItemViewProposalEvent) view;
        }

        public void bind(Proposal proposal) {
            if (contentView != null) {
                contentView.setData(proposal);
            }
        }
    }

    public AdapterProposalEvent(Context context, List items) {
        super(context, items);
        this.listItems = items;
        this.context3 = context;
    }

    /**
     * Copies the elements of the argument rather than keeping the argument list, so later changes
     * to the caller's list do not reach the adapter.
     */
    public void replaceItems(List<ActProposalMainFragment.ProposalListItem> items) {
        // Reusing the list keeps the reference the superclass was given in step with listItems.
        if (listItems != null) {
            listItems.clear();
        } else {
            listItems = new ArrayList<>();
        }
        // A null argument throws a NullPointerException here, after listItems has already been
        // cleared.
        listItems.addAll(items);
        // Makes the ListView query count, view types and views again after the refill.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ActProposalMainFragment.ProposalListItem getItemAt(int position) {
        return listItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 is drawn as a content row, so the result is 0 or 1 and stays
        // within getViewTypeCount.
        int type = listItems.get(position).type;
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The constructor context, used only to convert the title height from dp to pixels.
     */
    private Context context3;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder titleHolder;
        ContentHolder contentHolder;
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    // The ListView passes back only a view built for the same view type, so a
                    // recycled title view always carries a TitleHolder tag.
                    convertView = createTitleView(context);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleHolder) convertView.getTag();
                }
                // The item's date string is the header text.
                titleHolder.bind(listItems.get(position).date);
                break;
            case 1:
                if (convertView == null) {
                    convertView = new ItemViewProposalEvent(context);
                    contentHolder = new ContentHolder(convertView);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentHolder) convertView.getTag();
                }
                contentHolder.bind(listItems.get(position).proposal);

                break;
        }
        return convertView;
    }

    private TextView createTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context3, 32)));
        tv.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#ff666666"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(UIHelper.dpToPx(context, 10), 0, 0, 0);
        return tv;
    }

    /**
     * Rounds to the nearest pixel: 32 dp at density 1.5 gives 32 * 1.5 + 0.5 = 48.5, which the int
     * cast truncates to 48.
     */
    private int dpToPx(Context context, float dps) {
        float scale = context.getResources().getDisplayMetrics().density;
        int pxs = (int) (dps * scale + 0.5f);
        return pxs;
    }
}
