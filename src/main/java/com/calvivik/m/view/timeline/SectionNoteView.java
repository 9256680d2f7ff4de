/*
 * Shows a note interaction with the same time, date, icon and action-text rendering as the
 * customer row, plus the note itself, looked up by the interaction's uuid. When the note has a
 * description, it is shown, and its text view sends clicks through onClick to the IView listener
 * with that description. A tape view from TapeViewUtil, if one is created, fills the tape
 * container. Both parts are reset on every bind, so a reused row carries nothing from its last
 * note.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.util.TapeViewUtil;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.ConfigData;
import com.calvivik.m.utils.CustomerActionUtilWechatFeel;

public class SectionNoteView extends IView implements View.OnClickListener {
    private CustomerInteraction interaction;
    private EntityCustomerNote note;
    private LinearLayout itemContainer;
    private TextView contentView;
    private TextView timeLabel;
    private TextView dateLabel;
    private TextView actContainer;
    private Customer customer;
    private ImageView actionMark;
    private boolean clickable = false;
    private LinearLayout tapeContainer;

    /**
     * Category minus one indexes this array, so category 3 selects the entry at index 2.
     */
    public static final int[] actionIcons = {
            R.drawable.action_mark_customer,
            R.drawable.action_mark_attachment,
            R.drawable.action_mark_notes,
            R.drawable.action_mark_make_proposal,
            R.drawable.action_mark_send_proposal,
            R.drawable.action_mark_response_proposal
    };
    String[] strings;

    /**
     * Stores the flag for renderAction only; the view's own clickable state is unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public SectionNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_note, this);
        this.actContainer = (TextView) findViewById(R.id.act_container);
        this.itemContainer = (LinearLayout) findViewById(R.id.item_container);
        this.timeLabel = (TextView) findViewById(R.id.time_label);
        this.dateLabel = (TextView) findViewById(R.id.date_label);
        this.strings = context.getResources().getStringArray(R.array.customer_strings);
        this.contentView = (TextView) findViewById(R.id.content_des);
        this.actionMark = (ImageView) findViewById(R.id.action_mark);
        this.tapeContainer = (LinearLayout) findViewById(R.id.tape_container);
    }

    public SectionNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionNoteView(Context context) {
        this(context, null);
    }

    @Override
    public void bindData(Object data) {
        try {
            interaction = (CustomerInteraction) data;
            Time t = new Time(Time.getCurrentTimezone());
            t.set(interaction.getUpdateTime().longValue());
            // Only the minutes are zero-padded: 8 h 7 min shows as 8:07.
            timeLabel.setText(t.hour + ":" + ((t.minute + "").length() < 2 ? ("0" + t.minute) : t.minute));
            // month is zero-based, hence the +1; weekDay picks the name from
            // ConfigData.WEEK_DAY_NAMES.
            String s = t.month + 1 + "-" + t.monthDay + " " + ConfigData.WEEK_DAY_NAMES[t.weekDay];
            dateLabel.setText(s);
            if (interaction.getCategory() >= 1 && interaction.getCategory() <= 6) {
                this.actionMark.setImageResource(actionIcons[interaction.getCategory() - 1]);
            }
            renderAction(interaction, interaction.getCategory());
            // The note is fetched synchronously during bind; a null result hides both the content
            // and the tape parts.
            note = new CustomerData(getContext()).getNoteByUuid(interaction.getUuid());
            // The click listener is attached only when there is text to show; a blank description
            // hides the view.
            if (note != null && !TextUtils.isEmpty(note.description)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(note.description);
                contentView.setOnClickListener(this);
            } else {
                contentView.setVisibility(View.GONE);
            }
            // Clears any tape view left from a previous bind before deciding whether to show one.
            tapeContainer.removeAllViews();
            tapeContainer.setVisibility(View.GONE);
            if (note != null) {
                View tapeView = TapeViewUtil.createTapeView(getContext(), note.uuid, null, null);
                if (tapeView != null) {
                    // The container is hidden above and shown only when this note has a tape.
                    tapeContainer.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Margins are in pixels: 20 above the tape and 5 below.
                    layoutParams.setMargins(0, 20, 0, 5);
                    tapeContainer.addView(tapeView, layoutParams);
                }
            }
        } catch (Exception ex) {
            // Any error during binding is only printed.
            ex.printStackTrace();
        }
    }

    /**
     * Applies the current clickable flag before filling the text: LinkMovementMethod makes link
     * spans respond to taps, and null disables them.
     */
    private void renderAction(CustomerInteraction action, int category) {
        if (clickable) {
            actContainer.setMovementMethod(new LinkMovementMethod());
        } else {
            actContainer.setMovementMethod(null);
        }
        CustomerActionUtilWechatFeel.setActionText(getContext(), action, category, null, actContainer);

    }


    /**
     * Reached from the content text view; calls onItemClick, not onContentClick, with this row and
     * the description as the single argument.
     */
    @Override
    public void onClick(View v) {
        if (onClickListener != null && note != null && !TextUtils.isEmpty(note.description))
            onClickListener.onItemClick(this, note.description);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeHeight = View.MeasureSpec.getMode(widthMeasureSpec);
        int specModeSize = View.MeasureSpec.getSize(widthMeasureSpec);
    }
}
