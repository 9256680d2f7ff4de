/*
 * Screen that shows a product filter view seeded with a brand passed by the caller. onCreate
 * inflates the layout and binds filterView; init then sets the title and navigation icon before
 * initDatas reads the optional "currentBrand" extra and hands it to the filter view.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.data.bean.Brand;

import org.greenrobot.eventbus.EventBus;

public class ActSpecProductLibFilter extends BaseActivity {
    @BindView(R.id.recycler_view)
    SpecProductFilterView filterView;
    private Brand selectedBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_spec_lib_filter);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        super.init();
        initViews();
        initDatas();
    }

    public void initViews() {

        setTitle("筛选产品");
        setNaviIcon(R.drawable.icon_navi_wrong);
    }

    public void initDatas() {
        // Without the extra, selectedBrand stays null and the filter view is updated with null.
        if (getIntent().getSerializableExtra("currentBrand") != null) {
            selectedBrand = (Brand) getIntent().getSerializableExtra("currentBrand");
        }
        filterView.update(selectedBrand, 2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
