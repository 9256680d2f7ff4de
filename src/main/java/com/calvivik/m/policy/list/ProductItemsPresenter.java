/*
 * Shows a product list that the caller already holds, without a network request. loadNew keeps the
 * list for refresh and emits it as a single value through the shared schedulers, and the observer
 * turns it into type 1 rows for the view. Errors only tell the view to show its error state.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品条目列表
 */
public class ProductItemsPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Starts as an empty list, so a refresh before any loadNew shows no rows.
     */
    private List lastItems = new ArrayList<>();

    public ProductItemsPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    public void loadNew(Object... p) {


        // The first argument must be the list itself; it is stored by reference, so changes the
        // caller makes later show up on refresh.
        lastItems = (List) p[0];
        Observable.fromArray(lastItems)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        showItems((List<ProductItemsBean>) o);
                    }

                    public void showItems(List<ProductItemsBean> items) {
                        iView.updateData(createSectionItem(items));
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.errorData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Elements are wrapped unchanged as type 1 rows; a null list gives an empty result.
     */
    public List<ListItem> createSectionItem(List dataList) {
        List<ListItem> items = new ArrayList<>();
        if (dataList == null) {
            return items;
        }
        for (int i = 0; i < dataList.size(); i++) {
            items.add(new ListItem(1, dataList.get(i)));
        }
        return items;
    }

    @Override
    public void refresh() {
        // Reloads the most recently supplied product list.
        loadNew(lastItems);
    }
}
