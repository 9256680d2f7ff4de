/*
 * Carries two flags and an InsuranceView, all set by its only constructor and exposed as public,
 * reassignable fields declared below it.
 */
package com.calvivik.m.proposal_v2.bean.event;

import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

public class NormalRiskCompleteEvent {


    /**
     * @param refreshTotalPremium 是否刷新主险和的保费
     * @param needVerifyProposal 是否需要检验投保单
     * @param insuranceView 需要更新的联动险种
     */
    public NormalRiskCompleteEvent(boolean refreshTotalPremium, boolean needVerifyProposal, InsuranceView insuranceView) {
        this.refreshTotalPremium = refreshTotalPremium;
        this.needVerifyProposal = needVerifyProposal;
        this.insuranceView = insuranceView;
    }

    public boolean refreshTotalPremium;
    public boolean needVerifyProposal;
    /**
     * Stored exactly as given; nothing here checks it for null.
     */
    public InsuranceView insuranceView;
}
