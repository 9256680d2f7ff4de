/*
 * Feeds a RecyclerView timeline of CustomerDynamicJson items. Each item's activeType serves both
 * as the view type passed to the ViewFactory and as the template id used in binding. setData
 * stores the list, marks which items start a new day, and then calls refreshEmptyView. That call
 * sizes and shows or hides an optional empty view and always ends in notifyDataSetChanged. Bound
 * views receive their item only if they implement TimelineItem.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.utils.DateUtils3;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter {

    Context context;
    List<CustomerDynamicJson> list;
    /**
     * Builds item views by view type in onCreateViewHolder.
     */
    protected ViewFactory itemFactory;
    private int designWidth;
    private int designHeight;
    /**
     * These three sizes are read only by refreshEmptyView to place or scale the empty view.
     */
    private int containerHeight;

    private View emptyView;

    public TimelineAdapter(Context context, List<CustomerDynamicJson> list, ViewFactory itemFactory) {
        this.list = list;
        this.context = context;
        this.itemFactory = itemFactory;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Keeps the caller's list reference and rewrites showDate on its items. The notify happens
     * inside refreshEmptyView, with or without an empty view.
     */
    public void setData(List<CustomerDynamicJson> list){
        this.list = list;
        markShowDates(this.list);
        refreshEmptyView();
    }

    // Flags the first entry of each day so its date header is shown
    private List<CustomerDynamicJson> markShowDates(List<CustomerDynamicJson> dynamics) {
        // The comparison is only between neighbours, so the list must already be grouped by day.
        // Items on day A, A, B become true, false, true. A, B, A gives true, true, true.
        if (dynamics == null || dynamics.size() == 0)
            return dynamics;
        String lastDate = null;
        for (CustomerDynamicJson dynamic : dynamics) {
            String currentDate = DateUtils3.format(DateUtils3.toDate(dynamic.activeTime), "yyyy-MM-dd");
            // When the date cannot be formatted (null), the item gets no header and lastDate
            // becomes null, so the next dated item gets one.
            if(currentDate != null && !currentDate.equals(lastDate)){
                dynamic.showDate = true;
            }else{
                dynamic.showDate = false;
            }
            lastDate = currentDate;
        }
        return dynamics;
    }

    /**
     * With containerHeight 800 and designHeight 300, top = 400 - 150 = 250, and the view gets a
     * 250 top margin. With containerHeight 400, designHeight 600 and designWidth 300, top is -100.
     * The view is then scaled to height 400 and width 400*300/600 = 200. The layout params are
     * cast to RelativeLayout's, so the empty view must sit in a RelativeLayout.
     */
    public void refreshEmptyView() {
        if(emptyView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)emptyView.getLayoutParams();
            int top = containerHeight / 2 - designHeight / 2;
            if(top >= 0)
                lp.setMargins(0, top, 0, 0);
            else{
                lp.height = containerHeight;
                lp.width = containerHeight * designWidth / designHeight;
            }

            if(list == null || list.size() ==  0) {
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
        }
        super.notifyDataSetChanged();
    }

    public CustomerDynamicJson getItem(int location) {
        // Positions at or past the end, or a null list, give null instead of throwing.
        if (list != null && list.size() > location)
            return list.get(location);
        return null;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0:list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = itemFactory.createView(viewType);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder wraps an ItemView from the factory, so the cast holds. Views that are not
        // TimelineItem stay unbound.
        ItemView itemView = (ItemView)holder.itemView;
        if(itemView instanceof TimelineItem)
            ((TimelineItem)itemView).bindItem(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).activeType;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }
}
