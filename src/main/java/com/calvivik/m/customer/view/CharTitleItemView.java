/*
 * Section header row for the customer list that shows one title string, bound by update from its
 * first argument.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;

/**
 * 姓名首字符索引title
 */

public class CharTitleItemView extends ItemView {
    /**
     * Looked up once in the constructor, right after the layout is inflated into this view.
     */
    TextView titleView;

    public CharTitleItemView(Context context) {
        this(context,null);
    }

    public CharTitleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_customer_item_char_title,this);
        titleView = (TextView)findViewById(R.id.tv_title);
    }

    @Override
    public void update(Object... args) {
        // Only args[0] is read, cast to String, so the adapter has to pass the title text first.
        String title = (String) args[0];
        titleView.setText(title);
    }


}
