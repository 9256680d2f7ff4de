/*
 * A customer tab page that hosts the customer profile fragment in its inflated container.
 * setArguments stores the Bundle. refresh() reads the customer uuid and detail from it, then swaps
 * in a new FragmentCustomerProfile through the FragmentActivity's support fragment manager.
 * Calling refresh before setArguments fails on the null Bundle.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerProfile;

public class CustomerTabViewProfile extends CustomerTabView
{
    private static final String TAG = "wang";
    private Context context;
    private Bundle arguments;
    private String customerUuid;
    private FragmentCustomerProfile profileFragment;
    private String customerDetail;

    public CustomerTabViewProfile(Context context)
    {
        this(context, null);
    }
    public CustomerTabViewProfile(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTabViewProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_customer_tab_profile, this);
    }

    public void setArguments(Bundle getBundle)
    {
        this.arguments = getBundle;
    }

    /**
     * Both keys are read on every refresh, so a Bundle replaced through setArguments takes effect
     * on the next refresh. Only the uuid and the fixed "customer_detail_edit" string reach the
     * fragment.
     */
    public void loadProfileFragment()
    {
        this.customerUuid = this.arguments.getString("customerUuid");
        this.customerDetail = this.arguments.getString("customer_detail");
        setDefaultFragment("customer_detail_edit",customerUuid, R.id.view_customer_tab_profile_fragment);
    }
    private void setDefaultFragment(String create, String uuid, int containerResourceId)
    {
        // The host Context must be a FragmentActivity, or this cast throws.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is built from null, the mode string, the uuid and the flags true and false.
        // replace then discards any profile fragment the container held, and commit queues the
        // transaction for later execution.
        profileFragment = FragmentCustomerProfile.newInstance(null, create, uuid, true, false);
        profileFragment.setUserVisibleHint(true);
        transaction.replace(containerResourceId, profileFragment);
        transaction.commit();
    }



    @Override
    public void refresh()
    {
        loadProfileFragment();
    }
}
