/*
 * An adapter that shows imported contacts through CustomerGetItemView rows instead of inflating
 * layouts itself. Each adapter builds one CustomerCache holding a bitmap LRU cache and a map of
 * per-customer states. Every row view created here receives that same cache, so rows share loaded
 * bitmaps and states as they are recycled. The row object is kept as its view's tag, and update is
 * called on each bind with the customer at that position.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivik.m.customer.cache.CustomerCache;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.interfaces.CustomerGetView;
import com.calvivik.m.customer.model2.CustomerGetState;
import com.calvivik.m.customer.view.CustomerGetItemView;

import java.util.HashMap;
import java.util.List;

public class CustomerAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImportedContact> customers;
	private int cacheSize = 0;
	private LruCache<String, Bitmap> bitmapCache;
	private HashMap<String, CustomerGetState> stateMap;
	private CustomerCache stateCache;

	public CustomerAdapter(Context context, List<ImportedContact> customers) {
		this.mContext = context;
		this.customers = customers;
		// Field initializers have already run, so cacheSize is always 0 here and is set from the
		// runtime's maximum heap in bytes.
		if (cacheSize == 0)
			cacheSize = (int) Runtime.getRuntime().maxMemory();
		if (bitmapCache == null) {
			// The budget is an eighth of the maximum heap in bytes, matching sizeOf, which counts
			// each bitmap's byte count.
			bitmapCache = new LruCache<String, Bitmap>(cacheSize / 8) {
				@Override
				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
					recycleEvicted(evicted, key, oldValue, newValue);
				}

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return sizeOfBitmap(key, value);
				}

				protected int sizeOfBitmap(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}

				protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
					// Bitmaps leaving the cache are not recycled here, since a row on screen may
					// still display them; the garbage collector frees them once unused.
				}
			};
		}
		if (stateMap == null) {
			stateMap = new HashMap<String, CustomerGetState>();
		}

		if (stateCache == null) {
			stateCache = new CustomerCache();
		}

		// The cache is wired to this adapter's own bitmap cache and state map, so each adapter has
		// its own shared state for its rows.
		stateCache.bitmapCache = bitmapCache;
		stateCache.customerStates = stateMap;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerGetView customerView;
		View convertedView;
		// A new row receives the shared cache before its view is taken. A recycled row already got
		// it when it was created, so only its tag is read.
		if (convertView == null) {
			customerView = new CustomerGetItemView(mContext);
            customerView.setStateCache(stateCache);
			convertedView = customerView.getView();
			convertedView.setTag(customerView);
		} else {
			convertedView = convertView;
			customerView = (CustomerGetView) convertedView.getTag();
		}
		
		customerView.update(customers.get(position));
		return convertedView;
	}
}
