package com.calvivik.m.customer.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.model2.ExpireInfo;
import com.calvivik.m.customer.util.BitmapUtil;
import com.calvivik.m.customer.util.LetterTileDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 客户列表选择项的适配器
 */
@SuppressLint("NewApi")
public class AdapterCustomerChooseCopy extends BaseAdapter {

    /**
     * Full rotation, in degrees, that the arrow reaches at one end of the slide animation.
     */
    private static final float ROTATION_ANGLE = -135;
    private static final String DEFAULT_NAME = "demo";

    private int maxMemory = 0;
    private Context context;
    private Fragment fragment;
    private List<CustomerModel> items;

    private LruCache<String, Bitmap> bitmapCache;
    private HashMap<Integer, Integer> sortKeyPositions = new HashMap<>();
    private LayoutInflater inflater;
    private ViewGroup.MarginLayoutParams avatarLayoutParams;

    private WeakReference<ListView> listViewRef;

    private int animatingPosition = -1;
    private int selectedPosition = -1;
    private int measuredWidth = 0;

    public AdapterCustomerChooseCopy(Context context, List<CustomerModel> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

        // 最大内存
        if (maxMemory == 0) {
            // Runtime.maxMemory() is in bytes; the cache below takes one eighth of it, so with a
            // 256 MB heap the cache holds at most 32 MB of bitmaps.
            maxMemory = (int) Runtime.getRuntime().maxMemory();
        }

        // 创建Bitmap缓存
        if (bitmapCache == null) {
            int cacheSize = maxMemory / 8;
            // Sizes are counted in bytes through sizeOf, so the limit compares against the total
            // of getByteCount() over cached bitmaps, not against an entry count.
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

        if (sortKeyPositions != null) {
            sortKeyPositions.clear();
        }
    }

    /**
     * Returns the number of items in the Adapter.
     */
    @Override
    public int getCount() {
        return items.size();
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
        return items.get(position);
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

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first parent seen is the one kept. If the adapter is later moved to another list,
        // this reference still points at the old one, and the cast fails if the parent is not a
        // ListView.
        if (listViewRef == null) {
            listViewRef = new WeakReference<>((ListView) parent);
        }

        // Captured once from the first getView call; a width of zero (parent not yet measured) is
        // retried on the next call.
        if (measuredWidth == 0) {
            measuredWidth = parent.getMeasuredWidth();
        }
        View dataView;
        ViewHolder holder;
        CustomerModel model = (CustomerModel) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            dataView = inflater.inflate(R.layout.view_customer_item_choose, parent, false);
            holder.sortKeyView = (TextView) dataView.findViewById(R.id.tv_sort_key);
            holder.contentView = (RelativeLayout) dataView.findViewById(R.id.rl_main_content);
            holder.avatarView = (ImageView) dataView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) dataView.findViewById(R.id.tv_name);
            holder.birthView = (ImageView) dataView.findViewById(R.id.iv_birth);
            holder.expireView = (TextView) dataView.findViewById(R.id.tv_expire);
            holder.detailView = (TextView) dataView.findViewById(R.id.tv_detail);
            // The avatar size comes from the layout params of the first inflated row.
            // createDefaultAvatar uses its width and height, so a default avatar cannot be built
            // before a row exists.
            avatarLayoutParams = (ViewGroup.MarginLayoutParams) holder.avatarView.getLayoutParams();

            dataView.setTag(holder);

        } else {
            dataView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows the section header only on the first row whose sortKeyChar matches this one. The
        // items must stay grouped by sort key for headers to appear once per group.
        int sortKey = getSortKeyAt(position);
        int sectionPosition = getPositionForSortKey(sortKey);
        if (position == sectionPosition) {
            holder.sortKeyView.setText(String.valueOf(model.sortKeyChar));
            // The visibility is checked before it is set, so a row that already has the right
            // visibility is not changed again.
            if (holder.sortKeyView.getVisibility() != View.VISIBLE) {
                holder.sortKeyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.sortKeyView.getVisibility() != View.GONE) {
                holder.sortKeyView.setVisibility(View.GONE);
            }
        }

        if (avatarLayoutParams == null) {
            avatarLayoutParams = (ViewGroup.MarginLayoutParams) holder.avatarView.getLayoutParams();
        }
        // The model is put on the avatar view as a tag so the background task can tell, when it
        // finishes, whether this recycled view still shows the same customer.
        holder.avatarView.setTag(model);

        // A task is started on every bind, including rebinds of the same row. The shared pool runs
        // loads in parallel, but getAvatarBitmap is synchronized, so cache lookups and decoding
        // still happen one at a time.
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ImageView[]{holder.avatarView});

        String name = model.name;
        holder.nameView.setText(name);
        holder.birthView.setVisibility(getExpireVisibility(model));
        holder.detailView.setText("For test : " + model.sortKeyString);
        ExpireInfo expireInfo = getExpireInfo(model);
        // expireState holds a View visibility constant, so it is passed straight to setVisibility.
        holder.expireView.setVisibility(expireInfo.expireState);
        if (expireInfo.expireState != View.GONE) {
            holder.expireView.setText(expireInfo.expireInfo);
        }

        if (position != selectedPosition) {
        }

