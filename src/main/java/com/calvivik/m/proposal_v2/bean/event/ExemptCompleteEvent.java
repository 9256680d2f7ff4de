/*
 * Holds two boolean flags set by the constructor but left public, so receivers read them directly
 * and could also reassign them.
 */
package com.calvivik.m.proposal_v2.bean.event;

public class ExemptCompleteEvent {

    public boolean refreshTotalPremium;
    public boolean needVerifyProposal;

    public ExemptCompleteEvent(boolean refreshTotalPremium, boolean needVerifyProposal) {
        this.refreshTotalPremium = refreshTotalPremium;
        this.needVerifyProposal = needVerifyProposal;
    }
}
