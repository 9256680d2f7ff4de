/*
 * Lets the user pick a policy from three tabbed pages in a ViewPager (brand, product and proposal
 * fragments) and narrow them with a filter panel. Filter choices come back as an EventPrams on
 * EventBus. onEvent copies them into filterParams, pushes them to the fragment of the current page
 * and toggles the panel. Each page switch pushes the same map to the newly selected fragment. The
 * panel is also hidden by the back key, by a touch outside it or by the toggle, whose checked
 * state reflects whether any filter is set.
 */
package com.calvivik.m.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.data.event.EPageOperate;
import com.calvivik.m.policy.adapter.PolicyPagerAdapter;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.bean.EventPrams;
import com.calvivik.m.policy.view.FilterListView;
import com.calvivik.m.widget.SlidingTabLayout;
import com.calvivik.m.widget.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActChoosePolicy extends AppBaseActivity {


    @BindView(R.id.btn_cancel)
    FrameLayout btnCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_to_search)
    ImageView btnToSearch;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.to_filter)
    CheckBox toFilter;
    @BindView(R.id.filter_container)
    LinearLayout filterContainer;
    @BindView(R.id.list_container)
    FrameLayout listContainer;
    @BindView(R.id.dialog_footer_negative)
    Button btnNegative;
    @BindView(R.id.dialog_footer_positive)
    Button btnPositive;

    /**
     * Created on the first opening of the panel and reused afterwards, so its contents persist
     * between openings; resetFilter and confirmFilter rely on it existing.
     */
    FilterListView filterView;

    /**
     * Set by getFragments; refreshFragment picks one of them by tab position 0, 1 or 2.
     */
    FrgChooseByBrand brandFragment;
    FrgChooseByProducts productFragment;
    FrgChooseByProposals proposalFragment;

    /**
     * Index of the selected tab, kept for onEvent; it is 0 until the first page change, which
     * matches the first page.
     */
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_policy);
        ButterKnife.bind(this);
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
    }


    @Override
    public void initViews() {
        super.initViews();

        // Reaches the support fragment manager through a cast of getContext(); the title list and
        // the fragment list must line up index for index.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        PolicyPagerAdapter policyPagerAdapter = new PolicyPagerAdapter(fm, getTitles(), getFragments());
        viewPager.setAdapter(policyPagerAdapter);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        // A limit of 3 keeps every other page of the three alive, so the fragments stay in place
        // when tabs switch.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting the second tab gives position 1, so productFragment
                // receives the current filterParams.
                pageIndex = position;
                refreshFragment(pageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Throttled clicks on the filter footer buttons
        com.jakewharton.rxbinding2.view.RxView.clicks(btnNegative).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onNegativeClicked);
        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // resets or submits the filters once.
        com.jakewharton.rxbinding2.view.RxView.clicks(btnPositive).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onPositiveClicked);

        toFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        });

    }

    /**
     * The emitted click value is ignored; the parameter exists only to fit the subscriber
     * signature.
     */
    private void onNegativeClicked(Object aVoid) {
        resetFilter();
    }

    private void onPositiveClicked(Object aVoid) {
        confirmFilter();
    }

    /**
     * On closing, the toggle stays checked only if filterParams is non-empty (two saved filters
     * keep it checked, none unchecks it). On opening, the toggle is always checked and filterView
     * is built and added on first use.
     */
    private void toggleFilter() {
        if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            if (filterParams.size() > 0) {
                toFilter.setChecked(true);
            } else {
                toFilter.setChecked(false);
            }
        } else {
            filterContainer.setVisibility(View.VISIBLE);
            toFilter.setChecked(true);
            if (filterView == null) {
                filterView = new FilterListView(getContext());
                filterView.update();
                listContainer.addView(filterView);
            }
        }
    }

    /**
     * Relies on filterView having been created by toggleFilter.
     */
    private void resetFilter() {
        filterView.reset();
    }

    private void confirmFilter() {
        filterView.submitFilters();
    }

    /**
     * Any index other than 0, 1 or 2 does nothing.
     */
    private void refreshFragment(int index) {
        switch (index) {
            case 0:
                brandFragment.updateFilter(filterParams);
                break;
            case 1:
                productFragment.updateFilter(filterParams);
                break;
            case 2:
                proposalFragment.updateFilter(filterParams);
                break;
        }
    }

    /**
     * The order must match getFragments, because the adapter pairs each title with the fragment at
     * the same index.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("品牌");
        titles.add("产品");
        titles.add("计划书");
        return titles;
    }

    /**
     * Also stores each fragment in its field so refreshFragment can reach it later.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        brandFragment = FrgChooseByBrand.newInstance();
        productFragment = FrgChooseByProducts.newInstance("");
        proposalFragment = FrgChooseByProposals.newInstance("");
        fragments.add(brandFragment);
        fragments.add(productFragment);
        fragments.add(proposalFragment);

        return fragments;
    }

    /**
     * to_filter is listed but has no case, so nothing happens here for it; the filter toggle is
     * driven by the listener set in initViews.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_to_search, R.id.to_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_to_search:
                gotoActivity(ActSearch.class);
                break;
        }
    }


    /**
     * A touch on the toggle is passed on without hiding the panel, so the toggle's own click
     * decides the panel state. Otherwise the ACTION_DOWN would hide the panel and the following
     * click would reopen it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchInside(toFilter, event)) {
            return super.dispatchTouchEvent(event);
        }
        // Only an ACTION_DOWN outside the open panel hides it. The event is still dispatched, so
        // the touched view also reacts.
        if (filterContainer.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN && ! isTouchInside(filterContainer, event)) {
            filterContainer.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the event's x and y with the view's on-screen bounds, with the edges counted as
     * inside. For example, a view at left 100 with width 50 contains x from 100 to 150.
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        if (event.getX() < left || event.getX() > left + v.getWidth()) {
            return false;
        }

        if (event.getY() < top || event.getY() > top + v.getHeight()) {
            return false;
        }

        return true;
    }

    /**
     * Current filters, shared by toggleFilter (checked state), refreshFragment (sent to the
     * fragments) and onEvent (replaced).
     */
    private HashMap<String, String> filterParams = new HashMap<>();

    @Subscribe
    public void onEvent(EventPrams event) {
        if (event == null) {
            return;
        }
        // Cleared first so that keys missing from the new event are dropped; a null map leaves no
        // filters at all.
        filterParams.clear();
        Map<String, String> params = event.map;
        if (params != null) {
            for (String key : params.keySet()) {
                filterParams.put(key, params.get(key));
            }
        }
        refreshFragment(pageIndex);
        // toggleFilter flips the panel's visibility and updates the toggle's checked state from
        // the new map.
        toggleFilter();
    }


    @Override
    public void onDestroy() {
        // Posts an EPageOperate carrying this class name while still registered, so other
        // subscribers learn that this page is closing.
        EPageOperate ePageOperate = new EPageOperate();
        ePageOperate.from = ActChoosePolicy.class.getName();
        EventBus.getDefault().post(ePageOperate);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Lets another screen close this one by posting EventFinishAct.
     */
    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel; only a press with the panel hidden leaves the
        // screen.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            toggleFilter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with the boolean extra "exit" set to true, delivered to this running instance,
        // closes it.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            finish();
        }
    }
}
