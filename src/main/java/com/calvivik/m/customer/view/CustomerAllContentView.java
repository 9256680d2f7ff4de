/*
 * Hosts a customer's detail pages in a ViewPager with a sliding tab strip. The constructor only
 * inflates the layout. setData must be called afterwards to store the arguments, then find the
 * views, build the adapter, attach it, connect the tabs and pick the starting page, in that order.
 * The six titles and six fragments are built in matching order, so position n of each belongs
 * together. getCustomerDetail reads back through the profile fragment kept from that setup.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.FragmentTabAdapterAlt;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.ui.FragmentCustomerAttachment;
import com.calvivik.m.customer.ui.FragmentCustomerInteraction;
import com.calvivik.m.customer.ui.FragmentCustomerNote;
import com.calvivik.m.customer.ui.FragmentCustomerPolicy;
import com.calvivik.m.customer.ui.FragmentCustomerProfile;
import com.calvivik.m.customer.ui.FragmentCustomerPropose;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;

public class CustomerAllContentView extends FrameLayout {

    private String customerId,customerName,sourceName;
    private int initialTab;
    private FragmentTabAdapterAlt pagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private FragmentCustomerProfile profileFragment;
    private CustomerDetail customerDetail;

    public CustomerAllContentView(Context context) {
        this(context, null);
    }

    public CustomerAllContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this frame itself, and no pager or fragments exist until setData runs.
        inflate(context, R.layout.view_customer_all_content, this);

    }

    public void setData(CustomerDetail customerDetail,String sourceName, String customerId,int initialTab){
        bindArguments(customerDetail,sourceName, customerId,initialTab);
        initViews();
    }
    private void bindArguments(CustomerDetail customerDetail,String sourceName, String customerId,int initialTab) {
        this.customerDetail = customerDetail;
        // customerDetail must be non-null, since its name is read here and later passed to the
        // propose fragment.
        this.customerName = this.customerDetail.getName();
        this.customerId = customerId;
        this.sourceName = sourceName;
        this.initialTab = initialTab;
    }


    private void initViews() {
        findViews();
        createAdapter();
        initViewPager();
        configureTabs();
        selectInitialTab();
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.fragment_customer_all_view_pager);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
    }

    private void createAdapter() {
        // The context must be a FragmentActivity, since its support fragment manager is taken from
        // it; otherwise the cast fails.
        pagerAdapter = new FragmentTabAdapterAlt(((FragmentActivity) getContext()).getSupportFragmentManager(), getTitles(), getFragments());
    }

    private void initViewPager() {
        // A limit of 6 covers all five other pages of the six, so every page is created and kept
        // rather than rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void configureTabs() {
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setIndicatorStyle(true, DisplayUtils.getIndicatorWidth(getContext()));
        // Runs after the adapter is set, so the tab strip is connected to a pager that already has
        // its pages.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    // Maps the requested tab type to its page position
    private void selectInitialTab() {
        // The codes do not follow page order: codes 0 to 4 go to pages 0, 2, 3, 4 and 5, and code
        // 5 to page 1. Any other code leaves the pager on the page setAdapter selected, and false
        // jumps there without scrolling.
        switch (initialTab) {
            case 0:
                mViewPager.setCurrentItem(0,false);
                break;
            case 1:
                mViewPager.setCurrentItem(2,false);
                break;
            case 2:
                mViewPager.setCurrentItem(3,false);
                break;
            case 3:
                mViewPager.setCurrentItem(4,false);
                break;
            case 4:
                mViewPager.setCurrentItem(5,false);
                break;
            case 5:
                mViewPager.setCurrentItem(1,false);
                break;
        }
    }

    /**
     * Order must match getFragments: position 0 pairs with the profile fragment, 1 with the policy
     * one, and so on to 5 with the interaction one.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();

        titles.add("基本信息");
        titles.add("保单");
        titles.add("计划书");
        titles.add("笔记");
        titles.add("附件");
        titles.add("动态");


        return titles;
    }
    private ArrayList<Fragment> getFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Kept in a field so getCustomerDetail can ask it for the current detail.
        profileFragment = FragmentCustomerProfile.newInstance(customerDetail, sourceName,customerId,true,false);
        fragments.add(profileFragment);

        fragments.add(FragmentCustomerPolicy.newInstance(customerId));

        fragments.add(FragmentCustomerPropose.newInstance(customerId, customerName));

        fragments.add(FragmentCustomerNote.newInstance(customerId));

        fragments.add(FragmentCustomerAttachment.newInstance(customerId));

        fragments.add(FragmentCustomerInteraction.newInstance(customerId));

        return  fragments;
    }

    public CustomerDetail getCustomerDetail(){
        // Null until setData has run.
        return profileFragment ==null ? null
                : profileFragment.getCustomerDetail();
    }
}
