/*
 * Hosts a customer list screen as a ViewPager with a sliding tab strip, holding one tab titled 全部
 * backed by a FragmentActiveThirty built from the from extra. The title text follows the selected
 * page through customerFilterTabs, starting at the VIEW_PAGER_INDEX extra, and leaving by the back
 * button or back key plays a slide animation.
 */
package com.calvivik.m.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.FragmentTabAdapter;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 活跃客户
 */
public class ActivityCustomerActive extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * mFragments and tabTitles are index-aligned lists handed to FragmentTabAdapter, so adding a
     * page means adding to both.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentTabAdapter pagerAdapter;
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private Intent intent;
    private int initialIndex;
    private TextView mTitleView;
    /**
     * Read from the extras in onCreate and passed unchanged to the fragment.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the title bar is removed here
        // ahead of initViews.
        hideTitleBar();
        // Needs an extras bundle; the value is 0 when the from key is absent.
        from = getIntent().getExtras().getInt("from");
        initViews();
        initData();
    }

    private void hideTitleBar() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initViews() {
        setContentView(R.layout.activity_customer_active);

        // throttleFirst passes the first click and ignores further ones for 500 ms, so a double
        // tap calls onBackPressed once.
        RxView.clicks(findViewById(R.id.back)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));


        mTitleView = (TextView) findViewById(R.id.tv_title);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        tabTitles.add("全部");
        mFragments.add(FragmentActiveThirty.newInstance(from));

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, mFragments);
        // Keeps up to four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorDefaultGreen));
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void onBackClicked(Object obj) {
        onBackPressed();
    }

    private void initData() {
        intent = getIntent();
        if (intent != null) {
            initialIndex = intent.getIntExtra("VIEW_PAGER_INDEX", 0);
        }

        // initialIndex defaults to 0 and picks both the title and the start page, so it must be a
        // valid index into customerFilterTabs.
        mTitleView.setText(CustomerConstants.CustomerFilterTabs.customerFilterTabs[initialIndex]);
        mViewPager.setCurrentItem(initialIndex, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 从右向左滑入，左侧平移出去
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps the title in step with the tab, using the page position as the index into
        // customerFilterTabs.
        mTitleView.setText(CustomerConstants.CustomerFilterTabs.customerFilterTabs[pos]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
