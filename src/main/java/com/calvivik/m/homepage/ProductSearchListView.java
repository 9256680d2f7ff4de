/*
 * Product-information search list built on BaseListView. Its overridden hooks supply a
 * ProductSearchPresenter, rows of ProductSearchItemView that are tagged with the type from
 * setFlag, a footer, and an empty view with a no-result message. update restarts the search
 * through the presenter's loadNew, and loadNext asks it for the next page. As a ProductSearchView
 * it also receives showBrand and rebroadcasts the brand as a BrandChangedEvent on the default
 * EventBus.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.event.BrandChangedEvent;
import com.calvivik.m.presenter.ProductSearchPresenter;
import com.calvivik.m.presenter.ProductSearchView;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;
import com.calvivik.m.wiki.view.ProductSearchItemView;

import org.greenrobot.eventbus.EventBus;

/**
 * 产品信息搜索
 */
public class ProductSearchListView extends BaseListView implements ProductSearchView {
    // item type handed to every created item view
    private int itemType;

    @Override
    protected ListPresenter createPresenter() {
        // Subclasses can override createSearchPresenter, but update and loadNext cast mPresenter
        // to ProductSearchPresenter, so any replacement must still be one.
        return createSearchPresenter();
    }

    public ProductSearchListView(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0.
        this(context, null);
    }

    public ProductSearchListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Divider drawn between rows, for a vertical list, with the common divider thickness and the
     * common divider color.
     */
    public ProductSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                1,
                (int) getResources().getDimension(R.dimen.common_divider_dimen),
                getResources().getColor(R.color.common_divider_color)));
        // Pull-to-refresh is turned off, so new results arrive only through update.
        mRefreshLayout.setRefreshNeeded(false);
    }

    /**
     * Only changes rows created after this call.
     */
    public void setFlag(int type) {
        itemType = type;
    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int position) {
                ProductSearchItemView itemView =
                        new ProductSearchItemView(getContext(), 2);
                // Read when each row is created, so setFlag should be called before the list
                // fills; rows already built keep the old type.
                itemView.setFlag(itemType);
                return itemView;
            }
        };
    }

    @Override
    protected boolean createFootView() {
        return true;
    }

    protected ProductSearchPresenter createSearchPresenter() {
        return new ProductSearchPresenter(getContext(), this);
    }

    @Override
    public void update(Object... args) {
        // The base update runs first with no arguments; the search arguments go only to the
        // presenter's loadNew.
        super.update();
        ((ProductSearchPresenter) mPresenter).loadNew(args);
    }

    @Override
    public void loadNext() {
        ((ProductSearchPresenter) mPresenter).loadNext();
    }

    @Override
    protected View configEmptyView() {
        // With a null parent, the layout attributes of the inflated root are not applied during
        // inflation.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ((TextView) view.findViewById(R.id.mession_empty)).setText(R.string.product_search_null);
        return view;
    }

    @Override
    public void showBrand(Brand brand) {
        // Any EventBus subscriber for BrandChangedEvent receives the brand; which thread it runs
        // on depends on the subscriber's thread mode.
        BrandChangedEvent event = new BrandChangedEvent();
        event.brand = brand;
        EventBus.getDefault().post(event);
    }

}
