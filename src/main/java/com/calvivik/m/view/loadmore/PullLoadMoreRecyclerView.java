/*
 * Stacks a SwipeRefreshLayout wrapping a RecyclerView above a hidden footer TextView. A downward
 * scroll that reaches the adapter's last item sets loadingMore, shows the footer and calls
 * onLoadMore once. Further scrolls do nothing until setLoadMoreCompleted or finishLoadMore clears
 * the flag. The last-item check needs a LinearLayoutManager, such as the one setupLayout installs.
 */
package com.calvivik.m.view.loadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底加载更多的列表：下拉时回调 onRefresh，滑到最后一项时显示底部文字并回调
 * onLoadMore，直到 setLoadMoreCompleted / finishLoadMore。
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface OnLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private OnLoadMoreListener listener;
    /**
     * Blocks repeated onLoadMore calls while a page loads; only setLoadMoreCompleted, directly or
     * through finishLoadMore, resets it.
     */
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the list take all the height the footer leaves.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2.0 this is 24 px above and below the footer text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Upward or zero scrolls, an active load, a missing listener or a running refresh
                // all skip the check, so load-more never starts during a pull refresh.
                if (dy <= 0 || loadingMore || listener == null || swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                RecyclerView.Adapter adapter = view.getAdapter();
                // The last visible position is compared with count minus 1, so with 20 items,
                // showing position 19 starts the load. A non-linear manager or a missing adapter
                // never starts it.
                if (manager instanceof LinearLayoutManager && adapter != null
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingMore = true;
                    footerView.setVisibility(VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
    }

    /** 竖直的线性列表 */
    public void setupLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setFooterViewText(CharSequence text) {
        footerView.setText(text);
    }

    /**
     * Controls only the pull-refresh spinner; loadingMore and the footer are left alone.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setLoadMoreCompleted() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    public void finishLoadMore() {
        setLoadMoreCompleted();
    }
}
