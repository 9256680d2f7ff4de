package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items with one selected row (selectedIndex, -1 for none); the
 * rows are drawn by the subclass.
 */
public abstract class EbtBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected int selectedIndex = -1;

    public EbtBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /** The selected row's item, or null when no row is selected. */
    public T getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < getCount() ? list.get(selectedIndex) : null;
    }
}
