/*
 * Customer list row that shows a name and avatar from a CustomerModelNew, with an optional section
 * title above them. bind stores the model, and a throttled row tap hands that stored model to the
 * listener set through setItemListener. setTitle hides the title view when the title is null or
 * empty.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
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

import java.util.concurrent.TimeUnit;

public class CustomerMainItemView extends FrameLayout implements CustomerItemView{

    private TextView mTitleView;
    private ImageView avatarView;
    private TextView nameView;

    /**
     * Optional; with no listener set, a tap does nothing.
     */
    private ItemActionListener itemListener;

    private CustomerModelNew customerModel;

    public CustomerMainItemView(Context context) {
        this(context, null);
    }

    public CustomerMainItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerMainItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_customer_item_main, this);

        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);

        RxView.clicks(view.findViewById(R.id.rl_item_view)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onItemClick(o));
    }

    private void onItemClick(Object o) {
        if(itemListener != null) itemListener.onCustomerSelected(customerModel);
    }

    /**
     * Returns this so creating the view and setting the listener can be chained.
     */
    public CustomerMainItemView setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
        return this;
    }

    @Override
    public void bind(CustomerModelNew model) {
        // The model is stored before the null check, so after bind(null) a tap passes null to the
        // listener.
        this.customerModel = model;

        if(model == null) return;

        nameView.setText(model.name);
        CustomerHelper.showAvatar(getContext(), avatarView, model.avatarUrl, model.sex);
    }

    @Override
    public void setTitle(String title) {
        // TextUtils.isEmpty treats null and "" alike, and either one collapses the title with GONE
        // so it takes no layout space.
        if(TextUtils.isEmpty(title)) mTitleView.setVisibility(GONE);
        else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(title);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Row-tap callback; it receives the model stored by the most recent bind.
     */
    public interface ItemActionListener {
        void onCustomerSelected(CustomerModelNew model);
    }
}
