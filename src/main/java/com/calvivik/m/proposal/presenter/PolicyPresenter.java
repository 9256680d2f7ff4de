package com.calvivik.m.proposal.presenter;

import android.content.Context;

import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.proposal.bean.InsurancePolicy;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.view.PolicyStateListener;

import java.util.UUID;

/**
 * Holds the policy a card edits: a new policy for a new card, or the saved one being edited.
 */
public class PolicyPresenter {
    private final PolicyStateListener view;
    private final boolean isNew;
    private final InsurancePolicy insurancePolicy;
    private final String proposalUuid;

    public PolicyPresenter(Context context, PolicyStateListener view, boolean isNew, InsurancePolicy insurancePolicy, String proposalUuid, ProposalInsurant insurant) {
        this.view = view;
        this.isNew = isNew;
        this.proposalUuid = proposalUuid;
        // A null policy means a new card. It gets a fresh random UUID as its policy id.
        if (insurancePolicy == null) {
            insurancePolicy = new InsurancePolicy();
            insurancePolicy.setPolicyId(UUID.randomUUID().toString());
        }
        this.insurancePolicy = insurancePolicy;
        InsurantPlan masterPlan = insurancePolicy.getMasterPlan();
        // A saved policy that has its master product may take more insurants.
        if (masterPlan != null && masterPlan.getMasterDesign() != null) {
            view.showAddButton();
        }
    }

    /**
     * Whether the card's plan views are new (true) or restore a saved plan (false).
     */
    public boolean getProductBridge() {
        // Returns the isNew flag given to the constructor.
        return isNew;
    }

    public String getProposalUuid() {
        return proposalUuid;
    }

    public InsurancePolicy getInsurancePolicy() {
        return insurancePolicy;
    }
}
