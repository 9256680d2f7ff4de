package com.calvivik.m.proposal.listener;

/**
 * Told by a policy card when its plans change, so the maker screen can show or hide its buttons.
 */
public interface AddProposalListener {
    void updateCustomModuleVisible(boolean noBinding);

    /**
     * true shows the make-proposal action on the maker screen, false hides it.
     */
    void setMakeProposalVisible(boolean visible);
}
