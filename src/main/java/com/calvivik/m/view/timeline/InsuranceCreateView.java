/*
 * Shows an insurance-creation entry on a customer timeline as a time row, an optional date row and
 * a content line. The three TextViews are cached after the layout is inflated, and each bindItem
 * call refills them from a CustomerDynamicJson. The content line is built by DynamicTextUtils from
 * the entry's activeType and is made tappable.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.DynamicTextUtils;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.commons.buscomponent.listview.ItemView;

public class InsuranceCreateView extends ItemView implements View.OnClickListener, TimelineItem {

    private TextView timeText;
    private TextView dateText;
    private TextView contentText;


    public InsuranceCreateView(Context context) {
        this(context, null);
    }

    public InsuranceCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.view_interaction_item_insurance_create,this);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        contentText= (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void bindItem(Object item) {
        // Non-CustomerDynamicJson items are skipped, leaving the previous content in place.
        if(item instanceof CustomerDynamicJson){
            CustomerDynamicJson move = (CustomerDynamicJson)item;
            Time time;
            try {
                time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils3.convertTime(move.activeTime));
                // Hours keep one digit below 10, and minutes always get two, so 14:03 and 8:30
                // appear as "14:03" and "8:30".
                timeText.setText(time.hour + ":" + (("" + time.minute).length() < 2 ? ("0" + time.minute) : time
                        .minute));
                // showDate is a Boolean, and null counts as false. In that case dateText is
                // cleared.
                if (null != move.showDate && move.showDate) {
                    // Month is shifted from 0-based to 1-based, so month 11, day 25 prints "12-25"
                    // before the weekday name.
                    dateText.setText((time.month + 1) + "-" + time.monthDay + " " + PathConfig.WEEKDAY_NAMES[time.weekDay]);
                } else {
                    dateText.setText("");
                }
                renderContent(move,move.activeType);
            } catch (Exception e) {

                // The exception is only printed, so the rows that were already set stay as they
                // are and the content line is not refreshed.
                e.printStackTrace();
            }
        }
    }

    private void renderContent(CustomerDynamicJson move, int type) {
        // LinkMovementMethod lets clickable spans inside the generated text receive taps. Unlike
        // the customer-creation row, links here are live.
        contentText.setMovementMethod(new LinkMovementMethod());
        DynamicTextUtils.setDynamicText(getContext(),move,type,contentText);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void update(Object... params) {
    }
}
