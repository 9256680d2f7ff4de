/*
 * Full-screen pager over the image paths received under "data", starting at "image_index" (default
 * 0), with a "position/total" indicator. Pages come from a StringPagerAdapter built from that list
 * and the support fragment manager. HackyViewPager stops two kinds of touch exception from
 * escaping the pager, and finish adds a fade transition on every exit.
 */
package com.calvivik.m.widget.image_chooser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;

import java.util.ArrayList;

public class ImageChooserPreview extends FragmentActivity {
    private ArrayList<String> imageList;
    private HackyViewPager pager;
    private int currentIndex;
    private StringPagerAdapter pagerAdapter;
    TextView indicatorView;
    private Context context;
    private String placeholder = "";
    private ImageView checkImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.img_chooser_preview);
        indicatorView = (TextView) findViewById(R.id.indicator);
        checkImage = (ImageView)findViewById(R.id.mImageCheck);
        currentIndex = getIntent().getIntExtra("image_index", 0);
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("data");
        pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                // The index is zero-based, so the first page reads 1/N.
                indicatorView.setText((index + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // A missing extra becomes an empty list, so initData and the indicator still have a list;
        // with index 0 the indicator reads 1/0.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        initData();
        indicatorView.setText((this.currentIndex + 1) + "/" + imageList.size());
    }

    private void initData() {
        pagerAdapter = new StringPagerAdapter(getSupportFragmentManager(), imageList);
        pager.setAdapter(pagerAdapter);
        // Scrolls smoothly to the requested start page.
        pager.setCurrentItem(currentIndex, true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_center,
                R.anim.fade_out_center);
    }
}
