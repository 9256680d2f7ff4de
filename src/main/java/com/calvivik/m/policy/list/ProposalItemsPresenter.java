/*
 * Displays proposal items that the caller passes in, with no network request. loadNew remembers
 * the list for refresh and emits it once through the shared schedulers. The observer builds one
 * type 1 row per item and replaces the view's rows, and an error only switches the view to its
 * error state.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划书条目列表
 */
public class ProposalItemsPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Null until the first loadNew; refresh covers that case.
     */
    private List lastItems;

    public ProposalItemsPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    public void loadNew(Object... p) {
        lastItems = (List) p[0];

        // The whole list is emitted as one value, so onNext runs once and receives the list, not
        // its elements.
        Observable.fromArray((List) p[0])
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        showItems((List<PolicyProposalItem>) o);
                    }

                    public void showItems(List<PolicyProposalItem> items) {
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
     * One type 1 row per element, in list order; a null list gives no rows.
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
        // Reloads the most recently supplied list, or an empty one if none was given yet.
        loadNew(lastItems != null ? lastItems : new ArrayList<>());
    }
}
