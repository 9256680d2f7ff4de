/*
 * Loads messages of one type page by page and flattens them into rows grouped under date headers.
 * loadNew, which refresh also calls, resets to page 1 and clears the seen dates before requesting.
 * loadNext asks for the following page. Each reply passes a filter that sets the footer status
 * from its message count and decides whether to forward it. Forwarded pages become type-3 header
 * rows for unseen dates, followed by type-2 message rows. readMsg reports a message as read and
 * only logs the outcome.
 */
package com.calvivik.m.msgnote.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.model.data.Constants;
import com.calvivik.m.ApiManager;
import com.calvivik.m.msgnote.bean.ReadMsgBean;
import com.calvivik.m.msgnote.bean.TypeMsgItems;
import com.calvivik.m.utils.PathConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeMsgListPresenter extends ListPresenter<ListContract.ListDataView> {
    public TypeMsgListPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    /**
     * Last page shown; reset to 1 by a refresh and advanced only in onMoreLoaded.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Kept from the last loadNew that had arguments, so refresh (which passes none) and loadNext
     * reuse it.
     */
    int type = 0;

    /**
     * The first argument, if given, must be an Integer, otherwise a ClassCastException is thrown.
     */
    public void loadNew(Object... objs) {
        if (objs != null && objs.length > 0) {
            type = (Integer) objs[0];
        }
        requestMsgList(true, type);
    }

    private void requestMsgList(boolean isOnRefresh, int type) {
        // Clearing loadedDates lets the first page's date headers appear again after a refresh.
        if (isOnRefresh) {
            this.currentPage = 1;
            loadedDates.clear();
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("page", currentPage + "");
        params.put("pageSize", PathConfig.PAGE_COUNT_LIMIT + "");
        iView.showProgress(true);
        ApiManager.getService().getTypeMsgList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(this.createResultConsumer(isOnRefresh))
                .subscribe((Consumer<BaseDataResult>) result -> handleResult(result),
                        (Consumer<Throwable>) throwable -> handleError(throwable));

    }

    private void handleResult(BaseDataResult listBaseDataResult) {
        List<TypeMsgItems> listData = (List<TypeMsgItems>) listBaseDataResult.getData();
        iView.updateData(createSectionItem(listData));
    }

    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew();
    }

    public void loadNext(Object... objects) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // Requests the next page without changing currentPage, so after a failure a retry asks for
        // the same page.
        params.put("page", currentPage + 1 + "");
        params.put("pageSize", PathConfig.PAGE_COUNT_LIMIT + "");

        ApiManager.getService().getTypeMsgList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(this.createResultConsumer(false))
                .subscribe((Consumer<BaseDataResult>) result -> onMoreLoaded(result),
                        (Consumer<Throwable>) throwable -> handleLoadMoreError(throwable));
    }

    private void onMoreLoaded(BaseDataResult listBaseDataResult) {
        // Advances only once a page has passed the filter; an empty load-more page is dropped and
        // the page number stays.
        currentPage++;
        List<TypeMsgItems> listData = (List<TypeMsgItems>) listBaseDataResult.getData();
        iView.updateDataAdd(createSectionItem(listData));
    }

    private void handleLoadMoreError(Throwable throwable) {
        throwable.printStackTrace();
        iView.setFootStatus(4, true);
    }


    /**
     * Runs on the main thread and only sets the footer status; its boolean
     * decides whether the result is passed on.
     */
    protected <T> Predicate<BaseDataResult<List<T>>> createResultConsumer(final boolean isOnRefresh) {
        return result -> onListResult(isOnRefresh, result);
    }

    /**
     * Counts messages across all date groups of the page, not the groups themselves. An empty
     * refresh sets footer 1 and returns true, so the empty page is still forwarded to updateData.
     * An empty load-more sets footer 3 and returns false. A non-empty page sets footer 3 if it has
     * fewer messages than Constants.PAGE_COUNT_LIMIT, otherwise footer 2.
     */
    private boolean onListResult(boolean isOnRefresh, BaseDataResult result) {
        List<TypeMsgItems.TypeMsg> listData = new ArrayList<>();
        List<TypeMsgItems> list = (List<TypeMsgItems>) result.getData();
        for (int i = 0; i < list.size(); i++) {
            listData.addAll(list.get(i).getItems());
        }

        if (result == null || listData.size() == 0) {
            if (!isOnRefresh) {
                iView.setFootStatus(3, true);
            } else {
                iView.setFootStatus(1, true);
            }

            return isOnRefresh;
        }


        if (listData.size() < Constants.PAGE_COUNT_LIMIT) {
            iView.setFootStatus(3, true);
        } else {
            iView.setFootStatus(2, true);
        }

        return true;
    }

    /**
     * Dates that already have a header; kept across pages so a date that spans two pages gets only
     * one header.
     */
    Set<String> loadedDates = new HashSet<>();

    /**
     * Example: a fresh first page with group A holding two messages and group B holding one gives
     * rows [3:A, 2, 2, 3:B, 2]. A next page that starts with B again adds only B's messages.
     */
    public List<ListItem> createSectionItem(List list) {
        List<ListItem> listItems = new ArrayList<ListItem>();
        for (int i = 0; i < list.size(); i++) {
            TypeMsgItems typeMsgItems = (TypeMsgItems) list.get(i);

            if (!loadedDates.contains(typeMsgItems.getDate())) {
                listItems.add(new ListItem(3, typeMsgItems.getDate()));
                loadedDates.add(typeMsgItems.getDate());
            }

            List<TypeMsgItems.TypeMsg> typeMsgs = typeMsgItems.getItems();
            for (TypeMsgItems.TypeMsg typeMsg : typeMsgs) {
                listItems.add(new ListItem(2, typeMsg));
            }
        }
        return listItems;
    }

    /**
     * The outcome is never passed to the view; success and failure are only logged.
     */
    public void readMsg(final int msgId) {
        ApiManager.getService().readMsg(msgId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseDataResult<ReadMsgBean>>) result -> TypeMsgListPresenter.onReadResult(msgId, result),
                        (Consumer<Throwable>) throwable -> logReadError(throwable));
    }

    private static void onReadResult(int msgId, BaseDataResult result) {
        LogUtils.i(msgId + " is readed");
    }

    private static void logReadError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
