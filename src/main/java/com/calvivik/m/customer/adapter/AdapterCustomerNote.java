/*
 * Feeds a ListView with customer notes, sorted newest-first by last update time, and shows a
 * year-month heading above the first note of each calendar month. Each row shows the note's
 * description and time, plus its recorded tapes in the row's fixed tape slots. Tape lists are
 * cached per note uuid, and playback for every row goes through one shared listener. A tap opens
 * the note for editing or, in multi-select mode, toggles the row in the record given to setRecord;
 * a long tap asks to delete the note or starts multi-select. The record must be set before any
 * selection path runs, and the list view reference is captured on the first getView call.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.listener.IMultiSelectAdapter;
import com.calvivik.m.customer.listener.IMultiSelectRecord;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.customer.util.CustomerRecorder;
import com.calvivik.m.customer.util.DisplayUtil;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.customer.view.RecorderWrapper;
import com.calvivik.m.customer.view.TapeMessageView;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.dynamic.CustomerEvent;
import com.calvivik.m.utils.DateUtils;
import com.calvivik.m.widget.MDEBTDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdapterCustomerNote extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener, IMultiSelectAdapter{

    private List<EntityCustomerNote> notes;
    private Context context;
    private LayoutInflater inflater;
    private RecorderWrapper recorderWrapper;
    private RecordManager recordManager;
    /**
     * Tape lists keyed by note uuid. A note's list is loaded from the record manager on its first
     * bind and reused after that; an entry is only stored when the key has no list yet.
     */
    private HashMap<String, ArrayList<BeanCustomerTape>> tapeCache = new HashMap<>();
    private IMultiSelectRecord multiSelectRecord;
    /**
     * Held weakly so the adapter does not keep the list view alive. It is set from the parent on
     * the first getView and read by updateItemBackground and refreshItemBackgrounds to reach the
     * rows on screen.
     */
    private WeakReference<ListView> listViewRef;
    /**
     * True while a tap toggles a row's selection instead of opening the note; isAllSelected
     * reports this same flag.
     */
    private boolean multiSelectMode;
    private View selectedItemView;
    private MDEBTDialog deleteDialog;

    /**
     * Maps list position to the date whose month heading is shown there. Keys are position 0 plus
     * each position whose month differs from the row above; for example, notes from two days in
     * March followed by one in February give keys 0 and 2.
     */
    private HashMap<Integer, Date> monthHeaderDates = new HashMap<>();

    /**
     * Created lazily in bindTapes and shared by every tape view, so all rows play through the same
     * player.
     */
    TapeMessageView.TapeOperate tapeOperate;
    /**
     * Chooses the long-tap behavior in onLongClick: the delete dialog when true, the start of
     * multi-select when false.
     */
    private boolean deleteOnLongClick = true;

    /**
     * Sorts the caller's own list in place before marking headings, because headings depend on
     * neighbouring rows being in newest-first order. The shared record manager is initialised with
     * the application context.
     */
    public AdapterCustomerNote(Context context, List<EntityCustomerNote> notes) {
        this.context = context;
        this.notes = notes;
        Collections.sort(this.notes, CompareHelper.noteUpdateTimeDescOrder);
        markMonthHeaders(this.notes);
        inflater = LayoutInflater.from(this.context);
        recordManager = RecordManager.getInstance();
        recordManager.init((AppContext) this.context.getApplicationContext());
        recorderWrapper = RecorderWrapper.getInstance();
    }

    /**
     * Walks the sorted list once, comparing each note's year and month with the previous note's.
     * It adds to the map without clearing it, so a rebuild must clear the map first, as
     * setSelectedKeys does. A null list leaves the map unchanged.
     */
    private void markMonthHeaders(List<EntityCustomerNote> notes) {
        if (notes == null)
            return;
        int noteCount = notes.size();
        for (int i = 0; i < noteCount; i++) {
            Date date = notes.get(i).getLastUpdateTime();
            if (i == 0) {
                monthHeaderDates.put(i, date);
            } else {
                Date dateBefore = notes.get(i - 1).getLastUpdateTime();
                boolean sameMonth = dateBefore.getYear() == date.getYear() && dateBefore.getMonth() == date.getMonth();
                if (!sameMonth) {
                    monthHeaderDates.put(i, date);
                }
            }

        }
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever notes are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listViewRef == null) {
            // The parent is cast to ListView, and only the first parent seen is kept.
            listViewRef = new WeakReference<ListView>((ListView) parent);
        }
        ViewHolder vh;
        EntityCustomerNote note = notes.get(position);
        // Recycled rows keep their looked-up children in the tag, so every field below has to be
        // reset on each bind or it shows a previous note's state.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_customer_item_note, parent, false);
            vh.titleView = (TextView) convertView.findViewById(R.id.sort_title_tv);
            vh.boundLayout = (RelativeLayout) convertView.findViewById(R.id.customer_note_item_rl_bound);

            vh.descriptionView = (TextView) convertView.findViewById(R.id.customer_note_item_description);
            vh.timeView = (TextView) convertView.findViewById(R.id.customer_note_item_time);
            vh.tapesLayout = (LinearLayout) convertView.findViewById(R.id.customer_note_item_tapes);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (TextUtils.isEmpty(note.description)) {
            vh.descriptionView.setVisibility(View.GONE);
        } else {
            vh.descriptionView.setText(note.description);
            vh.descriptionView.setVisibility(View.VISIBLE);
        }

        vh.timeView.setText(DateUtils.formatDate(note.lastUpdateTime, "MM-dd HH:mm:ss"));
        // The tag carries the position so onClick and onLongClick can find the note. It is
        // rewritten on each bind because rows are recycled.
        vh.boundLayout.setTag(position);
        vh.boundLayout.setOnClickListener(this);
        vh.boundLayout.setOnLongClickListener(this);
        // The background is set in every branch because a recycled row may still carry the yellow
        // selected frame.
        if (multiSelectMode) {
            if (multiSelectRecord.isSelected(position))
                vh.boundLayout.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
            else
                vh.boundLayout.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
        } else {
            vh.boundLayout.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
        }

        if (monthHeaderDates.containsKey(position)) {
            vh.titleView.setVisibility(View.VISIBLE);
            // getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 before the 年
            // and 月 suffixes.
            vh.titleView.setText(note.getLastUpdateTime().getYear() + 1900 + "年" + (note.getLastUpdateTime().getMonth() + 1) + "月");
        } else {
            vh.titleView.setVisibility(View.GONE);
        }

        bindTapes(note, vh.tapesLayout);
        return convertView;
    }

    private void bindTapes(EntityCustomerNote note, LinearLayout parentView) {
        if (tapeOperate == null)
            tapeOperate = new TapeMessageView.TapeOperate() {
                @Override
                public void onPlay(TapeMessageView tapeMessageView, BeanCustomerTape tape, float progress) {
                    boolean isPlaying;
                    try {
                        isPlaying = recorderWrapper.isPlaying();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        recorderWrapper = null;
                        recorderWrapper = RecorderWrapper.getInstance();
                        isPlaying = false;
                    }

                    if (isPlaying) {
                        recorderWrapper.releasePlayer();
                    }
                    if (recorderWrapper != null) {
                        recorderWrapper.playFile(tape.getFilePath());
                        recorderWrapper.setOnCompletionListener(tapeMessageView);
                    }
                }

                @Override
                public void onPause(TapeMessageView tapeMessageView, BeanCustomerTape tape, float progress) {
                    if (recorderWrapper != null) {
                        recorderWrapper.pausePlayback();
                    }
                }
            };
        ArrayList<BeanCustomerTape> tapes = tapeCache.get(note.getUuid());
        // 清除附件文件已丢失的录音记录
        removeMissingTapes(tapes);
        // On a cache miss, the note's tapes are loaded and stored, so later binds of the same note
        // read the cached list.
        if (tapes == null) {
            tapes = new ArrayList<>();
            tapes.addAll(recordManager.getTapes(note.getUuid()));
            tapeCache.put(note.getUuid(), tapes);
        }
        // Each child of the tapes layout is a slot ViewGroup whose first child is a
        // TapeMessageView. Slots beyond the tape count are hidden, and tapes beyond the slot count
        // are not shown; with 3 slots and 2 tapes, slots 0 and 1 are shown and slot 2 is hidden.
        int nViewSize = parentView.getChildCount();
        if (tapes != null && tapes.size() != 0) {
            parentView.setVisibility(View.VISIBLE);
            int nTapeSize = tapes.size();
            for (int i = 0; i < nViewSize; i++) {
                if (i < nTapeSize) {
                    TapeMessageView tapeMsg = (TapeMessageView) ((ViewGroup) parentView.getChildAt(i)).getChildAt(0);
                    tapeMsg.setVisibility(View.VISIBLE);
                    tapeMsg.setTape(tapes.get(i));
                    tapeMsg.setTapeOperate(tapeOperate);
                    parentView.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    parentView.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the record manager to delete each tape whose path is empty or whose file no longer
     * exists; a null list does nothing.
     */
    private void removeMissingTapes(ArrayList<BeanCustomerTape> tapes) {
        if (tapes != null) {
            for (BeanCustomerTape tape : tapes) {
                if (!TextUtils.isEmpty(tape.getFilePath())) {
                    File file = new File(tape.getFilePath());
                    if (!file.exists()) {
                        recordManager.deleteTape(tape.getUuid());
                    }
                } else {
                    recordManager.deleteTape(tape.getUuid());
                }
            }
        }
    }

    /**
     * Renders the note's tapes into a TextView as a span, using the same uuid cache as bindTapes.
     * The view's pixel text size is converted to sp for the span, and LinkMovementMethod is set so
     * the span can receive taps.
     */
    private void bindTapeText(EntityCustomerNote note, TextView tapesView) {
        ArrayList<BeanCustomerTape> tapes = tapeCache.get(note.getUuid());
        if (tapes == null) {
            tapes = new ArrayList<>();
            tapes.addAll(recordManager.getTapes(note.getUuid()));
            tapeCache.put(note.getUuid(), tapes);
        }
        if (tapes == null) {
            tapesView.setText("");
            return;
        }
        float textSize = tapesView.getTextSize();
        tapesView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString s = buildTapeSpan(tapes, DisplayUtil.pxToSp(context, textSize));
        tapesView.setText(s);
    }

    private Drawable tapeIcon;

    /**
     * Returns a one-character span whose image is drawn behind the character and then overdrawn
     * with the character itself in bold blue.
     */
    private SpannableString buildTapeSpan(ArrayList<BeanCustomerTape> tapes, final int textSize) {
        StringBuilder tapeDescription = new StringBuilder();
        for (BeanCustomerTape tape : tapes) {
        }
        // The drawable is loaded once and reused by every span built here.
        if (tapeIcon == null)
            tapeIcon = context.getResources().getDrawable(R.drawable.bg_yellow_rect_hollow);
        SpannableString spannableString = new SpannableString("a");
        spannableString.setSpan(new ImageSpan(tapeIcon) {

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, Paint paint) {
                paint.setTypeface(Typeface.create("normal", Typeface.BOLD));
                paint.setTextSize(textSize);
                int textWidth = Math.round(paint.measureText(text, start, end));
                // Bounds are reset on every draw from the measured character width plus 20 px and
                // the text size plus 4. Drawing the text 10 px in from x then leaves equal padding
                // on both sides.
                getDrawable().setBounds(0, 0, textWidth + 20, textSize + 4);
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                paint.setColor(Color.BLUE);
                paint.setTypeface(Typeface.create("normal", Typeface.BOLD));
                paint.setTextSize(textSize);
                canvas.drawText(text.subSequence(start, end).toString(), x + 10, y, paint);
            }
        }, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        int pos;
        switch (v.getId()) {
            case R.id.customer_note_item_rl_bound:
                // The position from the tag is also the key used by the selection record.
                pos = (int) v.getTag();
                if (multiSelectMode) {
                    // The visible row is repainted directly rather than through
                    // notifyDataSetChanged; when a row is rebound, getView paints it the same way
                    // from the record.
                    if (multiSelectRecord.isSelected(pos)) {
                        /*deselect*/
                        updateItemBackground(pos, false);
                        multiSelectRecord.deselect(pos);
                    } else {
                        /*select*/
                        updateItemBackground(pos, true);
                        multiSelectRecord.select(pos);
                    }
                } else {
                    // Outside multi-select, a tap opens the note editor with the note's uuid and
                    // the edit mode.
                    Intent intent = new Intent(context, ActivityCustomerNote.class);
                    intent.putExtra("FRAGMENT_SHOW", 1);
                    intent.putExtra("NOTE_UUID", notes.get(pos).getUuid());
                    intent.putExtra("NOTE_MODE", "NOTE_MODE_EDIT");
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a one-item confirmation dialog in which only the yes button calls deleteNote.
     */
    private void showDeleteDialog(final String uuid) {
        String[] msg = {"删除此笔记？"};
        deleteDialog = new MDEBTDialog.Builder(context)
                .setItems(msg)
                .setItemsClickable(false)
                .setTitle("删除笔记")
                .setButtonsVisible(true)
                .setYesButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteNote(uuid);
                    }
                })
                .build();
        deleteDialog.show();
    }

    /**
     * Passes the uuid to CustomerData and CustomerRecorder, then posts an empty note entity and a
     * CustomerEvent on EventBus. The adapter's own list and tape cache are left as they are by
     * this method.
     */
    private void deleteNote(String uuid) {
        CustomerData customerData = new CustomerData(context);
        customerData.pretendDeleteAnObject("customer_note", uuid);
        CustomerRecorder.onNoteDeleted(context, uuid);
        /*发布信息*/
        EventBus.getDefault().post(new EntityCustomerNote());
        /*发布动态消息*/
        EventBus.getDefault().post(new CustomerEvent());
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so it is not also handled as a normal one.
        if (deleteOnLongClick) {
            int pos = (int) v.getTag();
            showDeleteDialog(notes.get(pos).uuid);
            return true;
        } else {
            // Multi-select starts only while nothing is selected; with a non-empty record the
            // method returns false and leaves the event unconsumed.
            if (multiSelectRecord.isEmpty()) {
                multiSelectMode = true;
                switch (v.getId()) {
                    case R.id.customer_note_item_rl_bound:
                        int pos = (int) v.getTag();
                        if (multiSelectMode) {
                            if (multiSelectRecord.isSelected(pos)) {
                                updateItemBackground(pos, false);
                                multiSelectRecord.deselect(pos);
                            } else {
                                updateItemBackground(pos, true);
                                multiSelectRecord.select(pos);
                            }
                        }
                        break;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Only rows on screen exist as children, and the child index is the position minus the first
     * visible position: position 12 with first visible 9 is child 3. Off-screen positions are
     * skipped and get their background from getView when they scroll in.
     */
    private void updateItemBackground(int pos, boolean select) {
        ListView listView = listViewRef.get();
        if (pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
            selectedItemView = listView.getChildAt(pos - listView.getFirstVisiblePosition()).findViewById(R.id.customer_note_item_rl_bound);
            if (select) {
                selectedItemView.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
            } else {
                selectedItemView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
            }
        }
    }

    /**
     * Repaints every row on screen from the record, using the same index offset as
     * updateItemBackground.
     */
    private void refreshItemBackgrounds() {
        ListView listView = listViewRef.get();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            selectedItemView = listView.getChildAt(i - firstVisiblePosition).findViewById(R.id.customer_note_item_rl_bound);
            if (multiSelectRecord.isSelected(i)) {
                selectedItemView.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
            } else {
                selectedItemView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
            }
        }
    }

    /**
     * Here the flag is the mode itself: true enters multi-select and repaints, while false leaves
     * it, clears the record and repaints all rows plain.
     */
    @Override
    public void setSelectAll(boolean state) {
        multiSelectMode = state;
        refreshSelection(state);
    }

    @Override
    public boolean isAllSelected() {
        // Reports the mode flag, not whether every note is selected.
        return multiSelectMode;
    }

    public void refreshSelection(boolean multiSelect) {
        if (!multiSelect) {
            multiSelectRecord.clear();
        }
        refreshItemBackgrounds();
    }

    @Override
    public void setRecord(IMultiSelectRecord record) {
        multiSelectRecord = record;
    }

    /**
     * Treats the keys as Integer list positions, sorts them and merges them against positions 0 to
     * size-1 in one pass, keeping each note whose position is not a key. With 5 notes and keys
     * [3,1], the keys sort to [1,3] and the notes at 0, 2 and 4 are kept. Keys must be distinct
     * and below the note count.
     */
    @Override
    public void setSelectedKeys(List selectedKeys) {
        List<EntityCustomerNote> itemLeft = new ArrayList<>();
        Collections.sort(selectedKeys);
        int selectedPos = 0;
        int notPos = 0;
        int itemSize = notes.size();
        int selectedKeyCount = selectedKeys.size();
        // With no keys the merge loop below does nothing, so every note is copied here.
        if (selectedKeyCount == 0)
            itemLeft.addAll(notes);
        while (notPos < selectedKeyCount) {
            while (selectedPos < itemSize) {
                int p = (int) selectedKeys.get(notPos);
                if (p == selectedPos) {
                    selectedPos++;
                    notPos++;
                } else if (p > selectedPos) {
                    itemLeft.add(notes.get(selectedPos));
                    selectedPos++;
                }
                if (notPos >= selectedKeyCount) {
                    while (selectedPos < itemSize) {
                        itemLeft.add(notes.get(selectedPos));
                        selectedPos++;
                    }
                    break;
                }
            }
        }
        // Changes the list in place, so the caller's list loses the removed notes as well.
        // monthHeaderDates is rebuilt for the remaining notes.
        notes.clear();
        notes.addAll(itemLeft);
        monthHeaderDates.clear();
        markMonthHeaders(notes);
        notifyDataSetChanged();
        // Clears the record and leaves multi-select, since the old positions no longer point at
        // the same notes after the list shrinks.
        setSelectAll(false);
    }


    /**
     * Child views looked up once per inflated row and stored in that row's tag.
     */
    static class ViewHolder {
        TextView titleView;
        RelativeLayout boundLayout;
        TextView descriptionView;
        TextView timeView;
        LinearLayout tapesLayout;

        private ViewHolder() {
        }
    }
}
