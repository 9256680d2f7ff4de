/*
 * A banner carousel. The constructor keeps the context as an Activity, inflates the layout and
 * finds the pager and indicator. setBanners installs a new BannerAdapter, starts auto scrolling,
 * jumps to the first page and links the indicator.
 */
package com.calvivik.m.dynamic;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivik.m.R;
import com.calvivik.m.adapter.pager.BannerAdapter;
import com.calvivik.m.data.bean.BannerModel;
import com.calvivik.m.dynamic.autoScroll.AutoScrollViewPager;
import com.calvivik.m.view.RoundCornerIndicaor;

import java.util.List;

public class SwitchView extends LinearLayout {
    private Activity activity;
    private AutoScrollViewPager bannerPager;
    private RoundCornerIndicaor pageIndicator;

    public SwitchView(Context context) {
        this(context, null, 0);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity itself; any other Context, including a wrapper, throws
        // ClassCastException here.
        activity = (Activity) context;
        inflate(context, R.layout.layout_switchview, this);
        bannerPager = (AutoScrollViewPager) findViewById(R.id.vp);
        pageIndicator = (RoundCornerIndicaor) findViewById(R.id.vp_indicator);
    }

    public void setBanners(List<BannerModel> modelList) {
        bannerPager.setAdapter(new BannerAdapter(activity, modelList, bannerPager));
        // Pages advance every 4000 ms, that is every 4 seconds.
        bannerPager.setInterval(4000L);
        bannerPager.startAutoScroll();
        // Each call to setBanners moves the pager back to the first banner.
        bannerPager.setCurrentItem(0);
        pageIndicator.setViewPager(bannerPager);
    }

}
