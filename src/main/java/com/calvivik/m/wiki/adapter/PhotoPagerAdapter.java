/*
 * Pages through image URLs, inflating one zoomable PhotoView page per position and handing the URL
 * and view to the shared image loader. Each page view is itself the key object returned from
 * instantiateItem. isViewFromObject checks that object by identity, and destroyItem removes it
 * from the container.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> imageUrls;

    public PhotoPagerAdapter(Context context, ArrayList<String> res) {
        this.imageUrls = res;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The URL list must not be null.
        return this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);  
        View imageLayout = inflater.inflate(R.layout.viewpager_item, container, false);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
        ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        ImageRequest imageRequest = new ImageRequest
                .ImageRequestBuilder()
                .setUrl(imageUrls.get(position))
                .setImageView(imageView)
                .build();
        // The load is requested with the application-wide context from AppContext rather than
        // mContext.
        ImageLoader2.getInstance().loadImage(AppContext.getInstance2(), imageRequest);

        ((ViewPager) container).addView(imageLayout, 0);
        return imageLayout;
    }

    /**
     * Overridden as a no-op.
     */
    @Override
    public void finishUpdate(View container) {

    }

}
