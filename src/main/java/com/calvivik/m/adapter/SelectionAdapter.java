/*
 * Shows one filter's choices and keeps the tapped choices as a list of row positions. These picks
 * are separate from the screen's own picks. notifyChanged, which setData also calls, replaces them
 * with a copy of what the OnSelectionChangedListener returns for this adapter's type. A tap adds
 * or drops its position and redraws only that row. The screen reads the live list through
 * getSelectedIndices when it wants to apply the picks.
 */
package com.calvivik.m.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one search filter (type 0 brands, 1 risk types, 2 dividend types), tapped on and
 * off. The picks are kept apart from the screen's until it takes them with getSelectedIndices;
 * notifyChanged resets them to the screen's.
 */
public class SelectionAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private int type;
    private List<?> items = new ArrayList<>();
    /**
     * These are positions in items, not the items themselves, so they only stay correct while
     * items keeps the same order.
     */
    private List<Integer> selectedIndices = new ArrayList<>();
    private OnSelectionChangedListener listener;

    public SelectionAdapter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyChanged();
    }

    /**
     * Returns the live list, so later taps keep changing what the caller holds.
     */
    public List<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    public void notifyChanged() {
        // A fresh list is filled so that taps here never change the list the listener returned; if
        // there is no listener, or it returns null, no row is picked.
        selectedIndices = new ArrayList<>();
        if (listener != null && listener.getSelectedIndices(type) != null) {
            selectedIndices.addAll(listener.getSelectedIndices(type));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_selection, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        TextView textView = holder.findView(R.id.text_view);
        Object item = items.get(position);
        textView.setText(item instanceof Brand ? ((Brand) item).getBrandShortName() : String.valueOf(item));
        // The selected state is what marks the row as picked.
        textView.setSelected(selectedIndices.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is boxed on purpose so that remove(Object) drops the value. With a
                // primitive int, remove(int) would drop the element at that index: for picks [3,
                // 0], tapping row 0 removes the value 0 and leaves [3], where remove(0) would
                // remove the 3. If the value was not in the list, it is added.
                Integer index = holder.getAdapterPosition();
                if (!selectedIndices.remove(index)) {
                    selectedIndices.add(index);
                }
                // Only the tapped row is redrawn, because no other row's state changed.
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnSelectionChangedListener {
        List<Integer> getSelectedIndices(int type);
    }
}
