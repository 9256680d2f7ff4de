/*
 * Shows a complete, unpaged list of products in which every row is a ProductItemView. The data
 * arrives whole through update, which hands it to the ProductItemsPresenter that BaseListView
 * obtained from createPresenter and keeps in mPresenter. Pull-to-refresh is off and loadNext does
 * nothing, so the list changes only when update is called again. An empty result shows an inflated
 * placeholder with a product icon and a fixed message.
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
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.policy.list.ProductItemsPresenter;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.List;

/**
 * des:品牌全部产品列表view
 */
public class BrandsProductListAllView extends BaseListView {
    public BrandsProductListAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandsProductListAllView(Context context) {
        this(context, null);
    }

    public BrandsProductListAllView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dividers are added here, after super has set up mRecyclerView; their thickness and
        // colour come from the shared common divider resources.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.common_divider_dimen), getResources().getColor(R.color.common_divider_color)));
        mRefreshLayout.setRefreshNeeded(false);

    }

    @Override
    protected ViewFactory createViewFactory() {
        return new ViewFactory() {
            @Override
            public ItemView createView(int i) {
                // The view type index is ignored, so every row is built the same way.
                return new ProductItemView(getContext());
            }
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return createBrandsPresenter();
    }

    /**
     * Overridable, but update casts mPresenter to ProductItemsPresenter, so an override must
     * return that type or a subclass.
     */
    protected ProductItemsPresenter createBrandsPresenter() {
        return new ProductItemsPresenter(getContext(), this);
    }

    /**
     * Left empty because update supplies the whole list at once and there is no next page to
     * fetch.
     */
    @Override
    public void loadNext() {

    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // args[0] must be the full List of ProductItemsBean; calling update without arguments ends
        // in an ArrayIndexOutOfBoundsException.
        List<ProductItemsBean> productItemsBeanList = (List<ProductItemsBean>) args[0];
        ProductItemsPresenter productItemsPresenter = (ProductItemsPresenter) mPresenter;
        productItemsPresenter.loadNew(productItemsBeanList);
    }

    @Override
    protected View configEmptyView() {
        // Inflated with no parent, so the layout root's own layout attributes are not applied at
        // inflation.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        TextView markesionEmpty = (TextView) view.findViewById(R.id.mession_empty);

        imgEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        markesionEmpty.setText("没有相关产品");
        return view;
    }
}
