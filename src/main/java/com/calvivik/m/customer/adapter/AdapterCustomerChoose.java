/*
 * Backs a ListView of customers grouped by sortKeyChar. getView shows a row's header only on the
 * first row carrying that key, found through a position cache, and hides it on the rest. Avatars
 * are drawn by AvatarView.loadAvatar, which receives the adapter's LRU bitmap cache keyed by
 * customer uuid. Rows are recycled through a static ViewHolder kept in each view's tag, and cached
 * header positions remain until clearPositionCache runs.
 */
package com.calvivik.m.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.view.AvatarView;

import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class AdapterCustomerChoose extends BaseAdapter {

    private ViewGroup.MarginLayoutParams layoutParams;

    private static final String sentinelKey = "sample";

    private static final float rotationAngle = -135f;

    /**
     * 位置信息缓存
     */
    private HashMap<Integer, Integer> positionCache = new HashMap<>();

    private List<CustomerModel> customers;
    private LayoutInflater inflater;
    private LruCache<String, Bitmap> bitmapCache;

    private Fragment fragment;
    private int maxMemorySize = 0;

    private Context context;

    public AdapterCustomerChoose(Context context, List<CustomerModel> customers) {
        this.context = context;
        this.customers = customers;
        inflater = LayoutInflater.from(context);

        if (maxMemorySize == 0) {
            maxMemorySize = (int) Runtime.getRuntime().maxMemory();
        }

        // 使用最大可用内存值的1/8作为缓存的大小
        if (bitmapCache == null) {
            // The limit is an eighth of the heap ceiling in bytes, matching sizeOf's getByteCount;
            // a 512 MB ceiling gives a 64 MB cache.
            bitmapCache = new LruCache<String, Bitmap>(maxMemorySize / 8) {
                /**
                 * 当缓存容量被清理时的回调方法，其它方法同 HashMap
                 *
                 * @param evicted 当 evicted == true 时，表明是内存满时释放的缓存对象
                 * @see LruCache#entryRemoved
                 */
                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    // The removed bitmap arrives as recycleEvicted's third parameter, and only
                    // size-driven evictions recycle it.
                    recycleEvicted(evicted, key, oldValue, newValue);
                }

                /**
                 * 计算每个缓存对象所占的实际内存大小，以便于对总容量maxMemorySize进行管理。
                 */
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return getEntrySize(key, value);
                }

                /**
                 * 每个 entry 的所占的内存大小
                 */
                protected int getEntrySize(String key, Bitmap value) {
                    return value.getByteCount();
                }

                /**
                 * 对释放缓存相关的处理 @TODO
                 */
                protected void recycleEvicted(boolean evicted, String key, Bitmap newValue, Bitmap oldValue) {
                    if (evicted && newValue != null && !newValue.isRecycled()) {
                        newValue.recycle();
                    }
                }
            };
        }

        if (positionCache != null) {
            positionCache.clear();
        }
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

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerModel customer = (CustomerModel) getItem(position);

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.view_customer_item_choose, parent, false);

            viewHolder.sortKeyView = (TextView) convertView.findViewById(R.id.tv_sort_key);
            viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int sortKey = getSortKey(position);
        int firstPositionBySortKey = findPositionBySortKey(sortKey);
        // The header appears only on the first row with this key: for keys A, A, B at rows 0 to 2,
        // rows 0 and 2 show a header and row 1 hides its own.
        if (position == firstPositionBySortKey) {
            viewHolder.sortKeyView.setText(String.valueOf(customer.sortKeyChar));

            if (viewHolder.sortKeyView.getVisibility() != View.VISIBLE) {
                viewHolder.sortKeyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A recycled view may have shown a header for an earlier row, so it must be hidden
            // explicitly here.
            if (viewHolder.sortKeyView.getVisibility() != View.GONE) {
                viewHolder.sortKeyView.setVisibility(View.GONE);
            }
        }

        viewHolder.avatarView.setTag(customer);
        viewHolder.nameView.setText(customer.name);

        // Passes the shared cache keyed by customer uuid along with the portrait path and name.
        AvatarView.loadAvatar(viewHolder.avatarView,bitmapCache,customer.getCustomerUuid(),customer.portraitPath,customer.name);

        return convertView;
    }

    /**
     * Returns null for an empty portrait path without touching the cache; otherwise it defers to
     * loadCachedBitmap. Both methods are synchronized on the adapter, so their cache reads and
     * file decoding do not interleave between threads.
     */
    private synchronized Bitmap loadPortrait(CustomerModel customer) {
        if (TextUtils.isEmpty(customer.portraitPath)) {
            return null;
        }

        return loadCachedBitmap(customer);
    }

    /**
     * Looks up the uuid first and decodes portraitPath only on a miss; a failed decode returns
     * null and caches nothing, so the next call tries the file again.
     */
    private synchronized Bitmap loadCachedBitmap(CustomerModel customer) {
        Bitmap bitmap = null;
        if (bitmapCache != null) {
            bitmap = bitmapCache.get(customer.getCustomerUuid());
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(customer.portraitPath);
            if (bitmap != null && bitmapCache != null) {
                bitmapCache.put(customer.getCustomerUuid(), bitmap);
            }
        }

        return bitmap;
    }

    static class ViewHolder {
        public TextView sortKeyView;
        public AvatarView avatarView;
        public TextView nameView;
    }

    /**
     * Returns sortKeyChar as an int, the key type used by positionCache.
     */
    public int getSortKey(int position) {
        return customers.get(position).sortKeyChar;
    }

    /**
     * 根据指定的排序键值查找到第一次找到该键值的位置
     *
     * @param sortKey 排序键值
     * @return 位置
     */
    public int findPositionBySortKey(int sortKey) {
        // The first call for a key scans from the start and stores the first match; later calls
        // return the cached index. A key with no match returns -1 and is not cached.
        Integer value = positionCache.get(sortKey);
        if (value == null) {
            int count = customers.size();
            for (int i = 0; i < count; ++i) {
                if (customers.get(i).sortKeyChar == sortKey) {
                    positionCache.put(sortKey, i);
                    return i;
                }
            }
        } else {
            return value;
        }

        return -1;
    }

    public void clearPositionCache() {
        if (positionCache != null) {
            positionCache.clear();
        }
    }
}
