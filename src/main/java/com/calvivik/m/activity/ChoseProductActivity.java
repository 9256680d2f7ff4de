/*
 * Hosts a three-tab product picker: a ViewPager with one fragment per tab, labelled through a
 * SlidingTabLayout. onCreate binds the views, registers for EventBus and calls initViews, which
 * builds the tab titles and the adapter. The selected ids live in one list handed out through
 * getSelectedIds. Tapping the close text or receiving a ProductSelectEvent puts that list into the
 * result intent with RESULT_OK and finishes; the back icon finishes without setting a result.
 */
package com.calvivik.m.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.calvivik.m.utils.Logger;
import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.event.ProductSelectEvent;
import com.calvivik.m.fragment.productchoose.BrandsChoseFragment;
import com.calvivik.m.fragment.productchoose.CorpProdutChoseFragment;
import com.calvivik.m.fragment.productchoose.FavoriteProductChoseFragment;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.BaseFragmentActivity;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择产品主界面
 */

public class ChoseProductActivity extends BaseFragmentActivity{
    @BindView(R.id.tab_choose_product)
    SlidingTabLayout mSlidingTabLayout;

    @BindView(R.id.vp_choose_product)
    ViewPager mViewPager;

    @BindView(R.id.masterProduct_toolbar_back)
    ImageView mIvBack;

    @BindView(R.id.tv_close_master)
    TextView tv_close_master;

    /**
     * Created empty in initViews; getSelectedIds returns this list itself, and returnSelectedIds
     * reads it at the moment it is called.
     */
    private ArrayList<Integer> selectedIds;


    /**
     * The adapter keeps this same list, so its size sets the page count, and its order must match
     * the fragment order in getItem.
     */
    List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_product);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initViews();
    }


    public void initViews(){
        selectedIds = new ArrayList<>();

        tabTitles.add("我的关注");
        // The middle title depends on the company. When the id is above 0 and a stored company has
        // a non-empty Name, the company's ShortName is used; in every other case the fixed title
        // is used.
        int companyId = ProposalUtils.getCompanyId(this);
        if (companyId > 0){
            WikiProvider provider = new WikiProvider(getContext());
            CompanyInfo companyInfo = provider.getCompany(companyId);
            if(companyInfo != null && !TextUtils.isEmpty(companyInfo.Name)){

                tabTitles.add(companyInfo.ShortName);
            } else {
                tabTitles.add("我的公司");
            }
        } else {
            tabTitles.add("我的公司");
        }

        tabTitles.add("其它品牌");
        final ProductPagerAdapter adapter = new ProductPagerAdapter(getSupportFragmentManager(),this,tabTitles);
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setDistributeEvenly(true);

        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSlidingTabLayout.setViewPager(mViewPager);
        // The listener goes on the tab layout, not on the pager. instantiateItem returns the
        // fragment already held for that position, and the cast requires every page fragment to
        // implement FragmentCallback, or selecting its tab throws ClassCastException.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                ((FragmentCallback) adapter.instantiateItem(mViewPager,position)).onPageShown();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Leaves without calling setResult, so the caller gets the default cancelled result.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @OnClick(R.id.tv_close_master)
    public void onClick() {

        returnSelectedIds();
    }

    public ArrayList<Integer> getSelectedIds(){


        return selectedIds;
    }

    private void returnSelectedIds(){

        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selected_ids",selectedIds);

        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);


    }

    /**
     * Any ProductSelectEvent ends the screen the same way as the close text, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProductSelectEvent event) {
        returnSelectedIds();
    }


    public class ProductPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> list;

        public ProductPagerAdapter(FragmentManager fm, Context context, List<String> list) {
            super(fm);
            this.list = list;
        }


        /**
         * Positions 0, 1 and 2 map to the favorites, company and brands fragments, matching the
         * three titles; any other position would return null.
         */
        @Override
        public Fragment getItem(int position) {


            Logger.debug("FragmentStatePagerAdapter position is " + position);

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FavoriteProductChoseFragment.newInstance(1);
                    break;

                case 1:
                    fragment = CorpProdutChoseFragment.newInstance(1);
                    break;

                case 2:
                    fragment = BrandsChoseFragment.newInstance(1);
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();//页面的个数
        }

    }



}
