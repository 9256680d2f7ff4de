/*
 * Loads recent searches for the value passed in as from and can clear them. loadNew stores from,
 * empties the shared items list, and on the io thread turns the result into a header row plus one
 * row holding the whole history, before the main thread hands that same list to the view.
 * clearHistory deletes the history for the same from, so loadNew must run first, and it reloads on
 * success.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.DeleteResult;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter extends ListPresenter<ListContract.ListDataView> {
    /**
     * Rows built by buildHistoryItems and passed directly to the view, so the view holds this very
     * list; loadNew clears it before each request.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Set by loadNew from its first argument, which must be an Integer; refresh and clearHistory
     * reuse it, and it is 0 until loadNew runs.
     */
    private int from;

    public SearchHistoryPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }


    public void loadNew(Object... p) {
        from = (int) p[0];
        EBTAPI apis = ApiManager.getApi();
        items.clear();
        apis.getSearchHistorys(from, 2, 1, 10)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<BaseDataResult<List<SearchHistory>>>() {
                    @Override
                    public void accept(BaseDataResult<List<SearchHistory>> result) {
                        buildHistoryItems(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataResult<List<SearchHistory>>>() {
                    @Override
                    public void accept(BaseDataResult<List<SearchHistory>> result) {
                        showItems(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }

    private void buildHistoryItems(BaseDataResult<List<SearchHistory>> result) {
        List<SearchHistory> data = result.getData();
        // With an empty or null history nothing is added, and the view receives an empty list.
        if (data != null && data.size() > 0) {
            ListItem header = new ListItem(0, "最近搜索");
            header.extra = false;
            items.add(header);
            items.add(new ListItem(1, data));
            if (items.size() == 1) {
                items.clear();
            }
        }
    }

    private void showItems(BaseDataResult<List<SearchHistory>> result) {
        iView.updateData(items);
    }

    private void showError(Throwable throwable) {
        NetworkUtils.handleError(mContext, throwable);
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew(from);
    }

    public void clearHistory() {
        EBTAPI apis = ApiManager.getApi();
        // Progress stays visible until showDeleteError or a negative delete count hides it; a
        // successful delete only starts a reload.
        iView.showProgress(true);
        apis.deleteSearchHistorys(from, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteResult>() {
                    @Override
                    public void accept(DeleteResult result) {
                        handleDeleteResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showDeleteError(throwable);
                    }
                });
    }

    private void handleDeleteResult(DeleteResult result) {
        if (result != null) {
            int deleteNum = result.getDeleteNum();
            LogUtils.e("num=" + deleteNum);
            // A count of 0 or more counts as success and reloads the list; a negative count only
            // hides progress, and a null result does nothing.
            if (deleteNum >= 0) {
                refresh();
            } else {
                iView.showProgress(false);
            }
        }

    }

    private void showDeleteError(Throwable throwable) {
        NetworkUtils.handleError(mContext, throwable);
        iView.showProgress(false);
    }


}
