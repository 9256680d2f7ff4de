/*
 * Hosts the proposal list screen as a ViewPager of five fragments under a sliding tab strip with
 * matching titles. The constructor only inflates the layout, and update does the wiring in order:
 * find the views, build the adapter, attach it to the pager, then bind the tab strip to the pager.
 * The context must be a FragmentActivity, because the adapter uses its support fragment manager.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.FragmentTabAdapter;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.proposal.fragment.AllProposalFragment;
import com.calvivik.m.proposal.fragment.CheckedProposalFragment;
import com.calvivik.m.proposal.fragment.DraftProposalFragment;
import com.calvivik.m.proposal.fragment.SentProposalFragment;
import com.calvivik.m.proposal.fragment.UnsentProposalFragment;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;

public class ProposalListContentView extends FrameLayout {
    private SlidingTabLayout mSlidingTabLayout;
    private FragmentTabAdapter pagerAdapter;
    private ViewPager mViewPager;

    public ProposalListContentView(Context context) {
        this(context, null);
    }

    public ProposalListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.view_proposal_list_content, this);
    }

    /**
     * Each call builds new fragment instances and a new adapter, and sets them on the pager.
     */
    public void update() {
        setupViews();
    }

    private void setupViews() {
        findViews();
        createPagerAdapter();
        initViewPager();
        setupTabLayout();
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
    }

    private void createPagerAdapter() {
        // The cast throws ClassCastException when this view's context is not a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        pagerAdapter = new FragmentTabAdapter(fm, getTitles(), getFragments());
    }

    private void initViewPager() {
        // With five pages, a limit of 6 covers every page from any position, so all fragments stay
        // alive and switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(6); // 设置缓存的页面数为6

        mViewPager.setAdapter(pagerAdapter);

    }

    /**
     * Runs after initViewPager, so the pager already has its adapter when the strip is attached to
     * it.
     */
    private void setupTabLayout() {
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setAddWidth(true, DisplayUtils.getAddWidth(getContext()));
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * Titles pair with getFragments by index, so the two lists must keep the same order and
     * length.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> s = new ArrayList<>();
        s.add("全部");
        s.add("草稿");
        s.add("未发送");
        s.add("已发送");
        s.add("被查看");

        return s;
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> f = new ArrayList<>();

        f.add(AllProposalFragment.newInstance());
        f.add(DraftProposalFragment.newInstance());
        f.add(UnsentProposalFragment.newInstance());
        f.add(SentProposalFragment.newInstance());
        f.add(CheckedProposalFragment.newInstance());

        return f;
    }
}
