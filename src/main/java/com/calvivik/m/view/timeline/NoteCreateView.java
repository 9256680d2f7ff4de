/*
 * Shows a note-creation entry of a customer timeline: a time, an optional date, and either the
 * note text or an indicator row. bindItem stores the bound CustomerDynamicJson, and the click
 * handler reads that stored entry. This means a click can only act after bindItem has run, and the
 * view registers itself as its click listener only when the entry carries a note. A click on a row
 * with a noteId and non-empty content opens a bottom-sheet dialog showing the full note.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.commons.buscomponent.listview.ItemView;

public class NoteCreateView extends ItemView implements View.OnClickListener, TimelineItem {

    private TextView timeText;
    private TextView dateText;
    private TextView noteText;
    private TextView noteIndicator;

    /**
     * Last bound entry. Set before the try in bindItem, so it is updated even when formatting
     * fails.
     */
    private CustomerDynamicJson dynamicJson;
    /**
     * The dialog now open, or null once it has been dismissed. A new dialog is created on every
     * click.
     */
    private BottomSheetDialog noteDialog;

    public NoteCreateView(Context context) {
        this(context, null);
    }

    public NoteCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_interaction_item_note_create, this);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        noteText = (TextView) findViewById(R.id.tv_note_content);
        noteIndicator = (TextView) findViewById(R.id.tv_note_tape_indicator);
    }

    @Override
    public void onClick(View v) {
        // An entry without a noteId does not react, even though the listener is set.
        if(null != dynamicJson.objectFromActiveJson
                && null != dynamicJson.objectFromActiveJson.noteId){
            // An empty note shows only the indicator row and opens no dialog.
            if(TextUtils.isEmpty(dynamicJson.objectFromActiveJson.noteContent)){
                return;
            }
            showNoteDetail(dynamicJson.objectFromActiveJson.noteContent);
        }
    }

    private void showNoteDetail(String noteCaption) {
        noteDialog = new BottomSheetDialog(getContext());
        View view = View.inflate(getContext(), R.layout.layout_note_detail, null);
        TextView noteDescription = (TextView) view.findViewById(R.id.note_description);
        ImageButton actionClose = (ImageButton) view.findViewById(R.id.action_close);

        actionClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the button also runs the dismiss listener below, which clears
                // the field.
                noteDialog.dismiss();

            }
        });
        noteDescription.setText(noteCaption);
        noteDialog.setContentView(view);
        noteDialog.show();
        // The listener is attached after show(). It only clears the field, so the order does not
        // change what the dialog displays.
        noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                noteDialog = null;
            }
        });
    }

    @Override
    public void update(Object... params) {

    }

    @Override
    public void bindItem(Object item) {
        if (item instanceof CustomerDynamicJson) {
            CustomerDynamicJson move = (CustomerDynamicJson) item;
            // Keeps the entry for onClick, which dereferences it without a null check.
            this.dynamicJson = move;
            Time time;
            try {
                time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils3.convertTime(move.activeTime));
                // The hour is left as is and the minute is padded to two digits, so 7:04 shows as
                // "7:04".
                timeText.setText(time.hour + ":" + (("" + time.minute).length() < 2 ? ("0" + time.minute) : time
                        .minute));
                // A null showDate is treated as false. Month + 1 turns the 0-based month into
                // calendar form, such as "6-1" for June 1.
                if (null != move.showDate && move.showDate) {
                    dateText.setText((time.month + 1) + "-" + time.monthDay + " " + PathConfig.WEEKDAY_NAMES[time.weekDay]);
                } else {
                    dateText.setText("");
                }
                if (null != move.objectFromActiveJson && move.objectFromActiveJson.noteContent != null) {
                    noteText.setText(move.objectFromActiveJson.noteContent);
                    // The listener is set here only and never removed. A reused view that later
                    // binds an entry without a note stays clickable, but onClick then finds no
                    // object and does nothing.
                    setOnClickListener(this);
                    // There are three states: text present shows noteText, empty text shows the
                    // indicator, and no note (the else below) hides both.
                    if(TextUtils.isEmpty(move.objectFromActiveJson.noteContent)){
                        noteText.setVisibility(GONE);
                        noteIndicator.setVisibility(VISIBLE);
                    }else{
                        noteIndicator.setVisibility(GONE);
                        noteText.setVisibility(VISIBLE);
                    }
                }else{
                    noteText.setVisibility(GONE);
                    noteIndicator.setVisibility(GONE);
                }
            } catch (Exception e) {

                // The error is only printed, and the views already set for this entry stay as they
                // are.
                e.printStackTrace();
            }
        }
    }
}
