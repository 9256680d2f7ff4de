package com.calvivik.m.presenter;

import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.data.bean.Brand;

/**
 * List view of ProductSearchPresenter; it is also told the brand that the search runs under.
 */
public interface ProductSearchView extends ListContract.ListDataView {
    void showBrand(Brand brand);
}
