/*
 * Loads brands with their products page by page and turns each brand into a title row followed by
 * at most two product rows. loadNew resets to page 1 and replaces the view's rows and paging
 * count, while loadNext asks for the page after currentPage and appends rows. currentPage moves
 * forward only when an appended page arrives, so loadNew must run before loadNext. Both requests
 * pass through the view's schedulers and the footer-status filter before reaching the handlers.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.ApiPolicyProducts;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品列表
 */
public class BrandProductsPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Last page loaded successfully; it starts at 1 and is raised only in appendData, so after a
     * failed load-more the next loadNext requests the same page again.
     */
    private int currentPage = 1;

    public BrandProductsPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    /**
     * The first argument is an optional map of query parameters and must be present (refresh
     * passes a single null); a map passed in is changed in place by adding page and pageSize.
     */
    public void loadNew(Object... p) {
        currentPage = 1;
        Map<String, String> params = p[0] == null ? new HashMap<String, String>() : (Map<String, String>) p[0];
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + PathConfig.PAGE_COUNT_LIMIT);
        ApiManager.getApi()
                .getBrandsProducts(params)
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
        // The data is cast to a raw list, and createSectionItem then casts each element to
        // ApiPolicyProducts.
        iView.updateData(createSectionItem((List) result.getData()));
        iView.updateCount(result.getPaging());
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    /**
     * Row type 0 carries a BrandProductTitle copied from the brand, and row type 1 carries one
     * product item. For example, a brand with five products yields a title and two product rows, a
     * brand with one product yields a title and one row, and a brand with no product list yields
     * the title alone. A null list gives an empty result.
     */
    public List<ListItem> createSectionItem(List dataList) {
        List<ListItem> items = new ArrayList<>();
        if (dataList == null) {
            return items;
        }
        for (int i = 0; i < dataList.size(); i++) {
            ApiPolicyProducts data = (ApiPolicyProducts) dataList.get(i);
            BrandProductTitle brandProductTitle = new BrandProductTitle();
            brandProductTitle.setBrandId(data.getBrandId());
            brandProductTitle.setMinLogo(data.getMinLogo());
            brandProductTitle.setName(data.getName());
            brandProductTitle.setProductCount(data.getProductCount());
            brandProductTitle.setShortName(data.getShortName());
            brandProductTitle.setProductItems(data.getProductItems());
            brandProductTitle.setBrandName(data.getName());
            items.add(new ListItem(0, brandProductTitle));
            if (data.getProductItems() != null) {
                // 每个品牌最多显示两个产品
                int count = 2;
                if (data.getProductItems().size() < 2) {
                    count = data.getProductItems().size();
                }
                for (int j = 0; j < count; j++) {
                    items.add(new ListItem(1, data.getProductItems().get(j)));
                }
            }
        }
        return items;
    }

    @Override
    public void refresh() {
        loadNew(new Object[]{null});
    }

    /**
     * Requests currentPage + 1 without changing currentPage; with currentPage at 2 it asks for
     * page 3, and only a successful result moves currentPage to 3.
     */
    public void loadNext(Object... p) {
        Map<String, String> params = p[0] == null ? new HashMap<String, String>() : (Map<String, String>) p[0];
        params.put("page", "" + (currentPage + 1));
        params.put("pageSize", "" + PathConfig.PAGE_COUNT_LIMIT);
        ApiManager.getApi()
                .getBrandsProducts(params)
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
        // Only the footer changes here; the rows already shown and currentPage are left as they
        // are.
        iView.setFootStatus(4, true);
    }
}
