/*
 * Passes the policy layout and its container id to CustomerFragmentPageView, whose refresh()
 * places the fragment made here.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerPolicy;

/**
 * The 保单 page of FragmentCustomerAll: hosts FragmentCustomerPolicy.
 */
public class CustomerPolicyView extends CustomerFragmentPageView {

    public CustomerPolicyView(Context context) {
        super(context, R.layout.view_customer_tab_policy, R.id.view_customer_tab_policy_fragment);
    }

    /**
     * Runs on every refresh(), so each call builds a new FragmentCustomerPolicy that replaces the
     * previous one in the container.
     */
    @Override
    protected Fragment newFragment(String customerUuid) {
        return FragmentCustomerPolicy.newInstance(customerUuid);
    }
}
