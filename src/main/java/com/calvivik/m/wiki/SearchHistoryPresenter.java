/*
 * Builds the search screen list from two chained requests and hands it to the view. loadNew
 * fetches up to ten history entries on an IO thread and folds the category 2 keywords into one
 * grouped row under a title. It then requests the likely brands and appends them under a second
 * title, whose divider depends on whether history rows exist. Both steps write the shared items
 * list and lastIndex, so the second step reads what the first one left. clearHistory deletes the
 * history on the server and reloads through refresh when the reported count is not negative.
 */
package com.calvivik.m.wiki;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.DeleteResult;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Cleared at the start of each load; both build steps append to it before it is pushed to the
     * view.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Source code taken from loadNew; it is reused by refresh and as the first argument of the
     * delete request.
     */
    private int from;
    public int lastIndex = 0;
    public int loadedCount = 0;

    public SearchHistoryPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    /**
     * Expects objects[0] to be an Integer source code; SearchHistoryView passes its own update
     * arguments straight through.
     */
    public void loadNew(Object... objects) {
        from = (Integer) objects[0];
        EBTAPI ebtapi = ApiManager.getApi();
        items.clear();
        lastIndex = 0;
        loadedCount = 0;
        // The likely-brands request runs inside flatMap, so it starts only after the history rows
        // are built.
        ebtapi.getSearchHistorys(from, 2, 1, 10)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<BaseDataResult<List<SearchHistory>>>() {
                    @Override
                    public void accept(BaseDataResult<List<SearchHistory>> result) throws Exception {
                        buildHistoryItems(result);
                    }
                })
                .flatMap((Function) new Function<BaseDataResult, ObservableSource>() {
                    @Override
                    public ObservableSource apply(BaseDataResult baseDataResult) throws Exception {
                        //可能性较大的产品
                        return ebtapi.getBrandsMaybeSearch();
                    }
                })
                .doOnNext(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) throws Exception {
                        buildMaybeBrandItems(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) throws Exception {
                        showItems(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showLoadError(throwable);
                    }
                });

    }

    private void buildHistoryItems(BaseDataResult result) {
        List<SearchHistory> list = (List<SearchHistory>) result.getData();
        if (list != null && list.size() > 0) {
            ListItem title = new ListItem(0, "搜索记录");
            // False hides the divider on this first title.
            title.extra = false;
            items.add(title);
            List<Brand> history = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Only category 2 entries count, and each keeps just its keyword, stored as a
                // Brand's short name.
                if (list.get(i).getCategory() == 2) {
                    Brand brand = new Brand();
                    brand.setBrandShortName(list.get(i).getKeyword());
                    history.add(brand);
                }
            }
            if (history.size() > 0) {
                // All keywords share one row of view type 1 whose data is the whole list, not one
                // row per keyword.
                ListItem productType = new ListItem(1, history);
                items.add(productType);
            }
            // With no category 2 entries only the title was added, so the section is dropped.
            if (items.size() == 1) {
                items.clear();
            }
            // Ends as 1 when the grouped row exists and -1 when the section was dropped; it stays
            // 0 if the result had no entries.
            lastIndex = items.size() - 1;
        }
    }

    private void buildMaybeBrandItems(BaseDataResult result) {
        ListItem maybe = new ListItem(0, "可能要搜索的");
        // Shows the divider only when history rows come before it. Example: title plus grouped row
        // gives lastIndex 1 and true; an empty history leaves 0 and a dropped one leaves -1, and
        // both give false.
        maybe.extra = lastIndex > 0;
        items.add(maybe);

        List<Brand> maybeBrands = (List<Brand>) result.getData();
        if (maybeBrands != null && maybeBrands.size() > 0) {
            for (Brand brand : maybeBrands) {
                ListItem item = new ListItem(2, brand);
                // Likely-brand rows carry no extra data.
                item.extra = null;
                items.add(item);
            }
        }
    }

    /**
     * The result argument is unused; the view shows the accumulated items list.
     */
    private void showItems(BaseDataResult result) {
        iView.updateData(items);
    }

    private void showLoadError(Throwable throwable) {
        NetworkUtils.handleError(mContext, throwable);
        iView.errorData();
    }

    @Override
    public void refresh() {
        // Reloads with the last source; before any loadNew this is the default 0.
        loadNew(from);
    }


    /**
     * Shows progress first. Progress is hidden here only on a negative count or an error, while a
     * successful delete goes through refresh to rebuild the list.
     */
    public void clearHistory() {
        EBTAPI ebtapi = ApiManager.getApi();
        iView.showProgress(true);
        ebtapi.deleteSearchHistorys(from, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteResult>() {
                    @Override
                    public void accept(DeleteResult result) throws Exception {
                        onDeleteResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onDeleteError(throwable);
                    }
                });


    }

    private void onDeleteResult(DeleteResult result) {
        if (result != null) {
            int num = result.getDeleteNum();
            LogUtils.e("num=" + num);
            // A count of zero or more is treated as success and reloads; a negative count only
            // stops the progress indicator.
            if (num >= 0) {
                refresh();
            } else {
                iView.showProgress(false);
            }
        }
    }

    /**
     * Reports the failure and hides progress; the list stays as it was.
     */
    private void onDeleteError(Throwable throwable) {
        NetworkUtils.handleError(mContext, throwable);
        iView.showProgress(false);
    }
}
