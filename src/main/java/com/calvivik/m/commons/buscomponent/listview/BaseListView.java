/*
 * Builds a paged list widget in its constructor: a RecyclerView inside a PullToRefreshView, an
 * adapter that starts empty with configurable empty and error views, and an optional footer
 * listener that calls loadNext. Subclasses supply the item factory and presenter through hooks. A
 * pull gesture calls the presenter's refresh, and results come back through the ListDataView
 * callbacks, which replace or append adapter data and stop the spinner. All hooks run during
 * construction, before a subclass's own field initialisers, so they must not rely on subclass
 * fields.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：下拉刷新容器里的 RecyclerView，条目由 ViewFactory 创建，数据由 ListPresenter 加载。
 * 子类给出 ViewFactory 与 Presenter，在 update 中开始加载，在 loadNext 中加载下一页。
 */
public abstract class BaseListView extends FrameLayout implements ListContract.ListDataView,
        FooterScrollListener.OnLoadNextListener, PullToRefreshView.OnRefreshListener {

    protected PullToRefreshView mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected ListAdapter mLineAdpater;
    protected ListPresenter mPresenter;
    /**
     * Null when createFootView returns false; update and setFootStatus both check for that.
     */
    protected FooterScrollListener mFooterListener;

    public BaseListView(Context context) {
        this(context, null);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshLayout = new PullToRefreshView(context);
        // Pulling is switched off here, so no gesture triggers onRefresh until a subclass calls
        // setRefreshNeeded(true).
        mRefreshLayout.setRefreshNeeded(false);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(generateLayoutManager());
        // Zero means keep the default background. Since 0 is also fully transparent in ARGB, this
        // hook cannot ask for a transparent colour.
        int color = setListviewColor();
        if (color != 0) {
            mRecyclerView.setBackgroundColor(color);
        }
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The hooks run in a fixed order: layout manager, colour, presenter, view factory, empty
        // view, error view, then the footer choice.
        mPresenter = createPresenter();
        mLineAdpater = new ListAdapter(context, new ArrayList<ListItem>(), createViewFactory());
        mLineAdpater.setEmptyView(configEmptyView());
        mLineAdpater.setErrorView(configErrorView());
        mRecyclerView.setAdapter(mLineAdpater);
        if (createFootView()) {
            mFooterListener = new FooterScrollListener(context, mRecyclerView);
            mFooterListener.setLoadNextListener(this);
        }
        mRefreshLayout.setOnRefreshListener(this);
    }

    protected abstract ViewFactory createViewFactory();

    protected abstract ListPresenter createPresenter();

    /** 是否要底部的加载更多视图 */
    protected boolean createFootView() {
        return true;
    }

    protected RecyclerView.LayoutManager generateLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** 列表背景色，0 为不设置 */
    protected int setListviewColor() {
        return 0;
    }

    /** 没有数据时显示的视图 */
    protected View configEmptyView() {
        return messageView("暂无数据");
    }

    /** 加载出错时显示的视图 */
    protected View configErrorView() {
        return messageView("加载失败，下拉重试");
    }

    private View messageView(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /** 开始（重新）加载：底部回到加载中；子类随后让 Presenter 加载 */
    @Override
    public void update(Object... args) {
        if (mFooterListener != null) {
            mFooterListener.setStatus(2, true);
        }
    }

    /**
     * Empty here, so reaching the footer loads nothing unless a subclass overrides this.
     */
    @Override
    public void loadNext() {
    }

    /** 下拉刷新：重新加载 */
    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public void showProgress(boolean show) {
        mRefreshLayout.setRefreshing(show);
    }

    /**
     * Page info is ignored at this level.
     */
    @Override
    public void updateCount(BaseDataResult.PageInfo pageInfo) {
    }

    @Override
    public void updateData(List<ListItem> list) {
        // Stops the spinner first, then replaces the whole list. Appends through updateDataAdd
        // leave the spinner as it is.
        mRefreshLayout.setRefreshing(false);
        mLineAdpater.setData(list);
    }

    @Override
    public void updateDataAdd(List<ListItem> list) {
        mLineAdpater.addData(list);
    }

    @Override
    public void errorData() {
        // On failure the spinner stops, the adapter switches to its error state, and the footer,
        // if there is one, is set to status 4 and shown.
        mRefreshLayout.setRefreshing(false);
        mLineAdpater.errorData();
        setFootStatus(4, true);
    }

    @Override
    public void setFootStatus(int status, boolean visible) {
        if (mFooterListener != null) {
            mFooterListener.setStatus(status, visible);
        }
    }

    /** 请求随视图离开窗口而结束 */
    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return RxLifecycleAndroid.bindView(this);
    }
}
