/*
 * Custom layout for the product library panel: it inflates its own layout, binds its views and
 * listens on EventBus for a chosen brand. update() replaces the content container's child with
 * either the followed-products view, when no brand is set, or a product search list limited to
 * that brand. A tap on the right title opens the brand filter screen with the current brand; a tap
 * on the search box opens the search screen. The container stays empty until the owner calls
 * update() or a BrandEvent arrives.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchCategory;
import com.calvivik.m.homepage.ProductSearchListView;
import com.calvivik.m.wiki.event.BrandEvent;
import com.calvivik.m.wiki.view.FavoriteProductView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 产品库
 */
public class FrgSpecProductLib extends LinearLayout {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_view)
    TextView searchView;
    @BindView(R.id.error_label)
    TextView errorLabel;
    @BindView(R.id.content_container)
    FrameLayout contentContainer;
    private Context mContext;
    private FavoriteProductView favView;
    private ProductSearchListView productListView;
    private Brand brand;

    public FrgSpecProductLib(Context context) {
        this(context, null);
    }

    public FrgSpecProductLib(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrgSpecProductLib(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.product_spec_lib, this);
        ButterKnife.bind(this);
        // Registering here lets onEvent receive BrandEvent posts until this view is detached from its window.
        EventBus.getDefault().register(this);
    }

    /**
     * Registers again after a detach and reattach, since onDetachedFromWindow unregisters; the
     * isRegistered check avoids a double registration, which EventBus rejects.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Builds a fresh child view on each call instead of reusing favView or productListView. A null
     * brand means none is chosen, so the title shows 关注产品 and followed products load; otherwise
     * the title shows the brand's short name.
     */
    public void update() {
        contentContainer.removeAllViews();
        if (brand == null) {
            titleRight.setText("关注产品");
            favView = new FavoriteProductView(getContext());
            favView.load(0);
            contentContainer.addView(favView);
        } else {
            titleRight.setText(brand.getBrandShortName());
            productListView = new ProductSearchListView(getContext());
            productListView.update(buildSearchBean());
            contentContainer.addView(productListView);
        }
    }

    /**
     * Search request with an empty keyword, the current company id from AppContext, and a category
     * whose brand list holds only the current brand. Called only when brand is non-null.
     */
    private ProductSearchBean buildSearchBean() {
        ProductSearchBean bean = new ProductSearchBean();
        bean.setKeyword("");
        bean.setCompanyId(AppContext.getInstance().getCompanyInfo().getCompanyID());
        ProductSearchCategory category = new ProductSearchCategory();
        List<Brand> list = new ArrayList<>();
        list.add(brand);
        category.setBrandList(list);
        bean.setCategory(category);
        bean.setRequestFrom(2);
        return bean;
    }

    @OnClick({R.id.title_right, R.id.search_view})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_right:
                intent.setClass(mContext, ActSpecProductLibFilter.class);
                // brand is null here until a BrandEvent has set one, and the extra is then null.
                intent.putExtra("currentBrand", brand);
                mContext.startActivity(intent);
                break;
            case R.id.search_view:
                intent.setClass(mContext, ActSpecProductLibSearch.class);
                mContext.startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEvent(BrandEvent event) {
        if (event != null) {
            brand = event.brand;
            update();
        }
    }
}
