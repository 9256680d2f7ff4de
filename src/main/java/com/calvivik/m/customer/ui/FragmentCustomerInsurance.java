/*
 * Inflates the customer insurance layout as this fragment's view and keeps the customer uuid
 * passed in through newInstance. onCreate reads the arguments before any view exists, and
 * onLazyLoad hands control to loadData.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.R;
import com.calvivik.m.customer.fragment.BaseLazyFragment;

public class FragmentCustomerInsurance extends BaseLazyFragment {
    private String customerUuid;

    private Bundle arguments;
    private View mContentView;

    public FragmentCustomerInsurance() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = createContentView(inflater, container);

        return mContentView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadData();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The "customerUuid" key must match the one read in loadArguments.
     */
    public static FragmentCustomerInsurance newInstance(String customerUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("customerUuid", customerUuid);
        FragmentCustomerInsurance fragment = new FragmentCustomerInsurance();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void loadArguments() {
        arguments = getArguments();
        // customerUuid stays null when no arguments were set.
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // resolved against the container; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_customer_insurance, null);
    }
}
