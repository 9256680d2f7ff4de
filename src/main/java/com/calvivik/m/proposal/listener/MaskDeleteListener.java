package com.calvivik.m.proposal.listener;

/**
 * Told when the master product of a card is deleted.
 */
public interface MaskDeleteListener {
    /**
     * Called once a card's master product is deleted.
     */
    void clearProposalName();
}
