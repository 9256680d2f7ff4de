/*
 * Pager adapter that gives one detail fragment per ImageItem, built from the item's url with the
 * flag set to true. The list is kept by reference, and a null list becomes empty, so the pager
 * shows no pages.
 */
package com.calvivik.m.widget.image_chooser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ImageItem> images;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageItem> images) {
        super(fm);
        this.images = images;
        if (this.images == null){
            this.images = new ArrayList<ImageItem>();
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int index) {
        return ImageChooserLocalImageDetail.newInstance(images.get(index).url, true);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only defers to the base class, which removes the fragment and keeps its saved state.
        super.destroyItem(container, position, object);
    }

}
