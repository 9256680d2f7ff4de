package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A page of FragmentCustomerAll that hosts a fragment for the customer in its arguments, as the other tabs host
 * theirs, in its layout's container (an id of its own: all pages stand in one activity). The context must be a
 * FragmentActivity.
 */
abstract class CustomerFragmentPageView extends CustomerTabView {
    private final int containerId;
    private Bundle arguments;

    CustomerFragmentPageView(Context context, int layoutId, int containerId) {
        super(context);
        inflate(context, layoutId, this);
        // The layout is inflated into this view before any refresh looks up the container.
        this.containerId = containerId;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    protected abstract Fragment newFragment(String customerUuid);

    @Override
    public void refresh() {
        // setArguments must be called first, because without a Bundle this throws
        // NullPointerException; a Bundle without "customerUuid" passes null. Each refresh replaces
        // the previous fragment, and commit() applies the change later, not at once.
        Fragment fragment = newFragment(arguments.getString("customerUuid"));
        fragment.setUserVisibleHint(true);
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
