/*
 * Pager adapter that gives one detail fragment per path string, built with the flag set to false.
 * The list is kept by reference, and a null list becomes empty, so the pager then has zero pages.
 */
package com.calvivik.m.widget.image_chooser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StringPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> paths;

    public StringPagerAdapter(FragmentManager fm, ArrayList<String> paths) {
        super(fm);
        this.paths = paths;
        if (this.paths == null){
            this.paths = new ArrayList<String>();
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Fragment getItem(int index) {
        return ImageChooserLocalImageDetail.newInstance(paths.get(index), false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
