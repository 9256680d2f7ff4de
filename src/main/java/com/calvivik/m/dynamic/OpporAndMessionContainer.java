/*
 * Card that switches a caller-supplied ViewPager between one opportunity page and two
 * mission/report pages, chosen by a radio group. setData must come first: it stores the pager,
 * shows the registered or unregistered section depending on the current user, and loads tab 0.
 * Both setData and each radio change call setTab, which records the tab and installs a fresh
 * adapter. The adapter reads currentTab to decide the page count, content views and titles,
 * creating views in instantiateItem and removing them in destroyItem.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class OpporAndMessionContainer extends BaseCardView implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rd_opportunity)
    RadioButton rdOpportunity;
    @BindView(R.id.rd_mission)
    RadioButton rdMission;
    @BindView(R.id.register_container)
    LinearLayout registerContainer;
    @BindView(R.id.unregister_container)
    RelativeLayout unregisterContainer;

    @BindView(R.id.rd_group)
    RadioGroup rdGroup;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout tabLayout;

    /**
     * 0 selects the opportunity page, and 1 selects the mission and report pages. The adapter
     * reads it on every call.
     */
    private int currentTab;
    private String[] tabTitles;

    ViewPager viewPager;

    public OpporAndMessionContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpporAndMessionContainer(Context context) {
        this(context, null);
    }

    public OpporAndMessionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_opportunity_mission, this);

        // Binding must follow inflate, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        rdGroup.setOnCheckedChangeListener(this);
        // Titles for the two-page mode, indexed by page position.
        tabTitles = getResources().getStringArray(R.array.mession_titles);
    }



    public void setData(Object... args) {
        viewPager = (ViewPager) args[0];
        if (AppContext.getCurrentUser().isRegisterCompany()) {
            registerContainer.setVisibility(VISIBLE);
            unregisterContainer.setVisibility(GONE);
            // Checking this button can fire onCheckedChanged, which calls setTab(0) before the
            // explicit call below.
            rdOpportunity.setChecked(true);
        } else {
            registerContainer.setVisibility(GONE);
            unregisterContainer.setVisibility(VISIBLE);

        }
        setTab(0);
    }
    private void setTab(int index){
        currentTab = index;
        // A new adapter is needed because getCount depends on currentTab and the pager must query
        // it again. The tab strip is then rebound to the pager.
        viewPager.setAdapter(new ContentPagerAdapter());
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the two buttons falls back to tab 0.
        int tab = 0;
        switch (checkedId){
            case R.id.rd_opportunity:
                tab = 0;
                break;
            case R.id.rd_mission:
                tab = 1;
                break;
        }
        setTab(tab);
    }

    private class ContentPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Tab 0 has one page; tab 1 has two, mission first and then report.
            return currentTab == 0 ? 1 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseContentView contentView;
            if(currentTab == 0)
                contentView = new OpportunityContentView(getContext());
            else
            {
                if(position == 0)
                    contentView = new MissionContentView(getContext(),tabLayout);
                else
                    contentView = new ReportContentView(getContext(),tabLayout);
            }
            contentView.setData(position);
            container.addView(contentView);
            return contentView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return currentTab == 0 ? "查看计划书" : tabTitles[position];
        }
    }
}
