package com.calvivik.m.view.timeline;

import android.content.Context;
import android.widget.TextView;

import com.calvivik.m.R;

/**
 * Title row of a timeline (type 0): shows the title string it is bound to.
 */
public class TitleItemView extends IView {
    TextView titleView;

    public TitleItemView(Context context, int type) {
        super(context);
        // Inflates into this view itself, so tx_time is found among its own children.
        inflate(context, R.layout.layout_4homepage_day_view, this);
        this.titleView = (TextView) findViewById(R.id.tx_time);
    }

    @Override
    public void bindData(Object data) {
        // data must be a String; any other type throws ClassCastException.
        titleView.setText((String) data);
    }
}
