/*
 * Pager adapter that serves pages from a fragment list it holds by reference, so later edits to
 * that list show through; a null list gives zero pages.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CompatFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public CompatFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
