/*
 * A generic list adapter over a caller-supplied List that also tracks one selected index, where -1
 * means nothing is selected. Subclasses build rows in getView, usually through inflateView.
 * setSelectedPosition, setItems and moveItem change state and then call notifyDataSetChanged to
 * rebind every row. setSelectedPositionSilently and highlightItem change the selection without a
 * rebind; highlightItem repaints only the rows currently on screen. The ListView helpers turn an
 * adapter position into a child index by subtracting the first visible position.
 */
package com.calvivik.m.pub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calvivik.m.R;

import java.util.List;

public abstract class PubBaseAdapter<T> extends BaseAdapter {

    public Context context;
    /**
     * The index is not shifted when items are removed or replaced, so it can point past the list
     * end after removeItem or setItems.
     */
    protected int selectedPosition = -1;
    /**
     * Held by reference, so removeItem, setItems and moveItem change the caller's own list in
     * place.
     */
    private List<T> items;

    public PubBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // A null list yields zero rows, although the mutating methods still assume a non-null
        // list.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when moveItem reorders the list.
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void removeItem(T item) {
        items.remove(item);
    }

    public T getSelectedItem() {
        // Returns null while nothing is selected or a stale index lies past the list end.
        return selectedPosition == -1 || selectedPosition >= items.size() ? null : items.get(selectedPosition);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies into the existing list rather than replacing it, so the list given to the constructor
     * must be non-null and modifiable.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here; the caller must refresh or repaint rows itself.
     */
    public void setSelectedPositionSilently(int position) {
        selectedPosition = position;
    }

    /**
     * Child index = adapter position minus first visible position. For example, with first visible
     * 5 and old selection 7, child 2 is cleared; getChildAt gives null for off-screen rows, which
     * are then skipped. Backgrounds are set directly and no rebind follows.
     */
    public void highlightItem(ListView listView, int position) {
        int positionIgnoringHeader = listView.getFirstVisiblePosition();
        View itemView = listView.getChildAt(selectedPosition - positionIgnoringHeader);
        if (itemView != null) {
            itemView.setBackgroundResource(R.color.full_transparent);
        }

        selectedPosition = position;
        itemView = listView.getChildAt(selectedPosition - positionIgnoringHeader);
        if (itemView != null) {
            itemView.setBackgroundResource(R.color.list_item_focused);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ViewGroup getSelectedView(ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        return (ViewGroup) listView.getChildAt(selectedPosition - firstVisiblePosition);
    }

    public ViewGroup getChildView(ListView listView, int position) {
        return (ViewGroup) listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /**
     * Requires a valid selectedPosition whenever toPos is in range. Example: [A,B,C,D] with
     * selection 0 and toPos 2 removes A to give [B,C,D], then inserts it to give [B,C,A,D]. The
     * selection follows to toPos even when toPos is out of range and nothing moved.
     */
    public void moveItem(int toPos) {
        if (toPos > -1 && toPos < items.size()) {
            T fromItem = items.get(selectedPosition);
            items.remove(selectedPosition);
            items.add(toPos, fromItem);
        }
        selectedPosition = toPos;
        notifyDataSetChanged();
    }

    /**
     * attachToRoot is false, so the parent's layout params apply but the view is not added; the
     * ListView attaches what getView returns.
     */
    protected View inflateView(int id, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(id, viewGroup, false);
    }
}
