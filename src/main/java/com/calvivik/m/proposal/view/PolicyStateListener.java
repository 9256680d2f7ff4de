package com.calvivik.m.proposal.view;

/**
 * Told by the policy presenter when the policy has a master product, so more insurants may be added.
 */
public interface PolicyStateListener {
    /**
     * Implementations show the control for adding another insurant; nothing here hides it again.
     */
    void showAddButton();
}
