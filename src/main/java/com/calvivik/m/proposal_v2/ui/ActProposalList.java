/*
 * Entry screen for the proposal list. A user who is not logged in gets a toast, is sent to
 * LoginActivity, and this activity finishes before any layout is set. A logged-in user gets the
 * layout with a FragmentProposalList added into content_frame under the tag
 * "proposal_list_fragment".
 */
package com.calvivik.m.proposal_v2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.AppBaseActivity;

public class ActProposalList extends AppBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!AppContext.getCurrentUser().isLogined()) {
            UiUtils.showToastSafe(getApplicationContext(), "您还没有登录");
            gotoLogin();
            finish();
            // The return skips setContentView and the fragment transaction once the activity is
            // finishing.
            return;
        }
        setContentView(R.layout.act_proposal_list);

        setDefaultFragment();
    }

    private void setDefaultFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content_frame, FragmentProposalList.newInstance(true), "proposal_list_fragment");
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void gotoLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }
}
