package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerPolicy;

/**
 * The 保单 page of FragmentCustomerAll: hosts FragmentCustomerPolicy for the customer in its arguments, as the
 * other tabs host theirs. The context must be a FragmentActivity.
 */
public class CustomerPolicyView extends CustomerTabView {
    private Bundle arguments;

    public CustomerPolicyView(Context context) {
        super(context);
        inflate(context, R.layout.view_customer_tab_policy, this);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void refresh() {
        FragmentCustomerPolicy fragment = FragmentCustomerPolicy.newInstance(arguments.getString("customerUuid"));
        fragment.setUserVisibleHint(true);   // shown at once (no pager tells it), so its lazy load runs
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.view_customer_tab_policy_fragment, fragment)
                .commit();
    }
}
