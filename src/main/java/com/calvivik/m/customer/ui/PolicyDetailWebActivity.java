/*
 * A web page activity built on WebBaseActivity; after the base setup, it replaces the action bar's
 * up indicator with selector_back_arrow.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;

public class PolicyDetailWebActivity extends WebBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    private void setupActionBar() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_back_arrow);
    }

}
