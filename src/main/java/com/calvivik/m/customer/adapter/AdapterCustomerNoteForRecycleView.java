/*
 * A RecyclerView adapter over customer notes. It sorts the caller's list newest-first, marks
 * month-heading positions the same way as the ListView adapter, and carries the same tap, long-tap
 * and multi-select handling. Selection state lives in the record given to setRecord. The
 * background helpers return early when no list view reference is held, and setSelectedKeys drops
 * the selected positions from the caller's list and notifies observers.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvivik.m.R;
import com.calvivik.m.customer.listener.IMultiSelectAdapter;
import com.calvivik.m.customer.listener.IMultiSelectRecord;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.customer.view.CustomerItemNoteView;
import com.calvivik.m.data.entity.EntityCustomerNote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AdapterCustomerNoteForRecycleView extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener, IMultiSelectAdapter {


    /**
     * The cast holds because onCreateViewHolder only ever returns this adapter's own ViewHolder
     * type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * A plain holder for the item view; it caches no child references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    private List<EntityCustomerNote> notes;
    private Context context;
    private LayoutInflater inflater;
    private IMultiSelectRecord multiSelectRecord;
    /**
     * Read only by the two background helpers, which stop when it is null or its list view has
     * been collected.
     */
    private WeakReference<ListView> listViewRef;
    private boolean multiSelectMode;
    private View selectedItemView;
    /**
     * Position 0 plus each position whose month differs from the row above, keyed to that row's
     * date.
     */
    private HashMap<Integer, Date> monthHeaderDates = new HashMap<>();

    /**
     * The caller's list is sorted in place, so the caller sees the newest-first order as well.
     */
    public AdapterCustomerNoteForRecycleView(Context context, List<EntityCustomerNote> notes) {
        this.context = context;
        this.notes = notes;
        Collections.sort(this.notes, CompareHelper.noteUpdateTimeDescOrder);
        markMonthHeaders(this.notes);
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Adds keys without clearing the map first; a null list leaves the map unchanged.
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

    /**
     * Each row is a new CustomerItemNoteView built from the adapter's context rather than inflated
     * into the parent.
     */
    public ViewHolder createItemHolder(ViewGroup viewGroup, int itemType) {
        Log.d("612", "onCreateViewHolder");
        CustomerItemNoteView v = new CustomerItemNoteView(context);
        return new ViewHolder(v);
    }


    public void bindItem(ViewHolder vh, int i) {
        View v = vh.itemView;
    }


    @Override
    public int getItemCount() {
        return 50;
    }

    @Override
    public void onClick(View v) {
        int pos;
        switch (v.getId()) {
            case R.id.customer_note_item_rl_bound:
                // The position is read from the view's tag, so the tag must hold an Integer before
                // a tap arrives.
                pos = (int) v.getTag();
                if (multiSelectMode) {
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
     * Enters multi-select and toggles the pressed row only while the record is empty; otherwise it
     * returns false without consuming the long press.
     */
    @Override
    public boolean onLongClick(View v) {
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

        return false;
    }

    private void updateItemBackground(int pos, boolean select) {
        // With no list view held, only the record changes and no row is repainted.
        ListView listView = listViewRef == null ? null : listViewRef.get();
        if (listView == null)
            return;
        // The child index is the position minus the first visible position; off-screen positions
        // are skipped.
        if (pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
            selectedItemView = listView.getChildAt(pos - listView.getFirstVisiblePosition()).findViewById(R.id.customer_note_item_rl_bound);
            if (select) {
                selectedItemView.setBackgroundResource(R.drawable.bg_yellow_rect_hollow);
            } else {
                selectedItemView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
            }
        }
    }

    private void refreshItemBackgrounds() {
        ListView listView = listViewRef == null ? null : listViewRef.get();
        if (listView == null)
            return;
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


    @Override
    public void setSelectAll(boolean state) {
        multiSelectMode = state;
        refreshSelection(state);
    }

    @Override
    public boolean isAllSelected() {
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

    @Override
    public void setSelectedKeys(List selectedKeys) {
        List<EntityCustomerNote> itemLeft = new ArrayList<>();
        Collections.sort(selectedKeys);
        int selectedPos = 0;
        int notPos = 0;
        int itemSize = notes.size();
        int selectedKeyCount = selectedKeys.size();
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
        notes.clear();
        notes.addAll(itemLeft);
        notifyDataSetChanged();
        setSelectAll(false);
    }

}
