/*
 * Shows the search filters the user has picked as tappable tags, one per SearchTag, and removes a
 * tag when it is tapped. The list handed to setData is shared with the caller. A tap takes the tag
 * out of that list, redraws the row and then tells the OnTagRemovedListener which tag went, so the
 * screen can drop the filter as well.
 */
package com.calvivik.m.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.SearchTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected search filters as a row of tags; tapping a tag removes it.
 */
public class SearchTagAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Holds the caller's own list and not a copy, so removing a tag here also removes it from the
     * list passed to setData.
     */
    private List<SearchTag> tags = new ArrayList<>();
    private OnTagRemovedListener listener;

    public void setOnTagRemovedListener(OnTagRemovedListener listener) {
        this.listener = listener;
    }

    public void setData(List<SearchTag> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        tags = data == null ? new ArrayList<SearchTag>() : data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        TextView textView = holder.findView(R.id.text_view);
        Object data = tags.get(position).getData();
        // A Brand shows its short name and any other value shows its String.valueOf form, so a
        // null value shows as "null".
        textView.setText(data instanceof Brand ? ((Brand) data).getBrandShortName() : String.valueOf(data));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at tap time because earlier removals shift rows after
                // binding; NO_POSITION means the row is already leaving and the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SearchTag tag = tags.remove(position);
                // The whole list is redrawn because every later tag moves up one place.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTagRemoved(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface OnTagRemovedListener {
        void onTagRemoved(SearchTag searchTag);
    }
}