        holder.position = position;
        holder.model = model;
        return dataView;
    }

    class MyAsyncTask extends AsyncTask {

        private ImageView imageView;
        private CustomerModel model;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAvatar((ImageView[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyAvatar((Bitmap) o);
        }

        /**
         * Runs on the worker thread. It reads the view's tag there, so the model captured is the
         * one bound when the task started.
         */
        protected Bitmap loadAvatar(ImageView... imageViews) {
            imageView = imageViews[0];
            model = (CustomerModel) imageView.getTag();
            return getAvatarBitmap(model);
        }

        protected void applyAvatar(Bitmap bitmap) {
            // Compares uuids on the UI thread. If the row was recycled for another customer while
            // loading, the result is dropped, so a late bitmap never lands on the wrong row.
            CustomerModel targetModel = (CustomerModel) imageView.getTag();
            if (targetModel.uuid.equals(model.uuid)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Slides targetView's left margin from start to end over 150 ms and turns the arrow in step
     * with it. Equal start and end makes the rotation divide by zero.
     */
    public ValueAnimator createArrowAnimator(final View targetView, final View arrowView, final int start, final int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
                layoutParams.leftMargin = animatedValue;
                targetView.setLayoutParams(layoutParams);
                if (start > end) {
                    // Either way the rotation goes from 0 at start to ROTATION_ANGLE at end. For
                    // example, with start 100 and end 0, a value of 50 gives -135 * (-50) / (-100)
                    // = -67.5 degrees.
                    arrowView.setRotation(ROTATION_ANGLE * (animatedValue - start) / (end - start));
                } else {
                    arrowView.setRotation(ROTATION_ANGLE * (end - animatedValue) / (end - start));
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the opening direction (start < end) hides the view and clears
                // animatingPosition when it ends. A cancelled animation leaves both as they are.
                if (start < end) {
                    targetView.setVisibility(View.GONE);
                    animatingPosition = -1;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(150);
        return animator;
    }

    /**
     * Holds the views and data of one list item.
     *
     * @see #getView(int, View, ViewGroup)
     */
    static class ViewHolder {

        public TextView sortKeyView;
        public RelativeLayout contentView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView expireView;
        public TextView detailView;
        public ImageView birthView;
        public int position = -1;

        public CustomerModel model;

        private ViewHolder() {
        }

        /**
         * Sets the click listener on the avatar and tags it with the item's model.
         *
         * @param clickListener click listener.
         */
        public void bindClickListener(View.OnClickListener clickListener) {
            avatarView.setOnClickListener(clickListener);
            avatarView.setTag(model);
        }
    }

    /**
     * Returns the sort key character of the item at the given position.
     */
    public int getSortKeyAt(int position) {
        // Returns the char widened to int, so it matches the section numbers used by
        // getPositionForSortKey.
        return items.get(position).sortKeyChar;
    }

    /**
     * Given a section number, return the list position in which it occurs.
     */
    public int getPositionForSortKey(int sectionNumber) {
        // The first match is cached for each key and never rechecked. After items change order or
        // content, clearPositionCache must be called, or headers appear on stale rows.
        Integer cachedPosition = sortKeyPositions.get(sectionNumber);
        if (cachedPosition == null) {
            final int count = items.size();
            for (int i = 0; i < count; i++) {
                if (items.get(i).sortKeyChar == sectionNumber) {
                    sortKeyPositions.put(sectionNumber, i);
                    return i;
                }
            }
            // No item has this key. The -1 is not cached, so the list is searched again on every
            // call.
            return -1;
        } else {
            return cachedPosition;
        }
    }

    /**
     * Call this whenever items change, before notifyDataSetChanged, so section positions are
     * looked up again.
     */
    public void clearPositionCache() {
        if (sortKeyPositions != null) {
            sortKeyPositions.clear();
        }
    }

    private Drawable createLetterTile(CustomerModel model) {
        LetterTileDrawable.DefaultImageRequest defaultImageRequest = new LetterTileDrawable.DefaultImageRequest(model.name, model.uuid);
        return LetterTileDrawable.createDrawable(context, defaultImageRequest);
    }

    private int getExpireVisibility(CustomerModel model) {
        return View.VISIBLE;
    }

    private ExpireInfo getExpireInfo(CustomerModel model) {
        ExpireInfo expireInfo = new ExpireInfo();
        // The first character of the uuid decides whether a row shows as expired. An empty uuid
        // throws here.
        if (model.uuid.charAt(0) % 10 < 7) {
            expireInfo.expireState = View.GONE;
        } else {
            expireInfo.expireState = View.VISIBLE;
            expireInfo.expireInfo = "车险过期";
        }
        return expireInfo;
    }

    /**
     * Synchronized because several avatar tasks run in parallel; without it two tasks could decode
     * the same customer and both put the result in the cache.
     */
    private synchronized Bitmap getAvatarBitmap(CustomerModel model) {

        Bitmap bitmap = bitmapCache.get(model.uuid);
        if (bitmap == null) {
            if (TextUtils.isEmpty(model.portraitPath)) {
                bitmap = createDefaultAvatar(model);
                bitmapCache.put(model.uuid, bitmap);
            } else {
                Bitmap portrait = BitmapFactory.decodeFile(model.portraitPath);
                // A portrait file that cannot be decoded falls back to the letter tile. That tile
                // is cached under the uuid, so the file is not read again until the entry is
                // evicted.
                if (portrait == null) {
                    bitmap = createDefaultAvatar(model);
                } else {
                    bitmap = BitmapUtil.cropToCircle(portrait);
                }
                bitmapCache.put(model.uuid, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap createDefaultAvatar(CustomerModel model) {
        LetterTileDrawable.DefaultImageRequest request = new LetterTileDrawable.DefaultImageRequest(model.name, model.uuid);
        Drawable defaultDrawable = LetterTileDrawable.createDrawable(context, request);
        return BitmapUtil.drawableToBitmap(defaultDrawable, avatarLayoutParams.width, avatarLayoutParams.height);
    }

    /**
     * Measures with no size limits in either direction, giving the view's natural height, for
     * example before animating it open.
     */
    public int measureViewHeight(View targetView) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        targetView.measure(widthMeasureSpec, heightMeasureSpec);
        return targetView.getMeasuredHeight();
    }
}
