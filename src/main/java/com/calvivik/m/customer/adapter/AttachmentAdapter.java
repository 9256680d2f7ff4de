/*
 * A list adapter for a customer's attachments: each row is converted through
 * CustomerHelper.fromAttachment to show its name, size and thumbnail. The adapter is the click
 * listener for every row's menu and content areas, and it reads back the data stored in their
 * tags: the entity on the menu and the position on the content. When selectionMode is set, a
 * content click toggles the item through the AttachmentSelector and repaints that row. Otherwise
 * the click opens the local file if it exists, or falls back to the operate dialog. The ListView
 * is captured weakly on the first getView call so that highlighting can find rows later.
 */
package com.calvivik.m.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.icon.loader.FilePreviewLoader;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.interfaces.AttachmentSelector;
import com.calvivik.m.customer.helper.AttachmentPathUtils;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.view.Dialog4CustomerAttachmentOperate;
import com.calvivik.m.customer.interfaces.AttachmentListAdapter;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.file.FileSizeFormatter;
import com.calvivik.m.utils.file.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class AttachmentAdapter extends BaseAdapter implements View.OnClickListener, AttachmentListAdapter {

    private Context mContext;
    private List<EntityCustomerAttachment> attachments;
    private LayoutInflater inflater;
    private int cacheSize = 0;
    private LruCache<String, Bitmap> bitmapCache;
    private HashMap<Integer, Integer> positionCache = new HashMap<Integer, Integer>();

    private boolean selectionMode = false;
    /**
     * Held weakly so the adapter does not keep the list view alive. It is set once, from the
     * parent of the first getView call.
     */
    private WeakReference<ListView> listViewRef;
    /**
     * The content area of the row most recently repainted by highlightItem.
     */
    private View highlightedView;
    private AttachmentSelector selector;
    /**
     * The file of the row most recently bound, overwritten on every getView call.
     */
    private EbtFile currentFile;

    public AttachmentAdapter(Context context, List<EntityCustomerAttachment> attachments) {
        this.mContext = context;
        this.attachments = attachments;
        inflater = LayoutInflater.from(context);
        // Field initializers have already run at this point, so cacheSize is always 0 here and is
        // taken from the runtime's maximum heap in bytes.
        if (cacheSize == 0)
            cacheSize = (int) Runtime.getRuntime().maxMemory();
        if (bitmapCache == null) {
            // The budget is an eighth of the maximum heap, counted in bytes because sizeOf returns
            // each bitmap's byte count. For example, a 256 MB heap allows 32 MB of bitmaps.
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
        if (positionCache != null)
            positionCache.clear();
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    /**
     * Positions refer to the list as it was before any removal. A copy is sorted, so the caller's
     * list keeps its order. Removing [1, 3] deletes index 3 and then index 1. The loop variable is
     * an int, so remove(int) by index is called rather than remove(Object). A position given twice
     * removes two neighbouring rows.
     */
    @Override
    public void removeItems(List<Integer> positions) {
        // From the highest position down, so that the lower ones still point at their rows.
        List<Integer> sorted = new java.util.ArrayList<>(positions);
        java.util.Collections.sort(sorted, java.util.Collections.reverseOrder());
        for (int position : sorted) {
            attachments.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after removeItems.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The parent is cast to ListView, so the adapter must be attached to a ListView or this
        // throws ClassCastException.
        if (listViewRef == null)
            listViewRef = new WeakReference<ListView>((ListView) parent);
        EntityCustomerAttachment attachment = (EntityCustomerAttachment) getItem(position);

        AttachmentViewHolder holder;
        // Rows are inflated only when there is no recycled view. A recycled row gets its child
        // views back from the holder stored as its tag.
        if (view == null) {
            holder = new AttachmentViewHolder();
            view = inflater.inflate(R.layout.view_customer_item_attachment, parent, false);
            holder.timeText = (TextView) view.findViewById(R.id.tv_sort_key_time);
            holder.outerAvatar = (ImageView) view.findViewById(R.id.iv_avatar_outter);
            holder.innerAvatar = (ImageView) view.findViewById(R.id.iv_avatar_inner);
            holder.fileNameText = (TextView) view.findViewById(R.id.tv_file_name);
            holder.fileSizeText = (TextView) view.findViewById(R.id.tv_file_size);
            holder.menuLayout = (FrameLayout) view.findViewById(R.id.fl_menu);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_main_content);
            view.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) view.getTag();
        }
        // The conversion runs on every bind, including recycled rows, and it may write a default
        // fileType into the entity.
        currentFile = CustomerHelper.fromAttachment(attachment);

        holder.bindFile(currentFile);
        // Listeners and tags are set again on every bind, because a recycled view still carries
        // the attachment and position of the row it showed before.
        holder.bindMenu(this, attachment);
        holder.bindContent(this, position);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_menu:
                EntityCustomerAttachment attachment = (EntityCustomerAttachment) v.getTag();
                if (attachment != null)
                    showOperateDialog(attachment);
                break;
            case R.id.rl_main_content:
                // The tag is the Integer stored by bindContent, which is the row position at bind
                // time.
                int position = (int) v.getTag();
                if (selectionMode) {
                    // In selection mode, the selector's state decides the toggle direction, and
                    // the row background is repainted before the selector is told.
                    if (selector.isItemSelected(position)) {
                        highlightItem(position, false);
                        selector.onItemDeselected(position);
                    } else {
                        highlightItem(position, true);
                        selector.onItemSelected(position);
                    }
                } else {
                    // The path is resolved the same way as in CustomerHelper.fromAttachment. A
                    // file already present opens directly, and a missing one brings up the operate
                    // dialog instead.
                    File imgFile = new File(AttachmentPathUtils.resolveLocalPath(attachments.get(position).path, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator));
                    if (imgFile.exists())
                        openAttachment(attachments.get(position));
                    else
                        showOperateDialog(attachments.get(position));
                }
                break;
        }
    }

    private void showOperateDialog(EntityCustomerAttachment attachment) {
        Dialog4CustomerAttachmentOperate dialog = Dialog4CustomerAttachmentOperate.newInstance(attachment);
        // The adapter's context must be an ActivityCustomerAll, since the cast throws
        // ClassCastException for any other context. The dialog is shown on its support fragment
        // manager under a fixed tag.
        ActivityCustomerAll activityCustomerAll = (ActivityCustomerAll) mContext;
        if(activityCustomerAll != null)
            dialog.show(activityCustomerAll.getSupportFragmentManager(), "Dialog4CustomerAttachmentOperate");
    }

    private void openAttachment(EntityCustomerAttachment attachment) {
        File attachmentFile = new File(AttachmentPathUtils.resolveLocalPath(attachment.path, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator));
        openFile(attachmentFile);
    }

    /**
     * Existence is checked again because this runs after the check in onClick. A missing file
     * shows a short toast, and any exception from FileUtils.openFile is caught and reported with
     * another toast.
     */
    private void openFile(File file) {
        if (!file.exists()) {
            Toast.makeText(mContext, "文件不存在，请先下载", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            FileUtils.openFile(mContext, file);
        } catch (Exception e) {
            UiUtils.showToastSafe(mContext, "无法打开此文件格式");
            e.printStackTrace();
        }
    }

    /**
     * Only rows currently on screen are repainted, and others return early. ListView children are
     * indexed from the first visible position, so position 12 with position 10 first visible is
     * child 2.
     */
    private void highlightItem(int position, boolean highlight) {
        ListView listView = listViewRef.get();
        if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition())
            return;
        int index = position - listView.getFirstVisiblePosition();
        View rootView = listView.getChildAt(index);
        highlightedView = rootView.findViewById(R.id.rl_main_content);
        if (highlight)
            highlightedView.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
        else
            highlightedView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
     * lookups. It is an inner class so that bindFile can use the adapter's context.
     */
    class AttachmentViewHolder {
        public TextView timeText;
        public ImageView outerAvatar;
        public ImageView innerAvatar;
        public TextView fileNameText;
        public TextView fileSizeText;
        public FrameLayout menuLayout;
        public RelativeLayout contentLayout;

        public void bindMenu(View.OnClickListener clickListener, EntityCustomerAttachment attachment) {
            menuLayout.setOnClickListener(clickListener);
            menuLayout.setTag(attachment);
        }

        public void bindContent(View.OnClickListener clickListener, int position) {
            contentLayout.setOnClickListener(clickListener);
            contentLayout.setTag(position);
        }

        /**
         * The size comes from the entity's content when positive, otherwise it is formatted from
         * the local path. With a path, a new preview loader fills both avatar views; without one,
         * both get the empty picture on a fixed background color.
         */
        public void bindFile(EbtFile pAttachment) {
            this.fileNameText.setText(pAttachment.name);
            if (pAttachment.size > 0)
                this.fileSizeText.setText(FileSizeFormatter.formatSize(pAttachment.size));
            else
                this.fileSizeText.setText(FileSizeFormatter.getFormattedFileSize(pAttachment.path));
            if (!TextUtils.isEmpty(pAttachment.path)) {
                FilePreviewLoader loader = new FilePreviewLoader(mContext);
                loader.bindThumbnail(outerAvatar, innerAvatar, pAttachment);
            } else {
                innerAvatar.setBackgroundColor(0xff2f93e8);
                innerAvatar.setImageResource(R.drawable.empty_pic);
                outerAvatar.setBackgroundColor(0xff2f93e8);
                outerAvatar.setImageResource(R.drawable.empty_pic);
            }
        }
    }
}
