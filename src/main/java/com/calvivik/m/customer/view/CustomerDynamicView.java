/*
 * Gives CustomerFragmentPageView this page's layout, container id and fragment factory, so each
 * refresh() swaps in a new FragmentCustomerInteraction for the customer uuid held in the
 * arguments.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerInteraction;

/**
 * The 动态 page of FragmentCustomerAll: hosts FragmentCustomerInteraction.
 */
public class CustomerDynamicView extends CustomerFragmentPageView {

    public CustomerDynamicView(Context context) {
        super(context, R.layout.view_customer_tab_dynamic, R.id.view_customer_tab_dynamic_fragment);
    }

    @Override
    protected Fragment newFragment(String customerUuid) {
        return FragmentCustomerInteraction.newInstance(customerUuid);
    }
}
