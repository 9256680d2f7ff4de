/*
 * A product search result list built on BaseListView: ProductSearchPresenter loads the pages, and
 * every row is a ProductSearchItemView in display mode 4 carrying the current itemFlag. update
 * passes its arguments to the presenter's loadNew for a fresh search, and loadNext asks for the
 * following page. An empty result shows a product-search empty view.
 */
package com.calvivik.m.wiki.view;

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
import com.calvivik.m.presenter.ProductSearchPresenter;
import com.calvivik.m.presenter.ProductSearchView;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

public class WikiProductListView extends BaseListView implements ProductSearchView
{

    /**
     * Read each time a row is created, so setItemFlag affects only rows built after the call.
     */
    int itemFlag;

    @Override
    protected ListPresenter createPresenter()
    {
        return newPresenter();
    }

    public WikiProductListView(Context context)
    {
        this(context, null, 0);
    }

    public WikiProductListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // A divider sized and colored from resources is drawn between rows of the base list's
        // RecyclerView.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                context, 1,
                (int) getResources().getDimension(R.dimen.common_divider_dimen),
                getResources().getColor(R.color.common_divider_color)));
    }

    public void setItemFlag(int flag)
    {
        itemFlag = flag;
    }

    @Override
    protected ViewFactory createViewFactory()
    {
        return new ViewFactory()
        {
            @Override
            public ItemView createView(int viewType)
            {
                ProductSearchItemView view = new ProductSearchItemView(getContext(), 4);
                view.setFlag(itemFlag);
                return view;
            }
        };
    }

    /**
     * Subclasses can override this to supply another ProductSearchPresenter; update and loadNext
     * cast mPresenter to that type.
     */
    protected ProductSearchPresenter newPresenter()
    {
        return new ProductSearchPresenter(getContext(), this);
    }

    @Override
    public void update(Object... params)
    {
        // super.update runs first, and then the same params start a new search through loadNew.
        super.update(params);
        ((ProductSearchPresenter) mPresenter).loadNew(params);
    }

    @Override
    public void loadNext()
    {
        ((ProductSearchPresenter) mPresenter).loadNext();
    }

    @Override
    protected boolean createFootView()
    {
        return true ;
    }

    @Override
    protected View configEmptyView()
    {
        // Inflating with a null parent means the empty layout's root layout attributes are not
        // applied here.
        View emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_product_search_empty, null);

        ImageView img_empty = (ImageView) emptyView.findViewById(R.id.img_empty) ;
        TextView mession_empty = (TextView) emptyView.findViewById(R.id.mession_empty) ;
        img_empty.setBackgroundResource(R.drawable.ic_empty_product);
        mession_empty.setText(R.string.product_search_null1);
        return emptyView;
    }

    /**
     * This list ignores brand results from the presenter.
     */
    @Override
    public void showBrand(Brand brand)
    {
        //不处理
    }


}
