/*
 * Shows a three-tab pager for choosing a main insurance product: followed products, the agent's
 * company and other brands. onCreate binds the views, reads the insured person from the intent and
 * builds the tabs; the pager adapter creates each page fragment once and hands it that person.
 * Pages report choices through onProductSelected, which stores the product and, for action state
 * 2, submits at once; otherwise the close view submits later. Submitting finishes the activity,
 * posts the product on the EventBus and records an analytics event.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.bean.EventMasterProductBridgeObj;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.BaseActivity;
import com.calvivik.m.widget.SlidingTabLayout;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择主险：我的关注、我的公司、其它品牌
 */
public class ActChooseMasterProduct extends BaseActivity
        implements ProductSelectListener {

    /**
     * Holds exactly three titles after setupTabs, and their count is the adapter's page count.
     */
    List<String> tabTitles = new ArrayList<String>();
    /**
     * Last product reported by a page; while it is null, submitting only closes the screen.
     */
    ProductBridgeObj selectedProduct;

    @BindView(R.id.tv_close_master)
    TextView tv_close_master;

    @BindView(R.id.vp_choose_product)
    ViewPager mViewPager;
    @BindView(R.id.tab_choose_product)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.masterProduct_toolbar_back)
    ImageView mIvBack;
    /**
     * Read once in onCreate and passed to every page fragment the adapter creates; it is null when
     * the intent lacks the extra.
     */
    InsuredPerson insuredPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_product);
        // Binding must follow setContentView and precede setupTabs, which uses the bound pager,
        // tab strip and back view.
        ButterKnife.bind(this);
        insuredPerson = (InsuredPerson) getIntent().getSerializableExtra("ARG_INSUREDPERSON");
        setupTabs();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Titles are added in page order and must match the positions getItem switches on: 0 is
     * favorites, 1 is the company and 2 is brands.
     */
    private void setupTabs() {
        tabTitles.add("我的关注");

        // add 所属公司
        int companyId = ProposalUtils.getCompanyId(mContext);
        // The middle title comes from the company record only when the stored id is positive and
        // the record has a non-empty Name, and the title shown is then its ShortName; every other
        // case uses the generic title.
        if (companyId > 0) {
            WikiProvider wiki = new WikiProvider(getContext());
            CompanyInfo company = wiki.getCompany(companyId);
            if (company !=null && !TextUtils.isEmpty(company.Name)) {
                tabTitles.add(company.ShortName);
            }else{
                tabTitles.add("我的公司");
            }
        }else {
            tabTitles.add("我的公司");
        }

        tabTitles.add("其它品牌");

        final ProductPagerAdapter pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), this, tabTitles);
        mViewPager.setAdapter(pagerAdapter);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the adapter already holds for this
                // position, creating it through getItem if needed, so refresh reaches the live
                // page; every page fragment must implement FragmentCallback or this cast throws
                // ClassCastException.
                FragmentCallback fragment = (FragmentCallback) pagerAdapter.instantiateItem(mViewPager, position);
                fragment.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onProductSelected(ProductBridgeObj data, int actionState) {
        // Every action state records the selection, but only state 2 also submits; other states
        // wait for the close view.
        selectedProduct = data;

        if (actionState == 2) {
            submitMasterProduct();
        }
    }

    /**
     * Caches one fragment per position, so repeated getItem calls, including those behind
     * instantiateItem, return the same instance.
     */
    public class ProductPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> list;

        private FragmentBrandList brandFragment;
        private FragmentCorpProductList corpFragment;
        private FragmentFavoriteProductList favoriteFragment;

        public ProductPagerAdapter(FragmentManager fm, Context context, List<String> list) {
            super(fm);
            this.list = list;
        }

        /**
         * Positions 0 and 1 register this activity as the selection listener, while the brand page
         * at position 2 gets none. The default branch repeats position 0, but with three titles
         * the positions stay within 0 to 2.
         */
        @Override
        public Fragment getItem(int position) {
            LogUtils.d("FragmentStatePagerAdapter position is " + position);

            Fragment ret = null;
            switch (position) {
                case 0:
                    if (favoriteFragment == null) {
                        favoriteFragment = FragmentFavoriteProductList.newInstance(1, insuredPerson);
                        favoriteFragment.setListener(ActChooseMasterProduct.this);
                    }
                    ret = favoriteFragment;
                    break;
                case 1:
                    if(corpFragment == null){
                        corpFragment = FragmentCorpProductList.newInstance(1, insuredPerson);
                        corpFragment.setListener(ActChooseMasterProduct.this);
                    }
                    ret = corpFragment;
                    break;
                case 2:
                    if (brandFragment == null) {
                        brandFragment = FragmentBrandList.newInstance(1, insuredPerson);
                    }
                    ret = brandFragment;
                    break;
                default:
                    if (favoriteFragment == null) {
                        favoriteFragment = FragmentFavoriteProductList.newInstance(1, insuredPerson);
                        favoriteFragment.setListener(ActChooseMasterProduct.this);
                    }

                    ret = favoriteFragment;
                    break;
            }

            return ret;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @OnClick(R.id.tv_close_master)
    public void onClick() {

        submitMasterProduct();
    }

    //根据产品关闭 和确定产品
    private void submitMasterProduct() {
        // The screen is finished before the event is posted, so subscribers receive the product
        // while this activity is already closing.
        if(selectedProduct == null){
            finish();
        }else{
            finish();
            EventBus.getDefault().post(new EventMasterProductBridgeObj(selectedProduct));

            // 统计选择主险事件
            UserInfo info = AppContext.getUserInfo();
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("product_name", selectedProduct.getProductName());
            values.put("agentId", String.valueOf(info.getUserId()));
            values.put("account", info.getUserName());
            TCAgent.onEvent(mContext, "add_major_product", "", values);
        }
    }
}
