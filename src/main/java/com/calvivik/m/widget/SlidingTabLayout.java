/*
 * Horizontal scroll view holding one strip of text tabs, built from a ViewPager's page titles.
 * setViewPager builds the tabs and registers a page listener. That listener moves the strip's
 * indicator, scrolls the selected tab into view, marks the selected tab, and passes every event on
 * to the listener given by setOnPageChangeListener. Clicking a tab selects its page.
 * setDistributeEvenly, setTabWidth, setTabPadding and setAddWidth are read only while tabs are
 * built, so they must be called before setViewPager.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏：每页一个标题，选中页下方画指示条，随翻页滚动。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** 各标签指示条的颜色 */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Distance in dp kept between the left edge and the selected tab when scrolling, so part of
     * the previous tab stays visible.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private final int titleOffset;
    private boolean distributeEvenly;
    /** 大于 0 时：所有标签共占这么宽 */
    private int tabsWidth;
    /** 大于等于 0 时：标签左右留白 */
    private int tabPadding = -1;
    /** 标签在文字宽度外多出的宽度 */
    private int addWidth;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    private final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the strip to at least the visible width, which lets
        // weighted tabs share the full width.
        setFillViewport(true);
        // Converted to pixels once, for example 24 dp at density 2 gives 48 px.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** enable 时所有标签共占 width 像素 */
    public void setTabWidth(boolean enable, int width) {
        tabsWidth = enable ? width : 0;
    }

    public void setTabPadding(boolean enable, int padding) {
        // -1 means no custom padding, so createDefaultTabView falls back to 16 dp.
        tabPadding = enable ? padding : -1;
    }

    public void setAddWidth(boolean enable, int width) {
        addWidth = enable ? width : 0;
    }

    /** enable 时指示条为固定宽度 width，居于标签正中 */
    public void setIndicatorStyle(boolean enable, int width) {
        tabStrip.setIndicatorWidth(enable ? width : 0);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are removed first, so calling this again rebuilds the strip; passing null
        // leaves it empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            // The pager must already have its adapter, because populateTabStrip reads the
            // adapter's count at once.
            populateTabStrip();
        }
    }

    public TextView getTabTitleView(int position) {
        // The cast holds because only populateTabStrip adds children here, and they are TextViews.
        // An index past the end gives null.
        return (TextView) tabStrip.getChildAt(position);
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The same padding goes on all four sides, for example the default 16 dp at density 3
        // gives 48 px.
        int padding = tabPadding >= 0 ? tabPadding
                : (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = createDefaultTabView(getContext());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // A fixed total width takes precedence over distributeEvenly. Integer division drops
            // the remainder, for example 300 px over 7 tabs gives 42 px each and leaves 6 px
            // unused. Otherwise width 0 with weight 1 splits the strip equally.
            if (tabsWidth > 0 && count > 0) {
                lp.width = tabsWidth / count;
            } else if (distributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            }
            tabView.setText(adapter.getPageTitle(i));
            if (addWidth > 0) {
                // Minimum width is text width plus left and right padding plus addWidth, for
                // example a 56 px title, 48 px padding per side and addWidth 20 give 172 px.
                tabView.setMinWidth((int) tabView.getPaint().measureText(String.valueOf(adapter.getPageTitle(i)))
                        + tabView.getPaddingLeft() + tabView.getPaddingRight() + addWidth);
            }
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
            // Only the pager's current page starts selected; onPageSelected keeps the flag in step
            // afterwards.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current tab into view once the view is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index leaves the scroll unchanged.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The offset is skipped only for the first tab at rest, so that case scrolls to its
            // left edge. HorizontalScrollView clamps a negative target to 0.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.setScrollPosition(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll follows the drag: at offset 0.5 on a 200 px tab, the target moves 100 px
            // past that tab's left edge.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state is kept for onPageSelected, which moves the strip itself only while the
            // pager is idle.
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled is already moving the indicator and the
            // scroll, so this runs only when idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Exactly one tab ends up selected, the one at the new position.
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Tabs are matched by identity, so the index found equals the page to select.
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
