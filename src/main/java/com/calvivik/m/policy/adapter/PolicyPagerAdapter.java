/*
 * Supplies a view pager with pages from a fragment list and tab titles from a parallel string
 * list, matched by index; the page count comes from the titles, so the fragment list must hold at
 * least as many entries as there are titles.
 */
package com.calvivik.m.policy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PolicyPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public PolicyPagerAdapter(FragmentManager fm, List<String> tiles, List<Fragment> fragments) {
        super(fm);
        this.titles = tiles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
