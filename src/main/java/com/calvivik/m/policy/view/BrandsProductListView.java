/*
 * Paged list of brand products that mixes two row kinds: view type 0 builds a
 * BrandProductTitleView header and type 1 a ProductItemView. The query map given to update is kept
 * in params and reused by loadNext, so later pages use the same filters as the first;
 * BrandProductsPresenter, from createProductPresenter, does the loading. Pull-to-refresh is off
 * and a footer view is requested for paging.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.R;
import com.calvivik.m.policy.list.BrandProductsPresenter;

import java.util.Map;

/**
 * des:品牌产品列表view
 */
public class BrandsProductListView extends BaseListView {
    /**
     * Last query map passed to update; it stays null until update receives an argument and is read
     * again by loadNext.
     */
    Map<String, String> params;

    public BrandsProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandsProductListView(Context context) {
        this(context, null);
    }

    public BrandsProductListView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    protected boolean createFootView() {
        // Returning true makes BaseListView create a footer view for this list.
        return true;
    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int i) {
                // 0: 品牌标题, 1: 产品
                switch (i) {
                    case 0:
                        return new BrandProductTitleView(getContext());
                    case 1:
                        return new ProductItemView(getContext());
                }
                // Only types 0 and 1 produce a row and any other value yields null, so the
                // presenter's item types must stay within these two.
                return null;
            }
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return createProductPresenter();
    }

    protected BrandProductsPresenter createProductPresenter() {
        return new BrandProductsPresenter(getContext(), this);
    }

    @Override
    public void loadNext() {
        BrandProductsPresenter brandProductsPresenter = (BrandProductsPresenter) mPresenter;
        // Reuses the stored params, so page two is requested with the same query as page one; if
        // update never ran, null is passed.
        brandProductsPresenter.loadNext(params);
    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // With no arguments the previous params are kept, so a bare update() reloads the first
        // page for the same query.
        if (args != null && args.length > 0) {
            params = (Map<String, String>) args[0];
        }
        BrandProductsPresenter brandProductsPresenter = (BrandProductsPresenter) mPresenter;
        brandProductsPresenter.loadNew(params);
    }

    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        TextView markesionEmpty = (TextView) view.findViewById(R.id.mession_empty);

        imgEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        markesionEmpty.setText("没有相关产品");
        return view;
    }
}
