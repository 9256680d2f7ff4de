/*
 * Loads the active customers view. start checks connectivity, shows loading, fetches on an IO
 * thread and delivers on the main thread. On success the data is wrapped in
 * CustomerActiveListJson; on error only the message is passed on. destroy drops any pending
 * request.
 */
package com.calvivik.m.customer.mvp.presenter;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.customer.mvp.contract.ActiveAllContract;
import com.calvivik.m.customer.net.json.CustomerActiveListJson;
import com.calvivik.m.utils.android.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the agent's recently active customers (customer/active/customerList/get) for the view.
 */
public class ActiveAllPresenterImpl implements ActiveAllContract.ActiveAllPresenter {
    private final ActiveAllContract.ActiveAllView view;
    private final Context context;
    /**
     * Collects every subscription so destroy can cancel them together; clear, unlike dispose,
     * still accepts new subscriptions, so start works again afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ActiveAllPresenterImpl(ActiveAllContract.ActiveAllView view, Context context) {
        this.view = view;
        // Keeps the application context so a long request does not hold the Activity in memory.
        this.context = context.getApplicationContext();
    }

    @Override
    public void start() {
        // With no connection no request is made and loading is never shown, so hideLoading is not
        // called either.
        if (!NetworkUtils.isConnected(context)) {
            view.showNoNetwork();
            return;
        }
        view.showLoading();
        disposables.add(ApiManager.getApi()
                .getCustomerAllActive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    // The response's data is copied into a new CustomerActiveListJson because that
                    // is the type the view accepts.
                    CustomerActiveListJson json = new CustomerActiveListJson();
                    json.data = result.getData();
                    view.showActives(json);
                    // onLoadFinished comes only on success; on error the view gets just
                    // hideLoading and showError.
                    view.onLoadFinished();
                }, e -> {
                    view.hideLoading();
                    // getMessage can be null for some exceptions, so showError may receive null.
                    view.showError(e.getMessage());
                }));
    }

    @Override
    public void destroy() {
        disposables.clear();
    }
}
