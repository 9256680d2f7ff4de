/*
 * Loads one customer's proposals for a list view, creating one item of type 111 for each returned
 * entry. The request runs on an IO thread, and buildItems runs in doOnNext on the main thread
 * before onDataLoaded. Every finished load, whether it succeeds or fails, posts
 * DraftUpdateCompleteEvent; a successful load also posts EventEmpty.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.event.EventEmpty;
import com.calvivik.m.proposal_v2.bean.event.DraftUpdateCompleteEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProposePresenter extends ListPresenter<ListContract.ListDataView> {

    private List<ListItem> items = new ArrayList<>();
    /**
     * Stored by loadNew so that refresh can repeat the request for the same customer.
     */
    String customerId;

    public ProposePresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    public void loadNew(Object... params) {
        // params[0] must be the customer id as a String; any other type throws ClassCastException.
        customerId = (String) params[0];

        ApiManager.getEbtApiService().getProposalListByCustomerId(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext( baseDataResult -> buildItems(baseDataResult))
                .subscribe( baseDataResult -> onDataLoaded(baseDataResult), throwable -> onLoadError(throwable));
    }

    private void buildItems(BaseDataResult result) {
        items.clear();
        List data = (List) result.getData();
        if(data != null && data.size() > 0) {
            for(int i = 0; i < data.size(); i++) {
                ListItem item = new ListItem(111, data.get(i));
                items.add(item);
            }
        }
    }
    private void onDataLoaded(BaseDataResult result) {
        iView.updateData(items);
        // EventEmpty carries true when the load returned no items.
        EventBus.getDefault().post(new EventEmpty( items.size()<= 0));
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
    }
    private void onLoadError(Throwable e) {
        NetworkUtils.showNetworkError(mContext, e);
        // Posted on failure too, so listeners waiting for completion are told about every load.
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew(customerId);
    }
}
