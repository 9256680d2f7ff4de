package com.calvivik.m.customer.mvp.contract;

/**
 * The recent-active note tab: its view takes no data yet (the fragment shows only its empty list).
 */
public interface ActiveNoteContract {

    /**
     * Empty, so any data this tab shows needs a method added here first.
     */
    interface ActiveNoteView {
    }

    interface ActiveNotePresenter {
        void start();
    }
}
