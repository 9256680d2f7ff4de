/*
 * Loads policy products page by page as plain type 1 rows. loadNew resets to page 1, replaces the
 * rows and passes the paging info to the view. loadNext requests the page after currentPage and
 * appends, and currentPage advances only once that page arrives, so a failed load-more retries the
 * same page.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品列表
 */
public class PolicyProductsPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Last page received; it is reset by loadNew and raised only in appendData.
     */
    private int currentPage = 1;

    public PolicyProductsPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    public void loadNew(Object... p) {
        currentPage = 1;
        // Accepts a null argument array or a null first element; a map passed in gets page and
        // pageSize written into it.
        Map<String, String> params = p == null || p[0] == null ? new HashMap<String, String>() : (Map<String, String>) p[0];
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + PathConfig.PAGE_COUNT_LIMIT);
        ApiManager.getApi()
                .getPolicyProducts(params)
                .compose(RxTransformers.applyViewSchedulers(iView))
                .filter(getFilterForFootviewStatus(true))
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) {
                        showData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }

    private void showData(BaseDataResult result) {
        iView.updateData(createSectionItem((List) result.getData()));
        iView.updateCount(result.getPaging());
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    /**
     * Each element is wrapped unchanged as a type 1 row without any cast, so any element type
     * passes through; a null list gives an empty result.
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
        loadNew(new Object[]{null});
    }

    public void loadNext(Object... p) {
        // Unlike loadNew, this reads p[0] without checking p, so at least one argument is needed.
        // Right after loadNew, currentPage is 1 and this asks for page 2.
        Map<String, String> params = p[0] == null ? new HashMap<String, String>() : (Map<String, String>) p[0];
        params.put("page", "" + (currentPage + 1));
        params.put("pageSize", "" + PathConfig.PAGE_COUNT_LIMIT);
        ApiManager.getApi()
                .getPolicyProducts(params)
                .compose(RxTransformers.applyViewSchedulers(iView))
                .filter(getFilterForFootviewStatus(false))
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) {
                        appendData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showLoadMoreError(throwable);
                    }
                });
    }

    private void appendData(BaseDataResult result) {
        currentPage++;
        iView.updateDataAdd(createSectionItem((List) result.getData()));
    }

    private void showLoadMoreError(Throwable e) {
        e.printStackTrace();
        // Only the footer status changes on failure; the rows and currentPage stay, so the next
        // loadNext asks for the same page.
        iView.setFootStatus(4, true);
    }
}
