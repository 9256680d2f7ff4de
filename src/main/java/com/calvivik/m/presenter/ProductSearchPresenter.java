/*
 * Runs a paged product search and feeds ListItems to a ProductSearchView. loadNew first resolves a
 * ProductSearchBean from a Brand, a supplied bean, the first search-history entry or the
 * recommended-products brand, then searches with it, and if the recommended fallback comes back
 * empty it retries with the company's first brand. The resolved bean is kept in searchBean, which
 * loadNext and refresh reuse, so loadNext needs a prior loadNew to have set it. recommendFallback
 * carries a decision from the first step to the third, and showingRecommend, set by
 * searchProducts, tells createSectionItem how to tag items.
 */
package com.calvivik.m.presenter;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchCategory;
import com.calvivik.m.data.rxModel.apibean.ProductSearchResult;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchPresenter extends ListPresenter<ProductSearchView> {
    private ProductSearchBean searchBean;
    private int pageIndex = 1;

    public ProductSearchPresenter(Context context, ProductSearchView iView) {
        super(context, iView);
    }

    private boolean recommendFallback = false;
    private boolean showingRecommend = false;

    public void loadNew(Object... args) {
        pageIndex = 1;
        recommendFallback = false;
        EBTAPI api = ApiManager.getApi();
        Observable.just(args)
                .flatMap((Function) ((Function<Object[], ObservableSource>) params -> loadSearchSource(api, params)))
                .flatMap((Function) ((Function<Object, ObservableSource>) result -> searchFromResult(api, result)))
                .flatMap((Function) ((Function<List, ObservableSource>) list -> loadBrandsIfEmpty(api, list)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(getFilterForFootviewStatus(true))
                .subscribe((Consumer<List>) this::showData, (Consumer<Throwable>) this::showError);
    }

    /**
     * 确定搜索来源，用当前品牌构建 ProductSearchBean
     */
    private ObservableSource loadSearchSource(EBTAPI api, Object[] args) {
        if (args != null && args.length > 0 && args[0] instanceof Brand) {
            return Observable.just(buildSearchBean((Brand) args[0]));
        } else if (args != null && args.length > 0 && args[0] instanceof ProductSearchBean) {
            return Observable.just(args[0]);
        } else if (args != null && args.length >= 1 || searchBean == null) {
            // Any error from the history request or from resolveHistoryBrand becomes the
            // recommended-products bean, so the chain continues instead of failing.
            return api.getSearchHistorys(2, 1, 1, 3)
                    .flatMap(this::resolveHistoryBrand)
                    .onErrorReturn((Function<Throwable, ProductSearchBean>) this::recommendFallbackBean);
        }
        // Reached only when no arguments were passed and a bean already exists, which repeats the
        // last search.
        return Observable.just(searchBean);
    }

    private ObservableSource resolveHistoryBrand(BaseDataResult result) {
        List<SearchHistory> histories = (List<SearchHistory>) result.getData();
        if (histories == null || histories.size() <= 0) {
            // Marks the recommended list as a fallback for an empty history, which lets
            // loadBrandsIfEmpty retry with a company brand.
            recommendFallback = true;
            Brand brand = new Brand();
            brand.setBrandId(100000);
            brand.setBrandShortName("推荐产品");
            brand.setBrandName("推荐产品");
            return Observable.just(buildSearchBean(brand));
        }
        Brand brand = new Brand();
        // Only the first history entry is used and its search id becomes the brand id; any
        // exception thrown here is turned into the recommended bean by the onErrorReturn above.
        brand.setBrandId(Integer.valueOf(histories.get(0).getSearchId()));
        brand.setBrandShortName(histories.get(0).getKeyword());
        return Observable.just(buildSearchBean(brand));
    }

    /**
     * Unlike the empty-history path, this leaves recommendFallback false, so an empty recommended
     * list reached this way is shown as is rather than retried with a brand.
     */
    private ProductSearchBean recommendFallbackBean(Throwable e) {
        Brand brand = new Brand();
        brand.setBrandId(100000);
        brand.setBrandShortName("推荐产品");
        brand.setBrandName("推荐产品");
        return buildSearchBean(brand);
    }

    private ObservableSource searchFromResult(EBTAPI api, Object result) {
        // The bean is stored before searching, so loadNext and refresh reuse it even if this
        // search fails.
        searchBean = (ProductSearchBean) result;
        ProductSearchCategory category = searchBean.getCategory();
        if (category != null && category.getBrandList() != null && category.getBrandList().size() > 0) {
            iView.showBrand(category.getBrandList().get(0));
        }
        return searchProducts(api, pageIndex, PathConfig.PAGE_COUNT_LIMIT, searchBean);
    }

    private ObservableSource loadBrandsIfEmpty(EBTAPI api, List list) {
        // Example: the history is empty and the recommended list is empty while the flag is true,
        // so one brand request follows; a non-empty list, or an empty one from any other source,
        // is passed straight on.
        if ((list == null || list.size() == 0) && recommendFallback) {
            recommendFallback = false;
            return api.getBrandsByCompanyId(AppContext.getInstance().getCompanyInfo().getCompanyID())
                    .map(this::brandBeanFromResult)
                    .flatMap((Function) ((Function<ProductSearchBean, ObservableSource>) bean -> searchFromBean(api, bean)));
        }
        return Observable.just(list);
    }

    private ProductSearchBean brandBeanFromResult(BaseDataResult result) {
        List<Brand> list = (List<Brand>) result.getData();
        // Only the first company brand is used; an empty brand list throws here and the error
        // reaches showError.
        return buildSearchBean(list.get(0));
    }

    private ObservableSource searchFromBean(EBTAPI api, ProductSearchBean bean) {
        searchBean = bean;
        ProductSearchCategory category = searchBean.getCategory();
        if (category != null && category.getBrandList() != null && category.getBrandList().size() > 0) {
            iView.showBrand(category.getBrandList().get(0));
        }
        return searchProducts(api, pageIndex, PathConfig.PAGE_COUNT_LIMIT, searchBean);
    }

    private void showData(List list) {
        iView.updateData(createSectionItem(list));
    }

    private void showError(Throwable e) {
        e.printStackTrace();
        iView.errorData();
    }

    /**
     * 用 Brand 构建 ProductSearchBean
     */
    private ProductSearchBean buildSearchBean(Brand brand) {
        ProductSearchBean searchBean = new ProductSearchBean();
        searchBean.setKeyword("");
        searchBean.setCompanyId(AppContext.getInstance().getCompanyInfo().getCompanyID());
        ProductSearchCategory category = new ProductSearchCategory();
        List<Brand> brands = new ArrayList<>();
        brands.add(brand);
        category.setBrandList(brands);
        searchBean.setCategory(category);
        searchBean.setRequestFrom(2);
        return searchBean;
    }

    /**
     * 刷新请求
     */
    @Override
    public void refresh() {
        // The last bean is passed as the single argument, so loadSearchSource repeats that search,
        // or falls back to the history lookup when no bean was resolved.
        loadNew(searchBean);
    }

    /**
     * 加载更多请求
     */
    public void loadNext(Object... args) {
        searchProducts(ApiManager.getApi(), pageIndex + 1, PathConfig.PAGE_COUNT_LIMIT, searchBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(getFilterForFootviewStatus(false))
                .subscribe(this::appendData, this::showLoadMoreError);
    }

    private void appendData(List list) {
        pageIndex++;
        iView.updateDataAdd(createSectionItem(list));
    }

    private void showLoadMoreError(Throwable e) {
        e.printStackTrace();
        iView.setFootStatus(4, true);
    }

    private Observable<List<NewProductInfo>> searchProducts(EBTAPI api, int pageIndex, int pageLimit, ProductSearchBean bean) {
        // Reset before the request is chosen, so the flag describes the request built last;
        // createSectionItem reads it when tagging items.
        showingRecommend = false;
        ProductSearchCategory category = bean.getCategory();
        // A bean with no brands searches plainly; a first brand id of 100000 uses the
        // recommended-products endpoint, whose data is the list itself, while any other brand
        // reads the items out of a ProductSearchResult.
        if (!(category == null || category.getBrandList() == null || category.getBrandList().size() <= 0)) {
            // 品牌 ID 100000 表示推荐产品
            if (category.getBrandList().get(0).getBrandId() == 100000) {
                showingRecommend = true;
                return api.getRecommondProducts(pageIndex, pageLimit)
                        .map(result -> recommendItems(result));
            } else {
                return api.getSearchProducts(pageIndex, pageLimit, bean)
                        .map(result -> searchItems(result));
            }
        }
        return api.getSearchProducts(pageIndex, pageLimit, bean)
                .map(result -> searchItemsPlain(result));
    }

    private static List recommendItems(BaseDataResult result) {
        return (List) result.getData();
    }

    private static List searchItems(BaseDataResult result) {
        return ((ProductSearchResult) ((BaseDataResult) result).getData()).getItems();
    }

    private static List searchItemsPlain(BaseDataResult result) {
        return ((ProductSearchResult) ((BaseDataResult) result).getData()).getItems();
    }

    /**
     * Each item gets view type 0 and an extra of showingRecommend; null or empty input gives an
     * empty list, and a cast failure stops the loop and returns the items built so far.
     */
    public List<ListItem> createSectionItem(List list) {
        List<ListItem> result = new ArrayList<ListItem>();
        if (list == null || list.size() < 1) {
            return result;
        }
        ListItem item;
        try {
            for (int i = 0; i < list.size(); i++) {
                NewProductInfo data = (NewProductInfo) list.get(i);
                item = new ListItem(0, data);
                item.extra = showingRecommend;
                result.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected Predicate<List<NewProductInfo>> getFilterForFootviewStatus(boolean resetStatus) {
        // An empty load-more result sets footer status 3 and is filtered out, so appendData never
        // runs and pageIndex stays put; an empty first load sets 1 but still passes, so the view
        // receives an empty list; a page shorter than PathConfig.PAGE_COUNT_LIMIT sets 3 and a
        // full one sets 2.
        return list -> {
            if (list == null || list.size() == 0) {
                if (!resetStatus) {
                    iView.setFootStatus(3, true);
                    return false;
                }
                iView.setFootStatus(1, true);
            } else if (list.size() < PathConfig.PAGE_COUNT_LIMIT) {
                iView.setFootStatus(3, true);
            } else {
                iView.setFootStatus(2, true);
            }
            return true;
        };
    }
}
