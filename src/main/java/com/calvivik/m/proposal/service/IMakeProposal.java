/*
 * Single operation: build a proposal from a model, reporting results through a listener.
 */
package com.calvivik.m.proposal.service;

import android.content.Context;

import com.calvivik.m.proposal.bean.ProposalModel;

public interface IMakeProposal {

    void makeProposal(Context context, ProposalModel proposalModel, OnMakeProposalListener listener);

}
