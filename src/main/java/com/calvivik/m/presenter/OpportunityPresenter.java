/*
 * Loads opportunities one page at a time into the list view, wrapping each entry as a ListItem
 * whose view type is the entry's type. currentPage holds the last page shown. loadNew resets it to
 * 1 and replaces the list, while loadNext requests the following page and advances the counter
 * only when that page arrives. Marking an entry read reloads from the first page.
 */
package com.calvivik.m.presenter;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.OpportunityDataResult;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.android.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务机会与消息（proposal/bsnsOprtnty/list）分页加载；条目类型即机会的 type
 * （1 计划书被查看，2 提醒，3 云消息）。点开未读的一条时标为已读并重新加载。
 */
public class OpportunityPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Advanced only in loadNext's success handler, so a failed next page is requested again under
     * the same number.
     */
    private int currentPage = 1;

    public OpportunityPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    public void loadNew(Object... args) {
        // Reset before the request, so the next loadNext counts from page 1 even if this request
        // fails.
        currentPage = 1;
        ApiManager.getApi().getOpportunities(1, PathConfig.PAGE_COUNT_LIMIT)
                .compose(RxTransformers.<BaseDataResult<List<OpportunityDataResult>>>lifecycle(iView))
                .filter(getFilterForFootviewStatus(true))
                .subscribe(result -> iView.updateData(createItems(result.getData())), this::showError);
    }

    public void loadNext() {
        ApiManager.getApi().getOpportunities(currentPage + 1, PathConfig.PAGE_COUNT_LIMIT)
                .compose(RxTransformers.<BaseDataResult<List<OpportunityDataResult>>>lifecycle(iView))
                .filter(getFilterForFootviewStatus(false))
                .subscribe(result -> {
                    // For example, after loadNew currentPage is 1; the next call asks for page 2
                    // and sets the counter to 2 on success.
                    currentPage++;
                    iView.updateDataAdd(createItems(result.getData()));
                }, e -> iView.setFootStatus(4, true));
    }

    /**
     * id: the opportunity the user opened (only unread ones are handed in).
     */
    public void onItemClicked(int id) {
        // Any successful answer reloads the first page and the answer itself is ignored. Errors
        // are only logged, and the list stays unchanged.
        ApiManager.getApi().readMessage(id)
                .compose(RxTransformers.lifecycle(iView))
                .subscribe(response -> loadNew(), LogUtils::d);
    }

    private List<ListItem> createItems(List<OpportunityDataResult> list) {
        List<ListItem> items = new ArrayList<>();
        // A null data list gives an empty list of items.
        if (list != null) {
            for (OpportunityDataResult data : list) {
                items.add(new ListItem(data.getType(), data));
            }
        }
        return items;
    }

    private void showError(Throwable e) {
        NetworkUtils.showNetworkError(mContext, e);
        iView.errorData();
    }

    @Override
    public void refresh() {
        // Does the same as loadNew.
        loadNew();
    }
}
