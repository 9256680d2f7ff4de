package com.calvivik.m.customer.view;

import android.content.Context;

/**
 * The 基本信息 page of FragmentCustomerAll: the CustomerTabViewProfile tab under the name the pager uses.
 */
public class CustomerBasicInfoView extends CustomerTabViewProfile {

    /**
     * Only forwards the context; all behaviour comes from the parent tab.
     */
    public CustomerBasicInfoView(Context context) {
        super(context);
    }
}
