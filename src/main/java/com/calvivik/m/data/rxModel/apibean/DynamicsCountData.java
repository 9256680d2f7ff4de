/*
 * Two reminder counts, for phone talks and for sent proposals, exposed through plain int getters
 * and setters.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * 动态-智能提醒数量
 */

public class DynamicsCountData {

    /**
     * These are primitive ints, so a count that was never set reads 0, not null.
     */
    private int phoneTalkCount;
    private int sendProposalCount;

    public int getPhoneTalkCount() {
        return phoneTalkCount;
    }

    public void setPhoneTalkCount(int phoneTalkCount) {
        this.phoneTalkCount = phoneTalkCount;
    }

    public int getSendProposalCount() {
        return sendProposalCount;
    }

    public void setSendProposalCount(int sendProposalCount) {
        this.sendProposalCount = sendProposalCount;
    }
}
