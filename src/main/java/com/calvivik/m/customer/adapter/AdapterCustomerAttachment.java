/*
 * Backs a ListView of customer attachments. getView reuses row views through ViewHolder and copies
 * each attachment into one shared EbtFile for display. It tags the menu button with the attachment
 * and the row body with its position, so the single onClick can tell the two apart. The menu
 * button opens a dialog that either opens the file in an external viewer or soft-deletes it and
 * posts an EventBus event. Multi-select state lives in an IMultiSelectRecord given through
 * setRecord, and highlights are repainted directly on visible rows through a weak reference to the
 * ListView captured in getView.
 */
package com.calvivik.m.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.common.bean.EbtFile;
import com.calvivik.m.customer.listener.IMultiSelectAdapter;
import com.calvivik.m.customer.listener.IMultiSelectRecord;
import com.calvivik.m.customer.util.CustomerRecorder;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.repository.provider.FileTypeHelper;
import com.calvivik.m.repository.provider.RepositoryProvider;
import com.calvivik.m.utils.FileSizeUtil;
import com.calvivik.m.widget.MDEBTDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户附件适配器
 */
@SuppressLint("NewApi")
public class AdapterCustomerAttachment extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener, IMultiSelectAdapter {

    private static final float rotationAngle = -135f;

    private Context context;

    private List<EntityCustomerAttachment> attachments;
    private LayoutInflater inflater;
    private LruCache<String, Bitmap> bitmapCache;

    private Fragment fragment;
    private int maxMemorySize = 0;
    /**
     * 位置信息缓存
     */
    private HashMap<Integer, Integer> positionCache = new HashMap<>();

    /**
     * 是否处于多选模式(每次都全选和全不选)
     */
    private boolean multiSelectMode = false;
    private IMultiSelectRecord selectRecord;

    public AdapterCustomerAttachment(Context context, List<EntityCustomerAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;
        inflater = LayoutInflater.from(context);

        if (maxMemorySize == 0) {
            maxMemorySize = (int) Runtime.getRuntime().maxMemory();
        }

        // 使用最大可用内存值的1/8作为缓存的大小
        if (bitmapCache == null) {
            // The limit is an eighth of the heap ceiling in bytes, because sizeOf measures each
            // entry with getByteCount; with a 256 MB maximum heap the cache holds up to 32 MB of
            // bitmaps.
            bitmapCache = new LruCache<String, Bitmap>(maxMemorySize / 8) {
                /**
                 * 当缓存容量被清理时的回调方法，其它方法同 HashMap
                 *
                 * @param evicted 当 evicted == true 时，表明是内存满时释放的缓存对象
                 * @see LruCache#entryRemoved
                 */
                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    // oldValue is passed as the third argument, so recycleEvicted's parameter
                    // named newValue holds the bitmap being removed.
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
                    // Only removals forced by the size limit (evicted true) recycle the bitmap; an
                    // explicit remove or a replacing put leaves it alone, and an already recycled
                    // bitmap is skipped.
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
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Held weakly so the adapter does not keep the ListView alive; it is filled once from the
     * first parent passed to getView, so setItemHighlight and refreshHighlights need getView to
     * have run first.
     */
    private WeakReference<ListView> listViewRef;

    /**
     * A single instance reused for every row; fillEbtFile overwrites its fields on each getView
     * call, so it only ever holds the most recently bound row.
     */
    private EbtFile ebtFile;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (listViewRef == null) {
            listViewRef = new WeakReference<>((ListView) parent);
        }

        EntityCustomerAttachment attachment = (EntityCustomerAttachment) getItem(position);

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.view_customer_item_attachment, parent, false);

            viewHolder.sortKeyTime = (TextView) convertView.findViewById(R.id.tv_sort_key_time);

            viewHolder.outerAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar_outter);
            viewHolder.innerAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar_inner);

            viewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHolder.fileSize = (TextView) convertView.findViewById(R.id.tv_file_size);

            viewHolder.menuButton = (ImageView) convertView.findViewById(R.id.iv_menu);

