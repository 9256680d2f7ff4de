/*
 * Screen that hosts FragmentPolicyCustomer in the frame_content container and passes it the "from"
 * value from the launching intent.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;

/**
 * 保单客户
 */
public class ActivityCustomerPolicy extends BaseActivity {
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_policy);
        ButterKnife.bind(this);
        // The launching intent must carry extras, or getExtras() returns null here. A missing
        // "from" key gives 0.
        from = getIntent().getExtras().getInt("from");
        initView();
    }

    private void initView() {
        setTitle("保单客户");
        FragmentPolicyCustomer fragment = FragmentPolicyCustomer.newInstance(from);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.frame_content, fragment);
        fragmentTransaction.commit();
    }


}
