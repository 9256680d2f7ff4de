/*
 * Shows a paged list of insurance products that match a filter map. `update` stores the map and
 * asks `PolicyProductsPresenter` to load the first page, and `loadNext` reuses the same map for
 * later pages so that all pages share one filter. Every row is a `ProductItemView`, with dividers
 * between rows. When there are no results, a custom empty view is shown, and pull to refresh is
 * turned off.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.R;
import com.calvivik.m.policy.list.PolicyProductsPresenter;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.Map;

public class ProductListView extends BaseListView {
    /**
     * Last filter map passed to `update`. It stays null until a map is given, and it is kept
     * across updates that pass no arguments.
     */
    Map<String, String> params;

    @Override
    protected ListPresenter createPresenter() {
        return createProductPresenter();
    }

    public ProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListView(Context context) {
        this(context, null);
    }

    public ProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical divider whose thickness and colour come from the shared divider dimension and
        // colour resources.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.common_divider_dimen), getResources().getColor(R.color.common_divider_color)));
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    protected ViewFactory createViewFactory() {
        // Every view type yields a product row, so this list has no headers or other row kinds.
        return viewType -> new ProductItemView(this.getContext());
    }

    protected PolicyProductsPresenter createProductPresenter() {
        return new PolicyProductsPresenter(this.getContext(), this);
    }


    @Override
    public void loadNext() {
        ((PolicyProductsPresenter)mPresenter).loadNext(params);

    }

    @Override
    public void update(Object... obj) {
        super.update(obj);
        // Calling `update` with no arguments keeps the previous `params`, so the presenter reloads
        // with the last filters instead of clearing them.
        if(obj!=null) {
            if (obj.length > 0) {
                params = (Map<String, String>) obj[0];
            }
        }

        ((PolicyProductsPresenter)mPresenter).loadNew(params);


    }

    @Override
    protected View configEmptyView() {

        // Inflated without a parent. The base list is left to attach and size it.
        View empty= LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
        ImageView img= (ImageView) empty.findViewById(R.id.img_empty);
        TextView txt= (TextView) empty.findViewById(R.id.mession_empty);
        img.setBackgroundResource(R.drawable.ic_empty_product);
        txt.setText("没有相关产品");
        return empty;
    }

    @Override
    protected boolean createFootView() {
        // Returning true asks `BaseListView` to add a footer row, which suits paged loading
        // through `loadNext`.
        return true;
    }
}
