/*
 * Shows the products of one brand. The brand record arrives as the serializable intent extra
 * "data", its product items are handed to the list view, and its name becomes the screen title.
 */
package com.calvivik.m.policy;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.calvivik.m.policy.view.BrandsProductListAllView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActBrandProductsAll extends BaseActivity{

    @BindView(R.id.brands_product_list)
    BrandsProductListAllView brandsProductListAllView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_product_all);

        // Must come after setContentView, because binding looks the views up in the layout
        // inflated there.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        super.init();


        BrandProductTitle brandProductTitle = (BrandProductTitle) getIntent().getSerializableExtra("data");
        // Without the extra the list stays empty and the title keeps its default.
        if (brandProductTitle == null) {
            return;
        }
        // The list is passed to the view as returned by the bean, with no filtering or sorting
        // here.
        List<ProductItemsBean> datas = brandProductTitle.getProductItems();
        brandsProductListAllView.update(datas);
        setTitle(brandProductTitle.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
