/*
 * Shows one customer's details as six swipeable tabs in a ViewPager with a SlidingTabLayout strip.
 * The fragment's arguments are read once in onCreate and handed to every page view;
 * TabPagerAdapter creates these views lazily, caches them for reuse and refreshes each with
 * update() every time it is attached. An EventBus subscription, registered in onCreate and removed
 * in onDestroy, lets other code switch the visible tab by posting EventCustomerAllPageIndex.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.R;
import com.calvivik.m.customer.event.EventCustomerAllPageIndex;
import com.calvivik.m.customer.view.CustomerAttachmentView;
import com.calvivik.m.customer.view.CustomerBasicInfoView;
import com.calvivik.m.customer.view.CustomerDynamicView;
import com.calvivik.m.customer.view.CustomerNoteView;
import com.calvivik.m.customer.view.CustomerPageView;
import com.calvivik.m.customer.view.CustomerPlanView;
import com.calvivik.m.customer.view.CustomerPolicyView;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerAll extends Fragment {

    private String customerUuid;
    private String customerDetail;

    private ViewPager mViewPager;
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout mSlidingTabLayout;

    private Bundle arguments;
    /**
     * The tab shown first; without arguments or without the VIEW_PAGER_INDEX key it stays 5, the
     * last tab.
     */
    private int initialPageIndex = 5;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
        // Registered before any view exists, so onEventMainThread has to guard against a null
        // mViewPager.
        EventBus.getDefault().register(this);
    }

    private void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
            customerDetail = arguments.getString("customer_detail");
            initialPageIndex = arguments.getInt("VIEW_PAGER_INDEX", 5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View all = inflater.inflate(R.layout.fragment_customer_all, container, false);
        mViewPager = (ViewPager) all.findViewById(R.id.fragment_customer_all_view_pager);
        mSlidingTabLayout = (SlidingTabLayout) all.findViewById(R.id.sliding_tab_layout);
        return all;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventCustomerAllPageIndex event) {
        // Events for the tab already showing are ignored; the switch is posted to the pager's
        // message queue and made without animation.
        if (event != null && mViewPager != null && event.pageIndex != mViewPager.getCurrentItem())
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(event.pageIndex, false);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title order must match the page classes chosen by position in instantiateItem, from
        // position 0 to position 5.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("基本信息");
        titles.add("动态");
        titles.add("保单");
        titles.add("计划书");
        titles.add("笔记");
        titles.add("附件");
        pagerAdapter = new TabPagerAdapter(titles);
        // A limit of 6 covers the other five pages from any position, so once a page is created
        // the pager does not destroy it while swiping.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSlidingTabLayout.setViewPager(mViewPager);

        // Only values 0 to 5 select a tab; any other value leaves the pager on its default first
        // item.
        switch (initialPageIndex) {
        case 0:
            mViewPager.setCurrentItem(0, false);
            break;
        case 1:
            mViewPager.setCurrentItem(1, false);
            break;
        case 2:
            mViewPager.setCurrentItem(2, false);
            break;
        case 3:
            mViewPager.setCurrentItem(3, false);
            break;
        case 4:
            mViewPager.setCurrentItem(4, false);
            break;
        case 5:
            mViewPager.setCurrentItem(5, false);
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class TabPagerAdapter extends PagerAdapter {

        /**
         * Holds one slot per title, each null until its page is first instantiated; the cache
         * keeps views through destroyItem so they can be reused.
         */
        private ArrayList<CustomerPageView> pageViews = new ArrayList<CustomerPageView>();
        private ArrayList<String> titles = new ArrayList<String>();

        public TabPagerAdapter(ArrayList<String> titles) {
            this.titles = titles;
            for (String title : titles) {
                pageViews.add(null);
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view itself is the key object returned by instantiateItem, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position beyond 5 leaves pageView null, so nothing is added and null is returned.
            CustomerPageView pageView = pageViews.get(position);
            if (pageView == null) {
                switch (position) {
                case 0:
                    pageView = new CustomerBasicInfoView(getActivity());
                    break;
                case 1:
                    pageView = new CustomerDynamicView(getActivity());
                    break;
                case 2:
                    pageView = new CustomerPolicyView(getActivity());
                    break;
                case 3:
                    pageView = new CustomerPlanView(getActivity());
                    break;
                case 4:
                    pageView = new CustomerNoteView(getActivity());
                    break;
                case 5:
                    pageView = new CustomerAttachmentView(getActivity());
                    break;
                default:
                    break;
                }
                pageViews.set(position, pageView);
            }

            // Every attach, including reuse of a cached view, reassigns the arguments and calls
            // update, so pages reload each time they enter the pager.
            if (pageView != null) {
                container.addView(pageView);
                if (position == 0) {
                    ((CustomerBasicInfoView) pageView).setArguments(arguments);
                }
                if (position == 1) {
                    ((CustomerDynamicView) pageView).setArguments(arguments);
                }
                if (position == 2) {
                    ((CustomerPolicyView) pageView).setArguments(arguments);
                }
                if (position == 3) {
                    ((CustomerPlanView) pageView).setArguments(arguments);
                }
                if (position == 4) {
                    ((CustomerNoteView) pageView).setArguments(arguments);
                }
                if (position == 5) {
                    ((CustomerAttachmentView) pageView).setArguments(arguments);
                }
                pageView.update();
            }
            return pageView;
        }

        /**
         * Only removes the view from the pager; the cached instance in pageViews is kept for the
         * next instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to PagerAdapter's default, which reports POSITION_UNCHANGED, so
            // notifyDataSetChanged does not rebuild the pages.
            return super.getItemPosition(object);
        }

    }

}
