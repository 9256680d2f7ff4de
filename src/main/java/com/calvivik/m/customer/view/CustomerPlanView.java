package com.calvivik.m.customer.view;

import android.content.Context;

/**
 * The 计划书 page of FragmentCustomerAll: the CustomerTabViewPropose tab under the name the pager uses.
 */
public class CustomerPlanView extends CustomerTabViewPropose {

    /**
     * Only forwards the context; all behaviour comes from the parent tab.
     */
    public CustomerPlanView(Context context) {
        super(context);
    }
}
