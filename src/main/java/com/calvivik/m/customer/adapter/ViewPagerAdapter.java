/*
 * Supplies a fixed list of prebuilt views as ViewPager pages: each is added to the container when
 * instantiated, removed when destroyed, and serves as its own page key.
 */
package com.calvivik.m.customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {
    /** list of views */
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bound check skips removal when the position lies beyond the list, for example after
        // the list has shrunk.
        if (position < views.size()) container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
