/*
 * Hosts the cache screen: two pager pages under a sliding tab strip, cached (page 0,
 * DownloadedFragment) and caching (page 1, DownloadingFragment), plus an edit bar with select-all
 * and delete. The pager adapter records whichever fragment instance is live for each page in
 * downloadedFragment or downloadingFragment. The click handler forwards edit, select-all and
 * delete to the fragment for the current page. The fragments call back into changePageTitle to put
 * their item counts on the tabs, and init relies on the fields that onCreate binds with
 * ButterKnife.
 */
package com.calvivik.m.cloud;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.widget.AppBaseActivity;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActCloudCache extends AppBaseActivity {

    @BindView(R.id.btn_cancel)
    FrameLayout btnCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_edit)
    TextView btnEdit;
    @BindView(R.id.bottom_view)
    LinearLayout bottom_view;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    private DownloadedFragment downloadedFragment;
    private DownloadingFragment downloadingFragment;
    private String[] titles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_cache);
        // Fills every @BindView field through the generated binder; the returned unbinder is not
        // kept.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        super.init();
        List<String> list = new ArrayList<>();
        list.add("已缓存");
        list.add("缓存中");
        // Tab titles come from this list through getPageTitle and the page count from its size, so
        // the two entries make exactly two pages.
        mVpContent.setAdapter(new MPagerAdapter(getSupportFragmentManager(), mContext, list));

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setTabWidth(true, DisplayUtils.getScreenWidth(mContext));
        // The tab strip reads titles and page count from the pager, so it is attached only after
        // the adapter has been set.
        mSlidingTabLayout.setViewPager(mVpContent);
        // With two pages, a limit of 2 keeps both fragments attached instead of destroying the one
        // whose page goes off screen.
        mVpContent.setOffscreenPageLimit(2);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The fragments call this to show a count, for example "已缓存 3", or the bare title when the
     * list is empty. Pages restored with the screen call it before init() has made the tabs; that
     * call is skipped.
     */
    public void changePageTitle(int position, String title) {
        TextView titleBar = mSlidingTabLayout.getTabTitleView(position);
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.btn_cancel, R.id.btn_edit, R.id.tv_select_all, R.id.tv_delete, R.id.sliding_tab_layout, R.id.vp_content})
    public void onViewClicked(View view) {
        // Only the first four ids have cases; the tab strip and pager ids are listened to but fall
        // through with no action.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_edit:
                // isEdit is one flag for the whole screen: entering edit mode shows the bottom bar
                // holding select-all and delete and relabels the button, and leaving it hides the
                // bar again.
                isEdit = !isEdit;
                if (isEdit) {
                    bottom_view.setVisibility(View.VISIBLE);
                    btnEdit.setText("取消");
                } else {
                    bottom_view.setVisibility(View.GONE);
                    btnEdit.setText("编辑");
                }
                // Page 0 goes to the cached fragment and any other page to the caching fragment.
                // These fields are set in instantiateItem, so the target page must already have
                // been created.
                if (mVpContent.getCurrentItem() == 0) {
                    downloadedFragment.toggleEdit(isEdit);
                } else {
                    downloadingFragment.toggleEdit(isEdit);
                }

                break;
            case R.id.tv_select_all:

                // Select-all and delete go to the fragment of the page on screen, using the same
                // page-0 test as edit.
                if (mVpContent.getCurrentItem() == 0) {
                    downloadedFragment.selectAll();

                } else {
                    downloadingFragment.selectAll();
                }

                break;
            case R.id.tv_delete:
                if (mVpContent.getCurrentItem() == 0) {
                    downloadedFragment.delete();

                } else {
                    downloadingFragment.delete();
                }

                break;
        }
    }

    /**
     * Shared edit-mode flag; it starts false and changes only through the edit button.
     */
    private boolean isEdit;
    private Context mContext;

    /**
     * Adapter over the titles list; any position other than 0 is treated as the caching page.
     */
    public class MPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> list;

        public MPagerAdapter(FragmentManager fm, Context context, List<String> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                // getItem is called only when the adapter holds no fragment for the position, so
                // it builds a fresh one and records it.
                downloadedFragment = DownloadedFragment.newInstance();
                return downloadedFragment;
            } else {
                downloadingFragment = DownloadingFragment.newInstance();
                return downloadingFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either an existing fragment, including one restored with the screen,
            // or a new one from getItem; recording it here keeps the fields pointing at the live
            // instance in both cases.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                downloadedFragment = (DownloadedFragment) item;
            } else {
                downloadingFragment = (DownloadingFragment) item;
            }
            return item;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // These plain titles show until the fragments overwrite the tab text with counts.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
