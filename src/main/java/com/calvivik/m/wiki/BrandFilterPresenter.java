/*
 * Builds the brand picker list in two network steps and hands it to the view. loadNew resets the
 * shared state and fetches search history on an IO thread. It turns up to three brand entries into
 * a history section, then chains into a request for the current company's brands and appends an
 * all-brands section. Both build steps append to the same items list in that order, and only the
 * finished list is pushed to the view on the main thread. A failure in either request goes to
 * showLoadError, and refresh repeats loadNew with the last brand and source.
 */
package com.calvivik.m.wiki;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.TempDividerBrand;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BrandFilterPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Shared by both build steps and cleared at the start of each load, so a reload does not
     * duplicate rows.
     */
    private List<ListItem> items = new ArrayList<>();
    private int from; //2:制作建议书
    /**
     * Brand to show as checked; it is passed to each all-brands row through its TempDividerBrand.
     */
    private Brand selectedBrand;
    /**
     * Index of the last history row: stays 0 if the history result had no entries, becomes -1 if
     * every entry was skipped, otherwise it is the title plus the brand rows minus one, at most 3.
     */
    public int lastIndex = 0;
    public int loadedCount = 0;

    public BrandFilterPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    /**
     * Expects objects[0] to be a Brand, which may be null so that nothing is checked, and
     * objects[1] to be an Integer source code; wrongly typed arguments throw here.
     */
    public void loadNew(Object... objects) {
        selectedBrand = (Brand) objects[0];
        from = (Integer) objects[1];
        EBTAPI ebtapi = ApiManager.getApi();
        items.clear();
        lastIndex = 0;
        loadedCount = 0;
        // The brand request is made inside flatMap, so it starts only after the history result has
        // been turned into rows.
        ebtapi.getSearchHistorys(from, 1, 1, 4)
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
                         return fetchBrands(ebtapi, baseDataResult);
                    }
                })
                .doOnNext(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) throws Exception {
                        buildAllBrandItems(result);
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
            // Section title row of view type 0; it is removed again below if no brand rows follow
            // it.
            ListItem title = new ListItem(0, "历史记录");
            items.add(title);
            for (int i = 0; i < list.size(); i++) {
                // Only category 1 entries become brand rows; other entries are skipped and do not
                // count toward the limit.
                if (list.get(i).getCategory() == 1) {
                    Brand brand = new Brand();
                    Integer brandId = list.get(i).getSearchId();
                    // 100000 is the id of the recommended-products entry
                    if (brandId == 100000) {
                        continue;
                    }
                    brand.setBrandId(brandId);
                    brand.setBrandShortName(list.get(i).getKeyword());
                    brand.setIsOpenInsurance(list.get(i).getIsOpenInsurance());
                    ListItem brandItem = new ListItem(1, brand);
                    TempDividerBrand tempDividerBrand = new TempDividerBrand();
                    tempDividerBrand.setShowDivider(true);
                    brandItem.extra = tempDividerBrand;
                    items.add(brandItem);
                    // Stops once the title plus three brand rows are in the list, which relies on
                    // items having been cleared in loadNew. Example: five category-1 entries, one
                    // of them with the recommended id, give the title and the first three of the
                    // others.
                    if (items.size() == 3 + 1) {
                        break;
                    }
                }
            }

            // Only the title was added, so the whole section is dropped rather than showing an
            // empty heading.
            if (items.size() == 1) {
                items.clear();
            } else {
                // The last history row hides its divider so that the section ends without a line
                // before the next title.
                TempDividerBrand tempDividerBrand = (TempDividerBrand) items.get(items.size() - 1).extra;
                tempDividerBrand.setShowDivider(false);
            }
            lastIndex = items.size() - 1;
        }
    }
    /**
     * Ignores the history result; the brands are looked up by the company id that AppContext holds
     * at the time of the call.
     */
    private ObservableSource fetchBrands(EBTAPI ebtapi, BaseDataResult baseDataResult) {
        int company0rgId = AppContext.getInstance().getCompanyInfo().getCompanyID();
        return ebtapi.getBrandsByCompanyId(company0rgId);
    }

    private void buildAllBrandItems(BaseDataResult result) {
        // Added even when the brand list is empty, so this title appears after every successful
        // load.
        ListItem all = new ListItem(0, "全部品牌");
        items.add(all);
        // For source 2 a fixed entry is put first in the brand section; the history step skips the
        // same id, so that entry is not listed twice.
        if (from == 2) {
            //制作建议书，增加推荐产品
            Brand recommend = new Brand();
            recommend.setBrandId(100000);
            recommend.setBrandName("推荐产品");
            recommend.setBrandShortName("推荐产品");
            // Uses view type 2, the same as the regular brands, so it gets the same checked-state
            // handling.
            ListItem recommendListItem = new ListItem(2, recommend);
            TempDividerBrand tempDividerBrand = new TempDividerBrand();
            tempDividerBrand.setShowDivider(true);
            tempDividerBrand.setSelectedBrand(selectedBrand);
            recommendListItem.extra = tempDividerBrand;
            items.add(recommendListItem);
        }
        List<Brand> maybeBrands = (List<Brand>) result.getData();
        if (maybeBrands != null && maybeBrands.size() > 0) {
            for (Brand brand : maybeBrands) {
                ListItem item = new ListItem(2, brand);
                TempDividerBrand tempDividerBrand = new TempDividerBrand();
                tempDividerBrand.setShowDivider(true);
                // Each row carries the selected brand so that the row view can compare ids and
                // show the check mark.
                tempDividerBrand.setSelectedBrand(selectedBrand);
                item.extra = tempDividerBrand;
                items.add(item);
            }
        }
    }

    /**
     * The result argument is unused; the view receives the accumulated items list.
     */
    private void showItems(BaseDataResult result) {
        iView.updateData(items);
    }

    /**
     * Reports the error and tells the view that loading failed; items may still hold rows from the
     * history step.
     */
    private void showLoadError(Throwable throwable) {
        NetworkUtils.handleError(mContext, throwable);
        iView.errorData();
    }

    /**
     * Reuses the brand and source from the last loadNew; called before any loadNew, it passes a
     * null brand and the default source 0.
     */
    @Override
    public void refresh() {
        loadNew(selectedBrand, from);
    }


}
