/*
 * Builds a pull-to-refresh container around a subclass's content layout and allows the pull
 * gesture only while an attached list is at its top. onCreateView inflates the wrapper and wires
 * its refresh listener, then inflates getLayoutId() into it and passes that view to initViews. A
 * pull calls onRefreshRequested. startRefreshing and stopRefreshing change the indicator only when
 * its state differs. setupListScroll or setupRecyclerScroll installs a listener that turns the
 * layout's enabled state on and off through scrollListener.
 */
package com.calvivik.m.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.R;

public abstract class BaseLazySwipeRefreshFragment extends BaseLazyFragment {
    protected PullToRefreshView refreshLayout;
    protected ScrollStateListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        View viewParent = inflater.inflate(R.layout.fragment_base_lazy_swipe, null);
        refreshLayout = (PullToRefreshView) viewParent.findViewById(R.id.swipe_layout);
        setupRefresh(refreshLayout);
        // Must follow the findViewById above, because addContentView adds into refreshLayout.
        View contentView = addContentView(inflater, getLayoutId());
        initViews(contentView, savedInstanceState);
        return viewParent;
    }

    protected void stopRefreshing() {
        // Returns quietly when called before onCreateView has set refreshLayout.
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void startRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    private View addContentView(LayoutInflater inflater, int resId) {
        View v = inflater.inflate(resId, null);
        refreshLayout.addView(v);
        return v;
    }

    protected void setupRefresh(final PullToRefreshView refreshView) {
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested(refreshView);
            }
        });
    }

    /**
     * This also creates scrollListener, which setupRecyclerScroll needs. It replaces any
     * OnScrollListener already on the list, since AbsListView holds only one.
     */
    protected void setupListScroll(AbsListView listView) {
        if (listView == null) {
            return;
        }

        scrollListener = new ScrollStateListener() {
            @Override
            public void onScrollTop() {
                // noinspection ConstantConditions
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onScrollAway() {
                // noinspection ConstantConditions
                refreshLayout.setEnabled(false);
            }
        };

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollEnd, totalCount;
            private boolean atBottom;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // scrollEnd is one past the last visible index; e.g. first 10 with 5 visible gives
                // 15, which equals a 15-item total at the bottom.
                scrollEnd = firstVisibleItem + visibleItemCount;
                totalCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (totalCount == scrollEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!atBottom) {
                        atBottom = true;
                    }
                }
                // refreshing is only enabled while the list is scrolled to its top
                if (scrollListener != null
                        && view.getChildCount() > 0
                        && view.getFirstVisiblePosition() == 0
                        && view.getChildAt(0).getTop() >= view.getPaddingTop()) {
                    // Checked only when the scroll state changes. Example: with paddingTop 8, a
                    // first child at top 8 counts as the top, while top 2 means it is partly
                    // scrolled off.
                    scrollListener.onScrollTop();
                } else {
                    scrollListener.onScrollAway();
                }
            }
        });
    }

    protected void setupRecyclerScroll(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Stays inactive unless setupListScroll has run, since only that method creates
                // scrollListener.
                if (scrollListener == null) {
                    return;
                }

                // canScrollVertically(-1) is false only when the list cannot move further up,
                // meaning it is at its top.
                if (recyclerView.canScrollVertically(-1)) {
                    scrollListener.onScrollAway();
                } else {
                    scrollListener.onScrollTop();
                }
            }
        });
    }

    /**
     * Called from onCreateView with the content view after it has been added to refreshLayout.
     */
    protected abstract void initViews(View contentView, Bundle savedState);

    protected abstract int getLayoutId();

    protected abstract void onRefreshRequested(PullToRefreshView refreshView);

    public interface ScrollStateListener {
        void onScrollTop();

        void onScrollAway();
    }
}
