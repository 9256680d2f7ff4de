package com.calvivik.m.customer.mvp.contract;

/**
 * The recent-active proposal tab: its view takes no data yet (the fragment shows only its empty list).
 */
public interface ActiveProposalContract {

    /**
     * Empty, so any data this tab shows needs a method added here first.
     */
    interface ActiveProposalView {
    }

    interface ActiveProposalPresenter {
        void start();
    }
}
