/*
 * Builds the proposal list screen: a ViewPager of five ProposalListView pages under a sliding tab
 * strip, a button that opens a new proposal, and a back button shown only when requested. Page
 * changes are broadcast on EventBus as ProposalListTabCheckedEvent carrying the tab index. An
 * event with position -1, or a matching JPush message while tab 0, 3 or 4 is showing, makes this
 * fragment post a delayed event for the current tab, which serves as the refresh signal. EventBus
 * and JPush registration spans onAttach to onDetach, so initView must have built the pager before
 * either can call in.
 */
package com.calvivik.m.proposal_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.R;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.fragment.BaseFragment;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.view.ProposalListView;
import com.calvivik.m.widget.SlidingTabLayout;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 投保列表页
 */

public class FragmentProposalList extends BaseFragment implements JPushUtil.OnJPushReceivedListener {

    private TextView mNew;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mVpContent;

    private String[] titles;
    private FrameLayout mCancel;

    public static final String SHOW_BACK = "SHOW_BACK";

    public static FragmentProposalList newInstance(boolean showBack) {
        FragmentProposalList fragment = new FragmentProposalList();
        Bundle b = new Bundle();
        b.putBoolean(SHOW_BACK, showBack);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loaded at attach time because getPageTitle indexes this array for positions 0 to 4, so
        // it needs at least five entries.
        titles = getResources().getStringArray(R.array.proposal_list_titles);
        // Paired with unregister in onDetach; this fragment also receives the tab events it posts
        // itself, but only position -1 makes it act.
        EventBus.getDefault().register(this);

        JPushUtil.registerJPushReceivedListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

        JPushUtil.unregisterJPushReceivedListener(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // inflater comes from BaseFragment; inflating with a null parent means the root's layout
        // params come from setContentView's container.
        setContentView(inflater.inflate(R.layout.view_proposal_list, null));
        initView();
    }

    public void initView() {
        mNew = (TextView) findViewById(R.id.btn_new);
        mCancel = (FrameLayout) findViewById(R.id.btn_cancel);
        // Without arguments the back button is hidden; INVISIBLE rather than GONE keeps its space
        // in the layout.
        if (getArguments() != null && getArguments().getBoolean(SHOW_BACK)) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.INVISIBLE);
        }

        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // opens one new-proposal screen and logs one analytics event.
        RxView.clicks(mNew).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                gotoNewProposal();
                AnalyticsUtils.onEventWithAgentId("proposal_list_new_v270");
            }
        });

        // Same 500 ms throttle; the handler casts the context to Activity and finishes it.
        RxView.clicks(mCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ((Activity) getContext()).finish();
            }
        });

        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        mVpContent.setAdapter(new ProposalPageAdapter());
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setTabPadding(true, DisplayUtils.getTabPadding(getContext()));

        mSlidingTabLayout.setViewPager(mVpContent);
        // A limit of 5 on each side, with only five pages, keeps every page alive once it has been
        // created.
        mVpContent.setOffscreenPageLimit(5);

        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Posted for every page change; receivers use the index to know which tab is now
                // visible.
                ProposalListTabCheckedEvent event = new ProposalListTabCheckedEvent();
                event.position = position;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not call onPageSelected for the initial page, so the event for tab 0 is
        // posted by hand once the queued runnable runs.
        mVpContent.post(new Runnable() {
            @Override
            public void run() {
                ProposalListTabCheckedEvent event = new ProposalListTabCheckedEvent();
                event.position = 0;
                EventBus.getDefault().post(event);
            }
        });
    }

    private class ProposalPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the views themselves, so removing the object removes the page.
            container.removeView((View) object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ProposalListView built with its own index.
            ProposalListView pageView = new ProposalListView(getContext(), position);
            container.addView(pageView);

            return pageView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Fixed at five; titles and the offscreen limit both rely on this count.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check works because instantiateItem returns the page view itself as its
            // key.
            return arg0 == arg1;
        }
    }

    private void gotoNewProposal() {
        ProposalUtils.gotoMakeNewProposal(getContext());
    }

    @Override
    public void onJPushReceived(JPushResult result) {
        // 投保列表
        if (result != null && result.message != null
                && "BusinessOpportunity".equals(result.message.topic)
                && "ProposalView".equals(result.message.action)
                &&(mVpContent.getCurrentItem() == 0 || mVpContent.getCurrentItem() == 3 || mVpContent.getCurrentItem() == 4)) {
            postRefresh(mVpContent.getCurrentItem());
        }
    }

    @Subscribe
    public void onTabChangedEvent(ProposalListTabCheckedEvent event) {
        // position 为 -1 时刷新当前页
        if (event.position == -1) {
            Utils.print("draft", ">>fragment -> " + event);
            postRefresh(mVpContent.getCurrentItem());
        }
    }

    private void postRefresh(final int tabIndex) {
        // tabIndex is fixed when this is called, so switching tabs during the 500 ms delay still
        // refreshes the earlier tab.
        mVpContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ProposalListTabCheckedEvent(tabIndex));
            }
        }, 500);
    }
}
