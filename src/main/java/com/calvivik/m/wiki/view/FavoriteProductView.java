/*
 * Lists the products the agent follows in the product search list's view, with a presenter that
 * fetches them page by page from ProductService. loadNew requests the page after the index it is
 * given and replaces the shown data. loadNext requests the page after the last one received and
 * appends it. The page counter only moves forward when a next page actually arrives, so after a
 * failed load the same page is asked for again.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;

import com.calvivik.m.data.entity.ProductsResult;
import com.calvivik.m.data.rxModel.RxUtil;
import com.calvivik.m.data.service.ProductService;
import com.calvivik.m.homepage.ProductSearchListView;
import com.calvivik.m.presenter.ProductSearchPresenter;
import com.calvivik.m.utils.PathConfig;

/**
 * The products the agent follows (risk/product/followList), in the product search list's rows.
 */
public class FavoriteProductView extends ProductSearchListView {

    public FavoriteProductView(Context context) {
        super(context);
    }

    /** Loads the followed products from the page after pageIndex (0: from the first page). */
    public void load(int pageIndex) {
        update(pageIndex);
    }

    @Override
    protected ProductSearchPresenter createSearchPresenter() {
        return new ProductSearchPresenter(getContext(), this) {
            // The last page loadNew requested or loadNext received; both read it.
            private int page;

            @Override
            public void loadNew(Object... args) {
                // Example: refresh passes 0, so page becomes 1 and the first page is requested.
                page = (Integer) args[0] + 1;
                new ProductService().getFollowProducts(page, PathConfig.PAGE_COUNT_LIMIT)
                        .compose(RxUtil.<ProductsResult>rxSchedulerHelper())
                        .map(ProductsResult::getData)
                        .filter(getFilterForFootviewStatus(true))
                        .subscribe(list -> iView.updateData(createSectionItem(list)), e -> iView.errorData());
            }

            @Override
            public void loadNext(Object... args) {
                new ProductService().getFollowProducts(page + 1, PathConfig.PAGE_COUNT_LIMIT)
                        .compose(RxUtil.<ProductsResult>rxSchedulerHelper())
                        .map(ProductsResult::getData)
                        .filter(getFilterForFootviewStatus(false))
                        .subscribe(list -> {
                            // Incremented only inside the success callback, so page counts pages
                            // received and not pages asked for.
                            page++;
                            iView.updateDataAdd(createSectionItem(list));
                        }, e -> iView.setFootStatus(4, true));
            }

            @Override
            public void refresh() {
                loadNew(0);
            }
        };
    }
}
