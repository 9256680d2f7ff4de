/*
 * Loads every active customer from the API and shows them through the list view. loadNew
 * subscribes on the io scheduler and observes on the main thread, so buildItems and then showItems
 * run on the main thread for each result. buildItems refills the shared items list, and showItems
 * hands that list to the view. A failure goes to handleError instead and leaves items as they
 * were, and refresh repeats loadNew.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.entity.CustomerSimple;

import java.util.ArrayList;
import java.util.List;

public class CustomerListPresenter extends ListPresenter<ListContract.ListDataView> {
    /**
     * Reused across loads: it is cleared and refilled in place and passed itself to the view, so
     * the view holds the same list object every time.
     */
    private List<ListItem> items = new ArrayList<>();
    public CustomerListPresenter(Context mContext, ListContract.ListDataView iView){
        super(mContext,iView);

    }

    /**
     * The varargs are ignored, and every call fetches the full active list.
     */
    public void  loadNew(Object... param ) {
         ApiManager.getApi()
                .getCustomerAllActive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                 .doOnNext((io.reactivex.functions.Consumer<BaseDataResult<List<CustomerSimple>>>) result -> {
                        buildItems(result);
                    })
                .subscribe(result -> {
                            showItems(result);
                        }
                        , e -> {
                            handleError(e);
                        });
    }
    private void  buildItems(BaseDataResult result){
        items.clear();
        // Unchecked cast, because result is used as a raw BaseDataResult here.
        List<CustomerSimple> userRespData = (List<CustomerSimple>)result.getData();
        // A null or empty data list leaves items empty, so the view is updated with no rows.
        if(userRespData!=null && userRespData.size()>0) {
            for (int i = 0; i < userRespData.size(); i ++) {
                // Each customer is wrapped in its own ListItem tagged 111, keeping the server's
                // order.
                ListItem item = new ListItem(111,userRespData.get(i));
                items.add(item);
            }
        }
    }
    private void showItems( BaseDataResult result){
         iView.updateData(items);
    }
    private  void handleError(Throwable e){
        NetworkUtils.showError(mContext,e);
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew();
    }

}
