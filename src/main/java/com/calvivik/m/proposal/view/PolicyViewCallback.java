package com.calvivik.m.proposal.view;

import com.calvivik.m.data.bean.ProposalInsurant;

/**
 * Told by a plan view of a policy card when its master product is chosen, its plan changes or it asks
 * to be removed.
 */
public interface PolicyViewCallback {
    void showAddButton();

    /**
     * Fires on any change to the plan list, including the card's own plans.
     */
    void onPlanListChanged();

    /**
     * Carries the card view, its insurant and both master flags so the receiver can remove that
     * card.
     */
    void onPlanRemoveRequest(BaseCardView planView, boolean isMasterPlan, ProposalInsurant insurant, boolean isMasterProductExist);
}
