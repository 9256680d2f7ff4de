/*
 * Loads all policy customers and turns them into a flat list of letter headers and customer rows
 * for ListViewPolicyCustomer. loadNew fetches on an IO thread and builds the items on the main
 * thread. It then hands them to the view and posts EventPolicyCustomerData, so
 * FragmentPolicyCustomer can show or hide its alphabet strip. The same item list is read back
 * through getItems for scrolling by letter.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventPolicyCustomerData;
import com.calvivik.m.customer.helper.CustomerConverter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 保单客户
 */
public class PolicyCustomerPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Rebuilt in place on each load. getItems returns this same list object, so callers see the
     * results of later loads.
     */
    private List<ListItem> items = new ArrayList<>();

    public List<ListItem> getItems() {
        return items;
    }

    public PolicyCustomerPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    public void loadNew(Object... params) {
        // The params are ignored, so every call fetches the full list again. The view's lifecycle
        // transformer is applied before the handlers, and buildItems in doOnNext runs before
        // onDataLoaded, so the items are complete when the view is updated.
        ApiManager.getEbtApiService().getCustomerAllPolicy(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(iView.getLifeTransformer())
                .doOnNext( baseDataResult -> buildItems(baseDataResult))
                .subscribe( baseDataResult -> onDataLoaded(baseDataResult), throwable -> onLoadError(throwable));
    }

    private void buildItems(BaseDataResult customerList) {
        items.clear();
        List data = (List) customerList.getData();
        if(data != null && data.size() > 0) {
            List<CustomerSimple> customers = CustomerConverter.assignSortKeys(data);

            String preKey = "";
            for(int i = 0; i < customers.size(); i++) {
                String curKey = customers.get(i).getSortKeyChar();
                // A type 1 header is added whenever the sort key differs from the previous
                // customer's key, ignoring case. Keys A, a, B give: header A, two customers,
                // header B, one customer.
                if (!curKey.equalsIgnoreCase(preKey)) {
                    ListItem header = new ListItem(1, curKey);//标题栏
                    items.add(header);
                    preKey = curKey;
                }
                ListItem item = new ListItem(2, customers.get(i));
                items.add(item);
            }
        }
    }

    private void onDataLoaded(BaseDataResult result){
        iView.updateData(items);
        // true enables the fragment's alphabet strip; onLoadError posts false to hide it.
        EventBus.getDefault().post(new EventPolicyCustomerData(true));
    }

    private void onLoadError(Throwable e){
        NetworkUtils.showNetworkError(mContext, e);
        iView.errorData();
        EventBus.getDefault().post(new EventPolicyCustomerData(false));
    }

    @Override
    public void refresh() {
        loadNew();
    }
}
