package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivik.m.customer.cache.CustomerGetStateCache;
import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.customer.listener.IView;
import com.calvivik.m.customer.model.CustomerGetState;
import com.calvivik.m.customer.view.CustomerGetView;

import java.util.HashMap;
import java.util.List;

/**
 * 获取外部客户列表的适配器
 */
public class AdapterCustomerGet extends BaseAdapter {

    private Context context;
    private List<Contact> contacts;

    private int maxCacheSize = 0;
    private LruCache<String, Bitmap> bitmapCache;
    private CustomerGetStateCache stateCache;

    private HashMap<String, CustomerGetState> stateMap;

    public AdapterCustomerGet(Context context, List<Contact> contacts) {

        this.context = context;
        this.contacts = contacts;
        // 最大内存
        if (maxCacheSize == 0) {
            // This is in bytes; one eighth becomes the bitmap cache limit, measured with
            // getByteCount().
            maxCacheSize = (int) Runtime.getRuntime().maxMemory();
        }

        // 创建Bitmap缓存
        if (bitmapCache == null) {
            int cacheSize = maxCacheSize / 8;
            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    onEntryRemoved(evicted, key, oldValue, newValue);
                }

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return getBitmapSize(key, value);
                }

                protected int getBitmapSize(String key, Bitmap value) {
                    return value.getByteCount();
                }

                protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    // Bitmaps leaving the cache are not recycled here, since a row on screen may
                    // still display them; the garbage collector frees them once unused.
                }
            };
        }

        if (stateMap == null) {
            stateMap = new HashMap<>();
        }

        if (stateCache == null) {
            stateCache = new CustomerGetStateCache();
        }
        // The cache and the state map belong to this adapter. Every row view gets the same
        // CustomerGetStateCache, so all rows share the bitmaps and the per-contact state, and that
        // state outlives view recycling.
        stateCache.bitmapCache = bitmapCache;
        stateCache.stateMap = stateMap;
    }

    /**
     * Returns the number of items in the Adapter.
     */
    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout
     * file.
     * You can also create different views for the data item for different views provided by
     * {@link Adapter#getItemViewType(int)}.
     * Note: Make sure to reuse views if you are returning a View created from a layout file.
     *
     * @param position    The position of the item we want within the adapter's
     *                    data set whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check
     *                    that this view is non-null.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     * @see AdapterView setOnItemClickListener
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IView view = null;
        if (convertView == null) {
            view = new CustomerGetView(context);
            // The state cache is attached only when a view is created; recycled views keep the
            // shared instance set here.
            view.setStateCache(stateCache);
            // The IView wrapper is stored as the row's tag. On reuse it is read back and given the
            // new contact, so binding goes through setData and not through direct view lookups.
            convertView = view.getView();
            convertView.setTag(view);
        } else {
            view = (IView) convertView.getTag();
        }

        Contact contact = contacts.get(position);
        view.setData(contact);
        return convertView;
    }
}
