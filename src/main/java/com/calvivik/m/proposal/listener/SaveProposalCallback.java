/*
 * Result of ProposalPresenter.saveProposal: either the saved proposal's uuid or an error code.
 */
package com.calvivik.m.proposal.listener;

public interface SaveProposalCallback {
    void onSaveSuccess(String entityKey);

    void onSaveError(int errorCode);
}
