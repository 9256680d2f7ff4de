/*
 * A single-page brand filter list backed by BrandFilterPresenter. update stores the source code
 * from objects[1] and passes the same arguments to the presenter. The view factory turns type 0
 * rows into section titles and types 1 and 2 into brand rows. Each brand row is flagged as coming
 * from a proposal when the source is 2.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;

public class SpecProductFilterView extends BaseListView {


    public SpecProductFilterView(Context context) {
        this(context, null);
    }

    public SpecProductFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecProductFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    protected ViewFactory createViewFactory() {
        return viewType -> {
            if (viewType == 0) {
                return new ProductFilterTagView(getContext());
            } else if ((viewType == 1) || (viewType == 2)) {
                //品牌
                SectionProductFilterBrand brand = new SectionProductFilterBrand(getContext());
                // Reads the source at the time the row is created.
                brand.fromProposal = from == 2 ? true : false;
                return brand;
            }
            // Any other view type yields no view.
            return null;
        };
    }

    @Override
    protected boolean createFootView() {
        return false;
    }

    @Override
    protected ListPresenter createPresenter() {
        return createFilterPresenter();
    }

    protected BrandFilterPresenter createFilterPresenter() {
        return new BrandFilterPresenter(getContext(), this);
    }

    private int from;

    /**
     * objects must be a selected Brand and an Integer source, in that order, as
     * BrandFilterPresenter.loadNew reads them.
     */
    @Override
    public void update(Object... objects) {
        super.update(objects);
        from = (Integer) objects[1];
        ((BrandFilterPresenter) mPresenter).loadNew(objects);
    }

    /**
     * Left empty, and with no footer, because the presenter loads everything at once.
     */
    @Override
    public void loadNext() {

    }
}
