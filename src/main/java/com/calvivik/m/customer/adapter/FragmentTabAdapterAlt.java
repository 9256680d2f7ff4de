/*
 * Serves pager pages from a list of fragments and labels them from a matching list of titles, with
 * page state handled by FragmentStatePagerAdapter. The titles list sets the page count, so a
 * shorter fragments list makes getItem throw IndexOutOfBoundsException.
 */
package com.calvivik.m.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapterAlt extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public FragmentTabAdapterAlt(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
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
