/*
 * Presenter for product search, tied to its view through the base presenter; start and onSearch
 * both have empty bodies, so neither changes the view nor sends a request.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.SearchProductContract;

public class SearchProductPresenter extends BasePresenter<SearchProductContract.View> implements SearchProductContract.Presenter {

    public SearchProductPresenter(Context context, SearchProductContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {

    }

    @Override
    public void onSearch(String productName) {

    }

}
