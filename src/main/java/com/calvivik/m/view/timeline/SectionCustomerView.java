/*
 * Shows one customer interaction in the timeline: bindData writes the update time as hour:minute
 * and the date as month-day plus weekday name, picks an icon from the category, and has a shared
 * utility fill the action text. The clickable flag, set beforehand, decides whether links in that
 * text react to taps. onClick opens the customer screen for the bound interaction's customer uuid.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.ConfigData;
import com.calvivik.m.utils.CustomerActionUtilWechatFeel;

public class SectionCustomerView extends IView implements View.OnClickListener {
    private CustomerInteraction interaction;
    private LinearLayout itemContainer;
    private TextView timeLabel;
    private TextView dateLabel;
    private TextView actContainer;
    private Customer customer;
    private ImageView actionMark;
    private boolean clickable = false;
    /**
     * Indexed by category minus one, so only categories 1 to 6 have an icon; category 3 uses the
     * third entry.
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
     * Only records the flag for renderAction; the View's own clickable state is left unchanged
     * because super is not called.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public SectionCustomerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_customer, this);
        this.actContainer = (TextView) findViewById(R.id.act_container);
        this.itemContainer = (LinearLayout) findViewById(R.id.item_container);
        this.timeLabel = (TextView) findViewById(R.id.time_label);
        this.dateLabel = (TextView) findViewById(R.id.date_label);
        this.strings = context.getResources().getStringArray(R.array.customer_strings);
        actionMark=(ImageView)findViewById(R.id.action_mark);
    }

    public SectionCustomerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionCustomerView(Context context) {
        this(context, null);
    }

    @Override
    public void bindData(Object data) {
        try {
            interaction = (CustomerInteraction) data;
            Time t = new Time(Time.getCurrentTimezone());
            t.set(interaction.getUpdateTime().longValue());
            // Minutes are zero-padded and hours are not: 9 h 5 min shows as 9:05, and 14 h 30 min
            // as 14:30.
            timeLabel.setText(t.hour + ":" + ((t.minute + "").length() < 2 ? ("0" + t.minute) : t.minute));
            // Time.month counts from zero, hence the +1; weekDay, with 0 for Sunday, indexes
            // ConfigData.WEEK_DAY_NAMES.
            String s = t.month + 1 + "-" + t.monthDay + " " + ConfigData.WEEK_DAY_NAMES[t.weekDay];
            dateLabel.setText(s);
            // Other category values leave the icon as it was.
            if(interaction.getCategory()>=1&&interaction.getCategory()<=6) {
                this.actionMark.setImageResource(actionIcons[interaction.getCategory() - 1]);
            }
            renderAction(interaction, interaction.getCategory());
        } catch (Exception ex) {
            // A missing update time or data of the wrong type ends binding here; the error is only
            // printed.
            ex.printStackTrace();
        }
    }

    /**
     * The movement method is set on each call so it follows the current clickable flag:
     * LinkMovementMethod lets link spans in the text take taps, and null turns that off. No
     * proposal model is passed for these rows.
     */
    private void renderAction(CustomerInteraction action, int category) {
        if (clickable) {
            actContainer.setMovementMethod(new LinkMovementMethod());
        } else {

            actContainer.setMovementMethod(null);
        }
        CustomerActionUtilWechatFeel.setActionText(getContext(), action, category, null, actContainer);

    }


    @Override
    public void onClick(View v) {
        if (interaction != null && interaction.getCustomerUuid() != null) {
            // Passes the customer uuid and a fixed mode value to ActivityCustomerAll. The view's
            // context must be a MainActivity, otherwise the cast below throws ClassCastException.
            Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
            intent.putExtra("customer_detail", "customer_detail_edit");
            intent.putExtra("customerUuid", interaction.getCustomerUuid());
            ((MainActivity) getContext()).startActivity(intent);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeHeight = View.MeasureSpec.getMode(widthMeasureSpec);
        int specModeSize = View.MeasureSpec.getSize(widthMeasureSpec);
    }
}
