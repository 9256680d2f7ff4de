/*
 * Shows a swipeable pager of images, one PhotoPagerAdapter page per address, taking the addresses
 * from a serializable list under the intent's "data" extra.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.wiki.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品宣传图浏览：intent 的 "data" 为图片地址列表，左右滑动，每张可缩放
 */
public class ActImgViewer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_img_viewer);
        // The extra is cast unchecked, and copying it into a new ArrayList gives the adapter a
        // list of its own.
        List<String> urls = (List<String>) getIntent().getSerializableExtra("data");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter(this, new ArrayList<>(urls)));
    }
}
