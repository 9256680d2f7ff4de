package com.calvivik.m.customer.mvp.contract;

/**
 * The recent-active phone tab: its view takes no data yet (the fragment shows only its empty list).
 */
public interface ActivePhoneContract {

    /**
     * Empty, so any data this tab shows needs a method added here first.
     */
    interface ActivePhoneView {
    }

    interface ActivePhonePresenter {
        void start();
    }
}
