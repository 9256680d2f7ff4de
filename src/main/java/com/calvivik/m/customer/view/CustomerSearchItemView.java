/*
 * Search-result row that shows a customer's name, avatar and optional section title and opens the
 * detail screen when tapped. bind stores the customer that the click handler later reads.
 */
package com.calvivik.m.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.R;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.ui.ActivityCustomerAll;

import java.util.concurrent.TimeUnit;

public class CustomerSearchItemView extends FrameLayout implements CustomerItemView {

    private TextView mTitleView;
    private ImageView avatarView;
    private TextView nameView;
    private CustomerModelNew customer;

    public CustomerSearchItemView(Context context) {
        this(context, null);
    }

    public CustomerSearchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_customer_item_search, this);
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);

        // throttleFirst drops taps that come within 500 ms of a handled one, so a double tap
        // starts the detail screen only once.
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> openDetail(o));
    }

    /**
     * Unlike the main list row, this does no network check and no shared-element transition, and
     * sends only the uuid. The context must be an Activity for the transition call.
     */
    private void openDetail(Object o) {
        Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
        intent.putExtra("customer_detail", "customer_detail_edit");
        intent.putExtra("customerUuid", customer.getCustomerUuid());
        intent.putExtra("VIEW_PAGER_INDEX",0);
        getContext().startActivity(intent);

        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void bind(CustomerModelNew c) {
        this.customer = c;
        // A null customer returns early and leaves the previous name and avatar shown.
        if (c == null) return;
        nameView.setText(c.name);
        CustomerHelper.showAvatar(getContext(), avatarView, c.avatarUrl, c.sex);
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title hides the header.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(title);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
