/*
 * Event that carries one proposal, set in the constructor and replaceable through the setter; null
 * is accepted.
 */
package com.calvivik.m.proposal.provider;

import com.calvivik.m.data.bean.Proposal;

/**
 * 携带计划书的事件
 */
public class ProposalEvent {

    private Proposal proposal;

    public ProposalEvent(Proposal proposal){
        this.proposal = proposal;
    }

    public Proposal getProposal() {
        return proposal;
    }

    public void setProposal(Proposal proposal) {
        this.proposal = proposal;
    }
}
