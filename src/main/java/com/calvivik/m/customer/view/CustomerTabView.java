/*
 * Abstract base for the customer tab pages: the inherited update() call is forwarded to refresh(),
 * so each subclass only implements refresh() to reload its own content.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;

public abstract class CustomerTabView extends CustomerPageView
{

    public CustomerTabView(Context context)
    {
        this(context, null);
    }
    public CustomerTabView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTabView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }
    public abstract void refresh();

    @Override
    public void update() {
        refresh();
    }

}
