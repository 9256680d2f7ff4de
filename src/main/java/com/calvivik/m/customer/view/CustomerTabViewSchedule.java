/*
 * A customer tab page that only inflates its schedule layout. Its refresh() does nothing, so
 * update() calls leave the inflated content unchanged.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.R;

public class CustomerTabViewSchedule extends CustomerTabView
{
    private static final String TAG = "wang";
    private Context context;

    public CustomerTabViewSchedule(Context context)
    {
        this(context, null);
    }
    public CustomerTabViewSchedule(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTabViewSchedule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_customer_tab_schedule, this);
    }

    @Override
    public void refresh() {
        //暂时没用
    }
}
