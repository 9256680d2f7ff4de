/*
 * Customer row used in two flows, chosen by from: opening the customer's detail screen, or handing
 * the customer back to the previous screen as a choice. update binds a CustomerSimple and loads
 * its avatar. A throttled tap on the card first checks the network and then branches on from.
 */
package com.calvivik.m.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventACustomerChoosen;
import com.calvivik.m.customer.ui.ActivityCustomerAll;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CustomerPolicyItemView extends ItemView {
    private ImageView avatarView;
    private TextView nameView;
    private CustomerSimple customer;
    /**
     * Defaults to 0, and then a tap does nothing beyond the network check; only 100 and 200 lead
     * anywhere.
     */
    private int from;
    public void setFrom(int from) {
        this.from = from;
    }

    public CustomerPolicyItemView(Context context) {
        this(context, null);
    }

    public CustomerPolicyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerPolicyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_customer_item_policy, this);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);

        // Only the first tap in any 500 ms window is handled, which prevents a double open or a
        // double finish.
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> onCardClick(o));
    }

    private void onCardClick(Object o) {
        // Checked before either branch, so even the path that returns a choice needs a connection.
        if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (from == 200) {
            Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
            intent.putExtra("customer_detail", "customer_detail_edit");
            intent.putExtra("customerUuid", customer.getCustomerId());
            intent.putExtra("VIEW_PAGER_INDEX",0);
            // Requires an Activity context for the shared-element transition on the avatar.
            ActivityCompat.startActivity(getContext(), intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), avatarView, "translate_view").toBundle());

        }else if (from == 100){
            // Posts the chosen customer on EventBus and finishes the hosting Activity, so a
            // subscriber on an earlier screen receives the pick.
            EventACustomerChoosen event = new EventACustomerChoosen();
            event.chosenCustomer = customer;
            EventBus.getDefault().post(event);
            ((Activity)this.getContext()).finish();
        }
    }

    @Override
    public void update(Object... o) {
        // Expects the CustomerSimple as the first argument; a null one returns early and leaves
        // the previous name and avatar on screen.
        customer = (CustomerSimple) o[0];
        if (customer == null) return;
        nameView.setText(customer.getName());
        CustomerHelper.showAvatar(getContext(), avatarView, customer.portraitPath, customer.sex);
    }
}
