package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerInteraction;

/**
 * The 动态 page of FragmentCustomerAll: hosts FragmentCustomerInteraction for the customer in its arguments, as the
 * other tabs host theirs. The context must be a FragmentActivity.
 */
public class CustomerDynamicView extends CustomerTabView {
    private Bundle arguments;

    public CustomerDynamicView(Context context) {
        super(context);
        inflate(context, R.layout.view_customer_tab_dynamic, this);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void refresh() {
        FragmentCustomerInteraction fragment = FragmentCustomerInteraction.newInstance(arguments.getString("customerUuid"));
        fragment.setUserVisibleHint(true);   // shown at once (no pager tells it), so its lazy load runs
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.view_customer_tab_dynamic_fragment, fragment)
                .commit();
    }
}
