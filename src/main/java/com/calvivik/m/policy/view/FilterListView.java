/*
 * Shows the filter panel as a list built from two row types: group titles and grids of options.
 * `update` asks `FilterCollectionsPresenter` to load fresh data. Rows are created by the view
 * factory from their view type. `submitFilters` gathers the chosen option of each grid and posts
 * it on the EventBus, and `reset` clears every grid. Pull to refresh is turned off, and loading
 * the next page does nothing, so the whole panel comes from one load.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.data.rxModel.apibean.FilterDataBeanItem;
import com.calvivik.m.policy.bean.EventPrams;
import com.calvivik.m.policy.list.FilterCollectionsPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class FilterListView extends BaseListView {
    @Override
    protected ListPresenter createPresenter() {
        // `BaseListView` calls this to get `mPresenter`, and `update` later casts that presenter
        // back to `FilterCollectionsPresenter`.
        return createFilterPresenter();
    }

    public FilterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterListView(Context context) {
        this(context, null);
    }

    public FilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    protected ViewFactory createViewFactory() {
        // Type 1 builds a title row and type 2 builds an option grid. Any other type returns null,
        // so the presenter may only emit these two types.
        return viewType -> {
            if (viewType == 1) {
                return new FilterTitleView(this.getContext());
            } else if (viewType == 2) {
                return new FilterContentView(this.getContext());
            } else {
                return null;
            }
        };
    }

    protected FilterCollectionsPresenter createFilterPresenter() {
        return new FilterCollectionsPresenter(this.getContext(), this);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public void update(Object... obj) {
        super.update(obj);
        ((FilterCollectionsPresenter) mPresenter).loadNew();

    }

    /**
     * Builds one map entry per grid that has a checked option, from that option's key to its value
     * turned into a string. Grids with no selection add nothing. Because `HashMap` is used, two
     * options sharing the same key keep only the later one.
     */
    public void submitFilters() {
        HashMap<String, String> dataMap = new HashMap<>();
        for (int i = 0; i < mLineAdpater.getItemCount(); i++) {
            if (mRecyclerView.getChildAt(i) instanceof FilterContentView) {
                FilterDataBeanItem data = ((FilterContentView) mRecyclerView.getChildAt(i)).getChecked();
                if (data != null)
                    dataMap.put(data.getKey(), data.getValue() + "");
            }

        }
        // Subscribers receive the map wrapped in an `EventPrams` with code 0. An empty map is
        // still posted when nothing is selected.
        EventBus.getDefault().post(new EventPrams(0, dataMap));
    }

    /**
     * Uses the same scan over the children as `submitFilters` and clears only the option grids.
     * Title rows are left alone.
     */
    public void reset() {
        for (int i = 0; i < mLineAdpater.getItemCount(); i++) {
            if (mRecyclerView.getChildAt(i) instanceof FilterContentView) {
                ((FilterContentView) mRecyclerView.getChildAt(i)).reset();
            }
        }
    }
}
