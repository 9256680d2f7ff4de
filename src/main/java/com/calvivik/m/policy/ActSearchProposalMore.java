/*
 * Hosts a proposal list screen for a search text: onCreate sets the layout, binds the
 * proposal_root container and subscribes to the default EventBus, and init places a
 * FrgChooseByProposals built from the intent's "data" extra into that container. Posting an
 * EventFinishAct on that bus closes the screen, and onDestroy ends the subscription.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.policy.bean.EventFinishAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索 更多计划书
 */

public class ActSearchProposalMore extends BaseActivity {

    @BindView(R.id.proposal_root)
    FrameLayout frameLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_search_more_proposal);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        super.init();
        // The extra must be a String; a missing one leaves the title unset and the container
        // empty.
        String serializable = (String) getIntent().getSerializableExtra("data");
        if (serializable == null) return;
        setTitle("\u66f4\u591a\u8ba1\u5212\u4e66");

        FrgChooseByProposals frgChooseByProposals = FrgChooseByProposals.newInstance(serializable);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.proposal_root, frgChooseByProposals);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onCreate; without it the bus would keep a reference to
        // the destroyed activity and could still call onEvent on it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }
}
