/*
 * Holds the state behind one policy card: the policy shown, its insured person, the uuid of the
 * related proposal and whether the card is for a new policy. The constructor decides which policy
 * is held.
 */
package com.calvivik.m.proposal.presenter;

import android.content.Context;

import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.proposal.bean.InsurancePolicy;
import com.calvivik.m.proposal.view.ICardViewInsurancePolicy;

import java.util.UUID;

public class PresenterCardViewInsurancePolicy {

    public ProposalInsurant getInsurant() {
        return insurant;
    }

    public void setInsurant(ProposalInsurant insurant) {
        this.insurant = insurant;
    }

    /**
     * 投保单
     */
    private InsurancePolicy policy;

    /**
     * 被保人
     */
    private ProposalInsurant insurant;

    /**
     * 是否为新增投保策略
     */
    private boolean newPolicy;

    public boolean isNewPolicy() {
        return newPolicy;
    }

    /**
     * Changing the flag later doesn't create or replace the policy; only isNewPolicy sees the
     * change.
     */
    public void setNewPolicy(boolean newPolicy) {
        this.newPolicy = newPolicy;
    }

    /**
     * 关联该策略的计划书id
     */
    private String uuid;

    public PresenterCardViewInsurancePolicy(Context context, ICardViewInsurancePolicy view, boolean newPolicy, InsurancePolicy current, String uuid, ProposalInsurant insurant) {

        this.newPolicy = newPolicy;
        this.uuid = uuid;
        this.insurant = insurant;

        // A new policy gets a fresh InsurancePolicy with a random UUID id and a default name, and
        // current is ignored; otherwise current is kept as given, even if null.
        if (newPolicy) {
            this.policy = new InsurancePolicy();
            this.policy.setId(UUID.randomUUID().toString());
            this.policy.setName("保单一");
        } else {
            this.policy = current;
        }
    }

    public InsurancePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(InsurancePolicy policy) {
        this.policy = policy;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
