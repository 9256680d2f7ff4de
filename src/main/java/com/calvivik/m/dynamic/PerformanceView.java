/*
 * A home card that pages through three performance periods: month, quarter and year. bindData
 * stores the PerformanceAll, installs an adapter that builds a PerformanceItemView for each page
 * and sets the header title for page 0. It then registers this view as the page listener, so the
 * header title follows the selected page, and links the indicator to the pager. The adapter and
 * the title helper both read the stored data field, so bindData stores it before setting the
 * adapter.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.utils.LogUtils;
import com.calvivik.m.view.RoundCornerIndicaor;

import java.util.Calendar;

public class PerformanceView extends BaseCardView implements ViewPager.OnPageChangeListener {
    @BindView(R.id.performance_title)
    TextView performanceTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.corner_indicator)
    RoundCornerIndicaor cornerIndicator;
    @BindView(R.id.content)
    LinearLayout content;

    /**
     * Set by bindData and read lazily by the adapter's instantiateItem and by getPerformanceMonth.
     */
    private PerformanceAll data;

    public PerformanceView(Context context) {
        this(context, null);
    }

    public PerformanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_4homepage_performance, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindData(Object... datas) {
        data = (PerformanceAll) datas[0];
        vpContent.setAdapter(new PerformanceAdapter());
        // The title for the first page is set directly, because a newly installed pager starts on
        // page 0 without a selection callback.
        performanceTitle.setText(getPerformanceTitle(getContext(), 0));
        vpContent.setOnPageChangeListener(this);
        cornerIndicator.setViewPager(vpContent);
    }

    private class PerformanceAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is fixed at three: 0 is the month, 1 the quarter and 2 the year,
            // matching the switch below and getPerformanceTitle.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The older View-based overload only defers to the superclass; the ViewGroup overload
         * above does the removal.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * If data is null, the getter call throws, the exception is logged and performance stays
         * null. The page is still created, showing layout defaults and ignoring taps.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PerformanceItemView performanceItemView = null;
            PerformanceAll.Performance performance = null;
            try {
                switch (position) {
                    case 0:
                        performance = data.getMonth();
                        break;
                    case 1:
                        performance = data.getQuarter();
                        break;
                    case 2:
                        performance = data.getYear();
                        break;
                }
            } catch (Exception e) {
                LogUtils.d(e);
            }
            performanceItemView = new PerformanceItemView(getContext());
            // The page title is also passed on, so the web screen opened from that page uses the
            // same label as the header.
            performanceItemView.bindData(performance, getPerformanceTitle(getContext(), position));
            container.addView(performanceItemView);
            return performanceItemView;
        }
    }

    /**
     * Position 0 puts the month number before the month label, so a category value of 7 gives "7"
     * followed by the label. Position 1 gives the quarter label, and every other position gives
     * the year label.
     */
    public String getPerformanceTitle(Context context, int position) {
        String title = "";
        if (position == 0) {
            title = getPerformanceMonth() + context.getResources().getString(R.string.month_performance_label);
        } else if (position == 1) {
            title = context.getResources().getString(R.string.quarter_performance_label);
        } else {
            title = context.getResources().getString(R.string.year_performance_label);
        }
        return title;
    }


    /**
     * Reads the month from the monthly data's category value. If data or its month entry is null,
     * the call throws and the current calendar month is used instead; Calendar.MONTH counts from
     * zero, so March gives 2 + 1 = 3. A value of 0 from the data is returned as it is.
     */
    private int getPerformanceMonth() {
        int month = 0;
        try {
            PerformanceAll.Performance performance = data.getMonth();
            month = performance.getCategoryValue();
        } catch (Exception e) {
            return Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        return month;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header title in step with the page the user swiped to.
        performanceTitle.setText(getPerformanceTitle(getContext(), position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
