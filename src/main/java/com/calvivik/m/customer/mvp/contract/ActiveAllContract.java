package com.calvivik.m.customer.mvp.contract;

import com.calvivik.m.customer.net.json.CustomerActiveListJson;

/**
 * The recently active customers tab: the presenter loads the list, the view shows it.
 */
public interface ActiveAllContract {

    interface ActiveAllView {
        /**
         * Shown instead of the loading state. No request is made in that case.
         */
        void showNoNetwork();

        void showLoading();

        void hideLoading();

        void showError(String errorMsg);

        /**
         * Called after showActives, and only on success.
         */
        void onLoadFinished();

        void showActives(CustomerActiveListJson result);
    }

    interface ActiveAllPresenter {
        void start();

        void destroy();
    }
}
