/*
 * Shows a month header row: bindData takes a millisecond timestamp and writes its year and month,
 * in the device's current time zone, into one text view.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivik.m.R;

public class SectionDayView extends IView {
    TextView timeView;
    int dayValue;

    public SectionDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_4homepage_day_view, this);
        this.timeView = (TextView) findViewById(R.id.tx_time);
    }

    public SectionDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionDayView(Context context, int dayValue) {
        this(context, null);
        this.dayValue = dayValue;
    }

    @Override
    public void bindData(Object data) {
        // The data must be a boxed Long; nothing here is caught.
        long timeValue = (Long) data;
        Time t = new Time(Time.getCurrentTimezone());
        t.set(timeValue);
        // Time.month counts from zero, so a March timestamp holds 2 and shows as 3.
        timeView.setText(t.year+"年"+(t.month+1)+"月");

    }
}
