/*
 * Backs list and spinner rows with an in-memory list of T. Subclasses fill each row in convert,
 * while getView and getDropDownView inflate or reuse the row view and then attach click handlers
 * from the listeners map to child views by id. addAll and clear change the list under a lock and,
 * while autoNotify is true, call notifyDataSetChanged. The nested ViewHolder caches child-view
 * lookups in a row view's tag, and OnItemChildClickListener reports which child was clicked along
 * with the row's position and item.
 */
package com.calvivik.m.widget.image_chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> items = null;
    public Context mContext;
    /**
     * Keys are child view ids, and bindListeners wires each one on every row bind. Entries added
     * later apply only to rows bound afterwards, and null means no child handlers.
     */
    public Map<Integer, OnItemChildClickListener> listeners;
    /**
     * Guards only the list mutations in addAll and clear; the notify calls run outside it.
     */
    private final Object mLock = new Object();
    private LayoutInflater mInflater;


    /**
     * When false, addAll and clear leave the notifyDataSetChanged call to the caller.
     */
    protected boolean autoNotify = true;

    /**
     * When false, getView inflates a fresh row on every call instead of using convertView.
     */
    public boolean reuseConvertView = true;
    protected int itemLayoutRes;
    /**
     * Starts equal to the item layout. getDropDownView inflates it and always reuses convertView,
     * whatever reuseConvertView says.
     */
    protected int dropDownLayoutRes;


    public BaseListAdapter(Context context, int itemLayoutId, boolean reuseConvertView) {
        this.itemLayoutRes = itemLayoutId;
        this.reuseConvertView = reuseConvertView;
        this.dropDownLayoutRes = itemLayoutId;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        items = new ArrayList<T>();
    }

    public BaseListAdapter(Context context, int res) {
        this(context, res, true);
    }

    public void addAll(List<T> data) {
        synchronized (mLock) {
            items.addAll(data);
        }
        if (autoNotify) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mLock) {
            items.clear();
        }
        if (autoNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, give null rather than throwing.
        if (position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (reuseConvertView) {
            if (convertView == null) { // 如果convertView=null，表示第一次,否则有缓存可复用
                view = mInflater.inflate(itemLayoutRes, parent, false);

            } else {
                view = convertView;
            }
        } else {
            // AdapterView throws on removeView, so the old view is detached only when the parent
            // is some other ViewGroup.
            if (convertView != null && !(parent instanceof AdapterView)) {
                parent.removeView(convertView);
            }
            view = mInflater.inflate(itemLayoutRes, parent, false);

        }
        // Both calls read the item straight from the list, so position must lie in 0..getCount()-1
        // here, unlike in getItem.
        convert(view, position, items.get(position));
        bindListeners(view, position, items.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) { // 如果convertView=null，表示第一次,否则有缓存可复用
            view = mInflater.inflate(dropDownLayoutRes, parent, false);
        } else {
            view = convertView;
        }
        convert(view, position, items.get(position));
        bindListeners(view, position, items.get(position));
        return view;
    }

    private void bindListeners(View convertView, Integer position, Object item) {
        if (listeners != null) {
            Set<Integer> resIds = listeners.keySet();
            for (final Integer resId : resIds) {
                View view = convertView.findViewById(resId);
                final OnItemChildClickListener listener = listeners.get(resId);
                if (view != null && listener != null) {
                    // Each bind replaces any earlier handler on the child, so a recycled row
                    // reports its current position and item, not the ones it first showed.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick2(convertView, v, position, item);
                        }
                    });
                }
            }
        }
    }

    public abstract void convert(View convertView, int position, T item);


    public static class ViewHolder {
        Map<Integer, View> views = new HashMap<Integer, View>();
        View itemView;

        public static ViewHolder get(View view) {
            // A tag that holds another type would make this cast throw, so rows that use
            // ViewHolder must not store anything else in their tag.
            ViewHolder h = (ViewHolder) view.getTag();
            if (h == null) {
                h = new ViewHolder();
                view.setTag(h);
                h.itemView = view;
            }
            return h;
        }

        public View findView(Integer resId) {
            View v = views.get(resId);
            if (v == null) {
                v = itemView.findViewById(resId);
                // Only found views are cached, so an id missing from the row is searched again on
                // every call.
                if (v != null) {

                    views.put(resId, v);
                }
            }
            return v;
        }

        private ViewHolder() {
        }
    }


    public static interface OnItemChildClickListener {
        void onClick2(View root, View v, Integer position, Object item);
    }
}
