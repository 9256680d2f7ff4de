/*
 * Shows one line of title text as a list row: every constructor ends by inflating the title layout
 * into this view and caching its text view, which update then fills.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;

/**
 * 通用标题 TextView
 */


public class CommonTitleView extends ItemView {

    TextView titleText;

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_view_common_title,this);
        titleText = (TextView)findViewById(R.id.txt);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... values) {
        // values[0] must be a String or null; any other type throws ClassCastException, and an
        // empty array throws ArrayIndexOutOfBoundsException.
        String title = (String) values[0];
        titleText.setText(title);
    }
}
