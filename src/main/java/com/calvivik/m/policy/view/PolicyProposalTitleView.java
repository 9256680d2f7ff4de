/*
 * Shows the header of a proposal group: its name, plus a "more" link that appears only when the
 * group holds more than three items. `update` stores the bound `PolicyProposal`. A tap on the link
 * passes that stored proposal to the listener inherited from `ItemView`. Butter Knife fills the
 * annotated fields after the layout has been inflated.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;

public class PolicyProposalTitleView extends ItemView implements View.OnClickListener {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_more)
    TextView tv_more;
    PolicyProposal proposal;
    private Context mContext;

    public PolicyProposalTitleView(Context context) {
        this(context, null);
    }

    public PolicyProposalTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyProposalTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflate(mContext, R.layout.view_policy_proposal_title, this);
        // This has to come after `inflate`, because the binder looks up `tv_name` and `tv_more`
        // among the views that were just added. The listener below relies on `tv_more` being set
        // by it.
        ButterKnife.bind(this);
        tv_more.setOnClickListener(this);
    }


    @Override
    public void update(Object... obj) {

        proposal = (PolicyProposal) obj[0];
        tv_name.setText(proposal.name);
        // For example, four items show the link and three hide it. Both branches are needed
        // because the row may be reused for a different proposal.
        if (proposal.proposalItems.size() > 3)
            tv_more.setVisibility(VISIBLE);
        else
            tv_more.setVisibility(GONE);

    }


    @Override
    public void onClick(View v) {
        if (mOnclickListner != null) {
            // Passes the proposal from the latest `update`. If the link were tapped before any
            // binding, this would be null.
            mOnclickListner.onItemClick(v, proposal);
        }
    }


}