            viewHolder.mainContent = (RelativeLayout) convertView.findViewById(R.id.rl_main_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ebtFile = fillEbtFile(attachment,ebtFile);
        viewHolder.bindFile(ebtFile);

        // 背景色
        if (multiSelectMode && selectRecord.isSelected(position)) {
            viewHolder.mainContent.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
        } else {
            // Recycled rows get the plain background reset here, so a highlight from an earlier
            // position does not carry over; selectRecord is only read when multi-select mode is
            // on.
            viewHolder.mainContent.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
        }

        viewHolder.bindMenu(this, attachment);
        // The body's tag holds the row position, which onClick reads back to toggle selection.
        viewHolder.bindContent(this, this, position);

        return convertView;
    }

    /**
     * Copies name, type and path into mEbtFile, creating it when null, and splits content around
     * its first '@': "ab@cd" gives prefix "ab" and suffix "cd". If content has no '@', indexOf
     * returns -1, substring throws, the exception is printed and both parts keep their previous
     * values; empty content also leaves them untouched.
     */
    public EbtFile fillEbtFile(EntityCustomerAttachment attachment, EbtFile mEbtFile) {

        if (mEbtFile == null) {
            mEbtFile = new EbtFile();
        }

        mEbtFile.fileName = attachment.fileName;
        mEbtFile.fileType = FileTypeHelper.FileTypeAll.fromValue(Integer.valueOf(attachment.fileType).intValue());
        mEbtFile.path = attachment.path;

        if (!TextUtils.isEmpty(attachment.content)) {
            int startLng = attachment.content.indexOf("@");
            try {
                // content 以 @ 分隔为前后两部分
                mEbtFile.contentPrefix = attachment.content.substring(0, startLng);
                mEbtFile.contentSuffix = attachment.content.substring(startLng + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mEbtFile;
    }

    @Override
    public void onClick(View view) {
        // Both row views route here: the menu button's tag is the attachment and the body's tag is
        // its Integer position, set in bindMenu and bindContent.
        switch (view.getId()) {
            case R.id.iv_menu:
                EntityCustomerAttachment attachment = (EntityCustomerAttachment) view.getTag();
                if (attachment != null) {
                    showAttachmentMenu(attachment);
                }
                break;
            case R.id.rl_main_content:
                final int position = (int) view.getTag();
                // Outside multi-select mode a body click does nothing; inside it, the visible
                // highlight and the record are toggled together.
                if (multiSelectMode) {
                    if (selectRecord.isSelected(position)) {
                        setItemHighlight(position, false);
                        selectRecord.deselect(position);
                    } else {
                        setItemHighlight(position, true);
                        selectRecord.select(position);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showAttachmentMenu(final EntityCustomerAttachment attachment) {
        if (attachment == null) {
            Toast.makeText(context, "附件为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Item order matters: onItemClick receives index 0 for open and 1 for delete.
        final String[] items = new String[]{"打开附件", "删除附件"};
        new MDEBTDialog.Builder(context)
                .setItems(items)
                .setTitle(attachment.getFileName())
                .setButtonsVisible(false)
                .setItemsClickable(true)
                .setOnItemClickListener(new MDEBTDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int dialogid) {
                        if (dialogid == 0) {
                            openAttachment(attachment);

                            TCAgent.onEvent(context, "attachment_operation", "open");
                        } else if (dialogid == 1) {
                            // Soft-deletes the row in the customer_attachment table by uuid; the
                            // returned count decides below whether an event is posted.
                            long result = new CustomerData(context).pretendDeleteAnObject(
                                    "customer_attachment",
                                    attachment.getUuid()
                            );

                            // The deletion is recorded whatever the result of the soft delete.
                            CustomerRecorder.recordDeletedAttachment(context.getApplicationContext(), attachment.getUuid());

                            if (result > 0) {
                                // The posted instance carries no data, so it serves only as a
                                // typed notification after a successful delete.
                                EventBus.getDefault().post(new EntityCustomerAttachment());
                            }

                            TCAgent.onEvent(context, "attachment_operation", "delete");
                        }
                    }
                })
                .build()
                .show();
    }

    private void openAttachment(final EntityCustomerAttachment attachment) {
        File file = new File(attachment.getPath());
        openFile(file);
    }

    private void openFile(File f) {
        // A missing local file stops here with a toast asking for a download first.
        if (!f.exists()) {
            Toast.makeText(context, "文件不存在，请先下载", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String mimetype = getMimeType(f);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, mimetype);
        context.startActivity(intent);
    }

    private String getMimeType(File file) {
        String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        String type = "*";
        if (end.equals("m4a") || end.equals("mp3") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("mp4") || end.equals("3gp")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("png") || end.equals("jpeg")
                || end.equals("bmp") || end.equals("gif")) {
            type = "image";
        } else if (end.equals("txt") || end.equals("log")) {
            type = "text/plain";
        }
        type += "/*";

        return type;
    }

    /**
     * Non-static so bindFile can use the adapter's context; one instance is attached to each
     * inflated row through setTag and reused when that row is recycled.
     */
    class ViewHolder {
        public TextView sortKeyTime;

        public ImageView outerAvatar;
        public ImageView innerAvatar;

        public TextView fileName;
        public TextView fileSize;

        public ImageView menuButton;
        public RelativeLayout mainContent;

        public void bindMenu(View.OnClickListener listener, final EntityCustomerAttachment attachment) {
            menuButton.setOnClickListener(listener);
            menuButton.setTag(attachment);
        }

        public void bindContent(View.OnClickListener clickListener, View.OnLongClickListener longClickListener, int position) {
            mainContent.setOnClickListener(clickListener);
            mainContent.setOnLongClickListener(longClickListener);
            mainContent.setTag(position);
        }

        public void bindFile(EbtFile theFile) {
            //绑定数据
            fileName.setText(theFile.fileName);
            // The size is formatted from the file at path, not from a stored value.
            fileSize.setText(FileSizeUtil.getFormattedSize(theFile.path));
            // Without a path there is nothing to load, so both avatar views get a fixed background
            // colour and the empty picture.
            if (!TextUtils.isEmpty(theFile.path)) {
                RepositoryProvider provider = new RepositoryProvider(context);
                provider.loadFileIcon(outerAvatar, innerAvatar, theFile);
            } else {
                innerAvatar.setBackgroundColor(0xff2f93e8);
                innerAvatar.setImageResource(R.drawable.empty_pic);
                outerAvatar.setBackgroundColor(0xff2f93e8);
                outerAvatar.setImageResource(R.drawable.empty_pic);
            }
        }
    }

    /**
     * 按照天计算索引
     *
     * @param position 当前位置
     * @return 相隔天数索引
     */
    public long getDayIndex(int position) {
        // One day is 86400000 ms. The time is converted with longValue before the division.
        return attachments.get(position).lastUpdateTime.longValue() / 86400000L;
    }

    /**
     * Reuses date and df when given, creating them when null, then sets date to lastUpdateTime in
     * milliseconds; a Date passed in is changed by this call.
     */
    public String formatDate(Date date, SimpleDateFormat df, long lastUpdateTime) {
        if (date == null) {
            date = new Date();
        }

        if (df == null) {
            df = new SimpleDateFormat("yyyy-MM-dd");
        }

        date.setTime(lastUpdateTime);

        return df.format(date);
    }

    /**
     * 根据指定的排序键值查找到第一次找到该键值的位置
     *
     * @param lastUpdateTime 排序键值
     * @return 位置
     */
    public int findPositionByUpdateTime(int lastUpdateTime) {
        // The cache maps an update-time key to the first index found, and entries stay until
        // clearPositionCache runs, even after the list changes. A miss scans the list in order and
        // returns -1 when no item matches, without caching that result.
        Integer value = positionCache.get(lastUpdateTime);
        if (value == null) {
            int count = attachments.size();
            for (int i = 0; i < count; ++i) {
                // Only the int value of lastUpdateTime, obtained through intValue, is compared
                // with the int key.
                if (attachments.get(i).lastUpdateTime.intValue() == lastUpdateTime) {
                    positionCache.put(lastUpdateTime, i);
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

    public int measureHeight(View view) {
        // UNSPECIFIED in both directions lets the view report its natural height, with no limit
        // from a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    }

    @Override
    public boolean onLongClick(View view) {           
        // Returning true consumes the long press so nothing else handles it; long presses have no
        // other effect here.
        return true;
    }

    /**
     * The longClick flag chooses the background: true paints the selected one, false the plain
     * one. Off-screen rows are skipped because getView repaints them when they scroll in. The
     * child index is position minus the first visible position, so with row 10 first on screen,
     * position 12 is child 2.
     */
    private void setItemHighlight(int position, boolean longClick) {
        // 只需要对可见记录设置背景色即可
        ListView listView = listViewRef.get();
        int firstItemIndex = listView.getFirstVisiblePosition();
        int lastItemIndex = listView.getLastVisiblePosition();
        if (position >= firstItemIndex && position <= lastItemIndex) {
            contentView = listView.getChildAt(position - firstItemIndex).findViewById(R.id.rl_main_content);
            if (longClick) {
                contentView.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
            } else {
                contentView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
            }
        }
    }

    private View contentView;

    /**
     * Repaints every visible row from selectRecord; like setItemHighlight it needs listViewRef set
     * by getView and a record set through setRecord.
     */
    private void refreshHighlights() {
        ListView listView = listViewRef.get();
        int firstItemIndex = listView.getFirstVisiblePosition();
        int lastItemIndex = listView.getLastVisiblePosition();

        for (int i = firstItemIndex; i <= lastItemIndex; ++i) {
            // 最多不超过一屏
            contentView = listView.getChildAt(i - firstItemIndex).findViewById(R.id.rl_main_content);
            if (selectRecord.isSelected(i)) {
                contentView.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
            } else {
                contentView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
            }
        }
    }

    @Override
    public void setSelectAll(boolean isSelected) {
        // Select-all here means entering or leaving multi-select mode; isAllSelected reports the
        // same flag.
        multiSelectMode = isSelected;
        updateSelectionMode(isSelected);
    }

    @Override
    public boolean isAllSelected() {
        return multiSelectMode;
    }

    public void updateSelectionMode(boolean isSelected) {
        if (!isSelected) {
            // Leaving the mode drops all selections before the repaint, so every visible row turns
            // plain.
            selectRecord.clear();
        }
        refreshHighlights();
    }

    @Override
    public void setRecord(IMultiSelectRecord record) {
        selectRecord = record;
    }

    @Override
    public void setSelectedKeys(List keys) {
        List<EntityCustomerAttachment> newCustomers = new ArrayList<>();

        // keys is sorted in place, which changes the caller's list; the merge below relies on
        // ascending order.
        Collections.sort(keys);

        int total = attachments.size();
        int selIndex = 0;
        int totalIndex = 0;
        int size = keys.size();
        // This walks both sequences together, keeping every attachment whose index is not in keys.
        // For example, keys [1,3] over 5 items keep items 0, 2 and 4. With an empty keys list, the
        // loop does not run and every attachment is kept.
        if (size == 0) {
            newCustomers.addAll(attachments);
        }
        while (selIndex < size) {
            while (totalIndex < total) {
                int index = (int) keys.get(selIndex);
                if (index == totalIndex) {
                    ++totalIndex;
                    ++selIndex;
                } else if (index > totalIndex) {
                    newCustomers.add(attachments.get(totalIndex));
                    ++totalIndex;
                }

                if (selIndex >= size) {
                    for (int i = totalIndex; i < total; ++i) {
                        newCustomers.add(attachments.get(i));
                    }
                    break;
                }
            }
        }

        // The list object stays the same one passed to the constructor, so the caller's reference
        // sees the removal; notifyDataSetChanged then redraws, and setSelectAll(false) leaves
        // multi-select mode with an empty record.
        attachments.clear();
        attachments.addAll(newCustomers);
        notifyDataSetChanged();

        setSelectAll(false);
    }
}
