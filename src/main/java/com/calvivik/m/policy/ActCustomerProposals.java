/*
 * Lists one customer's proposals. A PolicyProposal arrives as the serializable "data" extra, its
 * proposalItems go to the list view, and the title is the customer's name followed by a fixed
 * suffix. The screen also closes itself when an EventFinishAct is posted while it is registered,
 * between onCreate and onDestroy.
 */
package com.calvivik.m.policy;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.view.PolicyCustomerProposalListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActCustomerProposals extends BaseActivity {

    @BindView(R.id.pclistView)
    PolicyCustomerProposalListView pclistView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_proposal_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        super.init();

        PolicyProposal policyProposal = (PolicyProposal) getIntent().getSerializableExtra("data");
        // Without the extra the list stays empty and the title is left unchanged.
        if (policyProposal == null) {
            return;
        }
        List<PolicyProposalItem> datas = policyProposal.proposalItems;
        pclistView.update(datas);
        // The name is concatenated as is, so a null name shows as the text "null".
        setTitle(policyProposal.name + "的计划书");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }

}
