package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A page of FragmentCustomerAll's pager; update() (re)loads what it shows.
 */
public abstract class CustomerPageView extends LinearLayout {

    public CustomerPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses load or reload their content here. Nothing in this class calls it.
     */
    public abstract void update();
}
