/*
 * A customer tab page that displays the customer's proposals by placing a FragmentCustomerPropose
 * in its inflated container. The Bundle given to setArguments supplies the customer uuid when
 * refresh() runs. Each refresh builds a new fragment and replaces the previous one through the
 * host FragmentActivity's support fragment manager.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerPropose;

public class CustomerTabViewPropose extends CustomerTabView
{
    private static final String TAG = "wang";
    private Context context;
    private Bundle arguments;
    private String customerUuid;
    private FragmentCustomerPropose proposeFragment;
    private String customerDetail;

    public CustomerTabViewPropose(Context context)
    {
        this(context, null);
    }
    public CustomerTabViewPropose(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTabViewPropose(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_customer_tab_propose, this);
    }

    public void setArguments(Bundle getBundle)
    {
        this.arguments = getBundle;
    }

    /**
     * Reads only "customerUuid" from the stored Bundle, which must already be set. A null Bundle
     * throws here.
     */
    public void loadProposeFragment()
    {
        this.customerUuid = this.arguments.getString("customerUuid");
        setDefaultFragment(customerUuid, R.id.view_customer_tab_propose_fragment);
    }
    private void setDefaultFragment(String uuid, int containerResourceId)
    {
        // This cast ties the view to a FragmentActivity host.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The second factory argument is always null here. Each refresh makes a fresh fragment,
        // and replace drops the old one from the container.
        proposeFragment = FragmentCustomerPropose.newInstance(uuid, null);
        proposeFragment.setUserVisibleHint(true);
        transaction.replace(containerResourceId, proposeFragment);
        transaction.commit();
    }
    @Override
    public void refresh() {
        loadProposeFragment();
    }
}
