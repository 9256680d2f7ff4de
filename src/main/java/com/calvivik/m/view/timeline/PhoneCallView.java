/*
 * Shows a phone-call entry of a customer timeline as a time, an optional date and a fixed
 * description of the call. The layout is inflated and its TextViews cached at construction.
 * bindItem fills them from a CustomerDynamicJson, appending the call's talkTime when it is
 * present. The click and update hooks do nothing.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.commons.buscomponent.listview.ItemView;

public class PhoneCallView extends ItemView implements View.OnClickListener, TimelineItem {

    private TextView timeText;
    private TextView dateText;
    private TextView contentText;

    public PhoneCallView(Context context) {
        this(context, null);
    }

    public PhoneCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_interaction_item_phone_call, this);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        contentText= (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void update(Object... params) {

    }

    @Override
    public void bindItem(Object item) {
        // Any other item type leaves the row unchanged.
        if (item instanceof CustomerDynamicJson) {
            CustomerDynamicJson move = (CustomerDynamicJson) item;
            Time time;
            try {
                time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils3.convertTime(move.activeTime));
                // The minute is padded from its string length: minute 0 gives "12:00", and the
                // hour is never padded.
                timeText.setText(time.hour + ":" + (("" + time.minute).length() < 2 ? ("0" + time.minute) : time
                        .minute));
                if (null != move.showDate && move.showDate) {
                    // The month is 0-based in Time, hence + 1. The weekday name is taken from
                    // PathConfig by weekDay.
                    dateText.setText((time.month + 1) + "-" + time.monthDay + " " + PathConfig.WEEKDAY_NAMES[time.weekDay]);
                } else {
                    dateText.setText("");
                }
                // talkTime is appended exactly as stored, with no unit or formatting added here.
                if (null != move.objectFromActiveJson && move.objectFromActiveJson.talkTime != null) {
                    contentText.setText("拨打了一个电话，通话时长为"+move.objectFromActiveJson.talkTime);
                }else {
                    // With no object or no talkTime, only the fixed text without a duration is
                    // shown.
                    contentText.setText("拨打了一个电话");
                }
            } catch (Exception e) {
                // On failure the exception is printed, and the rows set so far are kept.
                e.printStackTrace();
            }
        }
    }
}
