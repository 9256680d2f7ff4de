/*
 * Shows ListItem rows and, when there are none, one full-size status row for empty data, no
 * network or an error. Until setData, addData or errorData is first called it reports no rows.
 * getItemViewType gives negative codes to status and footer rows and otherwise uses each item's
 * type; onCreateViewHolder turns a code into the matching preset view or a ViewFactory view, and
 * onBindViewHolder passes item data to ItemView.update.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.AppContext;
import com.calvivik.m.utils.android.NetworkUtils;

import java.util.List;

/**
 * data-item 是通用的
 * <p/>
 * viewholder 是根据Item view type来动态获取的
 */
public class ListAdapter extends RecyclerView.Adapter {

    /**
     * True until the first data call; while true getItemCount returns zero.
     */
    private boolean loading = true;
    private boolean hasError = false;
    List<ListItem> list;
    Context context;
    protected ViewFactory viewFactory;

    private View emptyView;
    private View networkErrorView;
    private View errorView;
    private View footerView;

    public ListAdapter(Context context, List<ListItem> list, ViewFactory viewFactory) {
        this.list = list;
        this.context = context;
        this.viewFactory = viewFactory;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setNetworkErrorView(View networkErrorView) {
        this.networkErrorView = networkErrorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Keeps the given list itself, so later addData calls append into the caller's list.
     */
    public void setData(List<ListItem> items) {
        loading = false;
        list = items;
        hasError = false;
        notifyChanged();
    }

    public void addData(List<ListItem> items) {
        loading = false;
        list.addAll(items);
        hasError = false;
        notifyChanged();
    }

    /**
     * With the list cleared the adapter shows one status row: the network view when offline and
     * one is set, otherwise the error view.
     */
    public void errorData() {
        loading = false;
        hasError = true;
        list = null;
        notifyChanged();
    }

    public void notifyChanged() {
        super.notifyDataSetChanged();
    }

    public ListItem getItem(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Negative types are status and footer rows and take the whole row; with a
                    // span count of 3 the footer gets 3.
                    if (getItemViewType(position) < 0) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeProvider == null) {
                        return 1;
                    }
                    return spanSizeProvider.getSpanSize(getItemViewType(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a footer give 11 rows, 10 without one give 10, and a null or
        // empty list gives the single status row.
        return loading ? 0 : list == null || list.size() == 0 ? 1 : list.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 空数据视图
        if (viewType == -1) {
            // Each status view is one shared instance sized MATCH_PARENT to fill the list; its
            // setter must have been called before that status can appear.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            return new StatusViewHolder(emptyView);
        }
        // 网络未连接视图
        if (viewType == -3) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            networkErrorView.setLayoutParams(layoutParams);
            return new StatusViewHolder(networkErrorView);
        }

        // 错误视图
        if (viewType == -4) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            errorView.setLayoutParams(layoutParams);
            return new StatusViewHolder(errorView);
        }

        // 底部视图
        if (viewType == -2) {
            // The footer is full width but only as tall as its content.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(layoutParams);
            return new FooterViewHolder(footerView);
        }

        // Every other type is an item type; the factory's view gets full width and its own height.
        ItemView itemView = viewFactory.createView(viewType);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(itemView);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows carry data; status and footer views stay as created. The item's data and
        // extra become the two arguments of update.
        if (holder instanceof ItemViewHolder) {
            ItemView itemView = (ItemView) holder.itemView;
            itemView.setPosition(position);
            ListItem listItem = getItem(position);
            itemView.update(listItem.data, listItem.extra);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            // The offline check runs on every call, so an empty list shows the network view
            // whenever the device is offline and that view is set, even ahead of a stored error.
            if (!NetworkUtils.isNetworkConnected(AppContext.getInstance()) && networkErrorView != null) {
                return -3;
            }
            if (hasError) {
                return -4;
            }
            return -1;
        }

        if (position < list.size()) {
            // Item types must avoid -1 to -4, which this method reserves for status and footer
            // rows.
            return getItem(position).type;
        }

        // Positions at or past the list size can only be the footer, since getItemCount adds that
        // row only when a footer is set.
        return -2;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {

            super(itemView);
        }
    }

    private class StatusViewHolder extends RecyclerView.ViewHolder {
        public StatusViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SpanSizeProvider spanSizeProvider;

    public void setSpanSizeProvider(SpanSizeProvider spanSizeProvider) {
        this.spanSizeProvider = spanSizeProvider;
    }

    public interface SpanSizeProvider {
        int getSpanSize(int viewType);
    }
}
