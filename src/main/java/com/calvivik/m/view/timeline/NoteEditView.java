/*
 * Shows a note-edit entry of a customer timeline: a time, an optional date, and either the edited
 * note's text or an indicator. bindItem remembers the bound CustomerDynamicJson, so onClick works
 * only after a bind. A click on an entry with a noteId opens a bottom-sheet dialog with the note
 * text. Unlike the creation row, this check does not require the text to be non-empty.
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

public class NoteEditView extends ItemView implements View.OnClickListener, TimelineItem {

    private TextView timeText;
    private TextView dateText;
    private TextView noteText;
    private TextView noteIndicator;

    /**
     * Entry from the latest bindItem call, read by onClick.
     */
    private CustomerDynamicJson dynamicJson;
    /**
     * The bottom sheet being shown, or null after it is dismissed. Each click builds a new dialog.
     */
    private BottomSheetDialog noteDialog;

    public NoteEditView(Context context) {
        this(context, null);
    }

    public NoteEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_interaction_item_note_edit, this);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        noteText = (TextView) findViewById(R.id.tv_note_content);
        noteIndicator = (TextView) findViewById(R.id.tv_note_tape_indicator);
    }

    @Override
    public void onClick(View v) {
        // Only the noteId is checked, so a note with empty or null content still opens a dialog
        // with a blank description.
        if(null != dynamicJson.objectFromActiveJson
                && null != dynamicJson.objectFromActiveJson.noteId){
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
                // Dismissing here triggers the dismiss listener, which sets the field back to
                // null.
                noteDialog.dismiss();
            }
        });
        noteDescription.setText(noteCaption);
        noteDialog.setContentView(view);
        noteDialog.show();
        // This listener is registered after show() and only resets the field, so the dialog looks
        // the same either way.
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
            // Stored outside the try so that onClick has the entry even if the time formatting
            // below throws.
            this.dynamicJson = move;
            Time time;
            try {
                time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils3.convertTime(move.activeTime));
                // Example: hour 10 and minute 9 give "10:09". Single-digit hours get no padding.
                timeText.setText(time.hour + ":" + (("" + time.minute).length() < 2 ? ("0" + time.minute) : time.minute));
                // showDate is a Boolean, and null counts as false. In that case dateText is
                // cleared.
                if (null != move.showDate && move.showDate) {
                    dateText.setText((time.month + 1) + "-" + time.monthDay + " " + PathConfig.WEEKDAY_NAMES[time.weekDay]);
                } else {
                    dateText.setText("");
                }
                // Content that is null, or a missing objectFromActiveJson, hides both rows and
                // leaves the click listener unchanged.
                if (null != move.objectFromActiveJson && move.objectFromActiveJson.noteContent != null) {
                    noteText.setText(move.objectFromActiveJson.noteContent);
                    // The listener is set on the whole row, not on noteText, so tapping anywhere
                    // in the item opens the note.
                    setOnClickListener(this);
                    // Empty content swaps the text for the indicator. Non-empty content shows the
                    // text and hides the indicator.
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

                // Binding stops at the first exception, which is only printed.
                e.printStackTrace();
            }
        }
    }
}
