/*
 * Header holding a ViewPager above a line of text. setViewPagerCount replaces the adapter and
 * selects the last page, and each page is told its period counted back from that last page.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.R;

import java.util.ArrayList;

public class CustomerHeaderViewGroup extends LinearLayout {
    private ViewPager viewPager;
    private HeaderPagerAdapter pagerAdapter;
    private HalfWhiteBgTextView textView;

    public CustomerHeaderViewGroup(Context context) {
        this(context, null);
    }

    public CustomerHeaderViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerHeaderViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_customer_header_view_group, this);
        viewPager = (ViewPager) view.findViewById(R.id.header_view_pager);
        textView = (HalfWhiteBgTextView) view.findViewById(R.id.header_text_view);
    }

    /**
     * 设置header中的文本
     */
    public void setTextViewContent(String test) {
        textView.setText(test);
    }

    public void setTextViewVisibility(int visibility) {
        textView.setVisibility(visibility);
    }

    public void setViewPagerCount(int count) {
        // Counts below 1 become 1; the last page is selected, and it has period 0.
        count = count > 0 ? count : 1;
        pagerAdapter = new HeaderPagerAdapter(count);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(count - 1, false);
    }

    /**
     * Pages are built lazily and kept in items, so a page removed by destroyItem is reused when it
     * is instantiated again.
     */
    class HeaderPagerAdapter extends PagerAdapter {
        private int count = 0;
        private ArrayList<CustomerHeaderViewPagerItem> items = new ArrayList<>();

        public HeaderPagerAdapter(int count) {
            this.count = count;
            for (int i = 0; i < count; i++) {
                items.add(null);
            }
        }


        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so an identity check matches it.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CustomerHeaderViewPagerItem viewPagerItem = items.get(position);
            if (viewPagerItem == null) {
                viewPagerItem = new CustomerHeaderViewPagerItem(getContext());
                items.set(position, viewPagerItem);
            }
            if (viewPagerItem != null) {
                container.addView(viewPagerItem);
                // Periods count back from the last page: with count 3, positions 0, 1 and 2 get
                // periods 2, 1 and 0.
                viewPagerItem.setPeriod(count - 1 - position);
            }
            return viewPagerItem;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
