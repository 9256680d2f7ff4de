/*
 * Shows a swipeable guide of four full-screen images, with a row of dot indicators and a button
 * that leads to login. A swipe reports through onPageSelected and a dot tap goes through onClick.
 * Both paths end in updateIndicator, which keeps the dot for the current page disabled and the
 * rest enabled. The button is visible only on the last page.
 */
package com.calvivik.m.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.R;
import com.calvivik.m.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{

  private ViewPager viewPager;//核心

  private ViewPagerAdapter pagerAdapter;
  private Button button;

  private List<View> pageViews;

  /**
   * A disabled dot marks the current page; all other dots stay enabled.
   */
  private ImageView[] indicators;//指示点

  /**
   * The page count comes from this array, so the layout's indicator container must hold at least
   * this many ImageView children.
   */
  private static final int[] guideImages = new int[] {
      R.drawable.index1, R.drawable.index2,
      R.drawable.index3, R.drawable.index4
      };

  private int currentIndex;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.index_main_yd);
      button = (Button)this.findViewById(R.id.button);
      pageViews = new ArrayList<View>();
      LinearLayout.LayoutParams mParams =new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);

      for (int i = 0; i < guideImages.length; i++) {
        ImageView mImage = new ImageView(this);
        mImage.setLayoutParams(mParams);
        mImage.setImageResource(guideImages[i]);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        pageViews.add(mImage);
      }
      viewPager = (ViewPager) findViewById(R.id.viewpager);
      pagerAdapter = new ViewPagerAdapter(pageViews);
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOnPageChangeListener(this);

      initIndicators();
      //进入登录 button
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.setClass(IndexViewPagerActivity.this, LoginActivity.class);
          IndexViewPagerActivity.this.startActivity(intent);
          IndexViewPagerActivity.this.finish();
        }
      });
  }
  private void initIndicators(){
    LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll);

    indicators = new ImageView[guideImages.length];

    for(int i =0; i < guideImages.length; i++){
      // Each dot's tag is its page index, which onClick reads back.
      indicators[i] = (ImageView) mLayout.getChildAt(i);
      indicators[i].setEnabled(true);
      indicators[i].setOnClickListener(this);
      indicators[i].setTag(Integer.valueOf(i));
    }

    currentIndex = 0;
    // The first page starts selected, so its dot starts disabled.
    indicators[currentIndex].setEnabled(false);
  }

  private void selectPage(int position)
  {
      // Positions outside 0 to 3 are ignored.
      if ((position < 0) || (position >= guideImages.length)) {
          return;
      }
      this.viewPager.setCurrentItem(position);
  }

  private void updateIndicator(int position)
  {
      // Returning early when the position equals currentIndex makes the second call harmless when
      // a dot tap and onPageSelected report the same page.
      if ((position < 0) || (position > guideImages.length - 1) || (this.currentIndex == position)) {
          return;
      }
      // The new page's dot is disabled before the old one is re-enabled, and currentIndex moves
      // last so the old dot can still be found.
      this.indicators[position].setEnabled(false);
      this.indicators[this.currentIndex].setEnabled(true);

      this.currentIndex = position;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
      updateIndicator(position);

      // The button shows only on the last page, index 3, and hides again if the user swipes back.
      if (position == guideImages.length - 1)
          this.button.setVisibility(View.VISIBLE);
      else
          this.button.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
      // The tag set in initIndicators gives the page to jump to.
      int position = (Integer) v.getTag();
      selectPage(position);
      updateIndicator(position);
  }
}
