/*
 * Backs a ListView of customers. Each row shows a sort-key letter header (only on the first row
 * with that letter), a name, a birth icon, an expiry label and an avatar. Avatars are produced off
 * the UI thread: each bind starts an AsyncTask that calls the synchronized loadAvatar, which fills
 * an LruCache keyed by customer uuid. The first getView call records the ListView, its measured
 * width and the avatar layout params. Generated letter-tile avatars are sized from those params,
 * so getView must run before any default avatar is drawn.
 */
package com.calvivik.m.proposal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.model2.ExpireInfo;
import com.calvivik.m.customer.util.BitmapUtil;
import com.calvivik.m.customer.util.LetterTileDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class AdapterCus extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "devlog";

    /**
     * Starts at zero, so the constructor reads Runtime.maxMemory() on every construction, and the
     * bitmap cache gets an eighth of that value.
     */
    private int memoryLimit = 0;
    private Context context;
    private LayoutInflater inflater;
    private List<CustomerModel> customers;
    /**
     * Maps a sort-key char code to the first list position holding that key. It is filled lazily
     * by positionForSortKey and emptied by clearPositionCache, which has to be called when
     * customers are added, removed or reordered; otherwise headers appear on the wrong rows.
     */
    private HashMap<Integer, Integer> sortKeyPositions = new HashMap<Integer, Integer>();
    /**
     * Weak, so the adapter does not hold the list view alive; set from the parent of the first
     * getView call, which is cast to ListView.
     */
    private WeakReference<ListView> listViewRef;

    // 客户头像
    private LruCache<String, Bitmap> bitmapCache;
    private int sectionIndex = -1, anchorIndex = -1;
    private ViewGroup.MarginLayoutParams avatarLayoutParams;

    /**
     * Stays zero until a getView call sees a non-zero measured width for the parent; a zero
     * measurement is simply read again on the next call.
     */
    private int listWidth = 0;

    public AdapterCus(Context context, List<CustomerModel> customers) {
        this.context = context;
        this.customers = customers;
        inflater = LayoutInflater.from(context);
        if (memoryLimit == 0) {
            memoryLimit = (int) Runtime.getRuntime().maxMemory();
        }
        if (bitmapCache == null) {
            // maxMemory is in bytes and sizeOf returns getByteCount, so the limit is in bytes. For
            // a heap limit of 268435456 bytes (256 MB), the cache holds up to 33554432 bytes (32
            // MB) of bitmaps.
            int cacheLimit = memoryLimit / 8;
            bitmapCache = new LruCache<String, Bitmap>(cacheLimit) {
                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    // Bitmaps leaving the cache are not recycled: a row on screen may still show them.
                    recycleEvicted(evicted, key, oldValue, newValue);
                }

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return sizeOfBitmap(key, value);
                }

                protected int sizeOfBitmap(String key, Bitmap value) {
                    return value.getByteCount();
                }

                protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                }
            };
        }
        if (sortKeyPositions != null) {
            sortKeyPositions.clear();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (listViewRef == null) {
            listViewRef = new WeakReference<ListView>((ListView) parent);
        }
        if (listWidth == 0) {
            listWidth = parent.getMeasuredWidth();
        }
        final CustomerModel customer = (CustomerModel) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_view_pro_customer, parent, false);
            holder.sortKeyView = (TextView) convertView.findViewById(R.id.tv_sort_key);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.birthView = (ImageView) convertView.findViewById(R.id.iv_birth);
            holder.expireView = (TextView) convertView.findViewById(R.id.tv_expire);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取实际排序键
        int sortKey = sortKeyAt(position);
        // 获取该排序键的第一个位置
        int nextSectionPosition = positionForSortKey(sortKey);
        // 当前位置等于该排序键的第一个位置则显示
        if (position == nextSectionPosition) {
            // 显示排序键字母
            holder.sortKeyView.setText(String.valueOf(customer.sortKeyChar));
            // The visibility is changed only when it differs, since a recycled view may arrive in
            // either state.
            if (holder.sortKeyView.getVisibility() != View.VISIBLE) {
                holder.sortKeyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.sortKeyView.getVisibility() != View.GONE) {
                holder.sortKeyView.setVisibility(View.GONE);
            }
        }
        // Captured once, from the first inflated row, and later used as the pixel width and height
        // of every default avatar.
        if (avatarLayoutParams == null) {
            avatarLayoutParams = (ViewGroup.MarginLayoutParams) holder.avatarView.getLayoutParams();
        }
        // The tag records which customer this ImageView now shows. MyAsyncTask reads it when it
        // starts and compares it again when it finishes, so a result for a view rebound in the
        // meantime is dropped.
        holder.avatarView.setTag(customer);
        // A new task starts on every bind, including cache hits. The thread-pool executor lets
        // tasks run in parallel, while the synchronized loadAvatar serializes their cache and
        // decoding work.
        MyAsyncTask loadAvatarTask = new MyAsyncTask();
        loadAvatarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ImageView[]{holder.avatarView});
        holder.nameView.setText(customer.name);
        holder.birthView.setVisibility(getBirthVisibility(customer));
        holder.detailView.setText("For test : " + customer.sortKeyString);
        ExpireInfo expireInfo = getExpireInfo(customer);
        holder.expireView.setVisibility(expireInfo.expireState);
        if (expireInfo.expireState != View.GONE) {
            holder.expireView.setText(expireInfo.expireInfo);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Returns the char as its int code, which is the key type of sortKeyPositions.
     */
    public int sortKeyAt(int position) {
        return customers.get(position).sortKeyChar;
    }

    /**
     * On a cache miss, scans from the start and stops at the first match, caching it. When no
     * customer has the key, it returns -1 without caching, so every such lookup scans the whole
     * list again.
     */
    public int positionForSortKey(int sortKey) {
        Integer pos = sortKeyPositions.get(sortKey);
        if (pos == null) {
            int count = customers.size();
            for (int i = 0; i < count; i++) {
                if (customers.get(i).sortKeyChar == sortKey) {
                    sortKeyPositions.put(sortKey, i);
                    return i;
                }
            }
            return -1;
        } else {
            return pos;
        }
    }

    public void clearPositionCache() {
        if (sortKeyPositions != null) {
            sortKeyPositions.clear();
        }
    }

    private int getBirthVisibility(CustomerModel customer) {
        boolean showBirth = true;
        return showBirth ? View.VISIBLE : View.GONE;
    }

    private ExpireInfo getExpireInfo(CustomerModel customer) {
        ExpireInfo expireInfo = new ExpireInfo();
        if ((customer.uuid.charAt(0)) % 10 < 7) {
            expireInfo.expireState = View.GONE;
        } else {
            expireInfo.expireState = View.VISIBLE;
            expireInfo.expireInfo = "车险过期";
        }
        return expireInfo;
    }

    /**
     * Synchronized on the adapter, so two tasks for the same customer do not both decode; the
     * second finds the cached entry. A missing path, or a file BitmapFactory cannot decode, falls
     * back to a letter tile. Either result is cached under the uuid, so a failing file is not read
     * again while its entry stays in the cache.
     */
    private synchronized Bitmap loadAvatar(final CustomerModel customer) {
        Bitmap bitmap = bitmapCache.get(customer.uuid);
        if (bitmap == null) {
            if (TextUtils.isEmpty(customer.portraitPath)) {
                bitmap = createDefaultAvatar(customer);
                bitmapCache.put(customer.uuid, bitmap);
            } else {
                Bitmap avatarBitmap = BitmapFactory.decodeFile(customer.portraitPath);
                if (avatarBitmap == null) {
                    bitmap = createDefaultAvatar(customer);
                } else {
                    bitmap = BitmapUtil.cropToCircle(avatarBitmap);
                }
                bitmapCache.put(customer.uuid, bitmap);
            }
        } else {
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Reads avatarLayoutParams, which getView sets before it starts any avatar task.
     */
    private Bitmap createDefaultAvatar(CustomerModel customer) {
        LetterTileDrawable.DefaultImageRequest defaultRequest = new LetterTileDrawable.DefaultImageRequest(
                customer.name, customer.uuid);
        Drawable drawable = LetterTileDrawable.createDrawable(context, defaultRequest);
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable, avatarLayoutParams.width, avatarLayoutParams.height);
        return bitmap;
    }

    /**
     * Measures with UNSPECIFIED specs on both axes, so the result is the view's natural height
     * with no parent limit; as a side effect, the view's measured size changes.
     */
    public int measureHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    static class ViewHolder {
        public TextView sortKeyView;
        public ImageView avatarView;
        public TextView nameView;
        public ImageView birthView;
        public TextView expireView;
        public TextView detailView;

        private ViewHolder() {
        }
    }

    @SuppressWarnings("unchecked")
    class MyAsyncTask extends AsyncTask {
        private ImageView imageView;
        private CustomerModel customer;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((ImageView[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        /**
         * Runs on a worker thread. It reads the view's tag to learn which customer to load and
         * keeps both the view and the customer for onPostExecute.
         */
        protected Bitmap loadBitmap(ImageView... params) {
            imageView = params[0];
            customer = (CustomerModel) imageView.getTag();
            return loadAvatar(customer);
        }

        // 视图已被复用给其他客户时不再设置头像
        protected void showBitmap(Bitmap bitmap) {
            CustomerModel tag = (CustomerModel) imageView.getTag();
            // Compared by uuid rather than by object, so a view rebound to the same customer still
            // takes the bitmap.
            if (tag.uuid.equals(customer.uuid)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
