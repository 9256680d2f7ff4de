package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 0, the activeType of a new customer:
 * shown as CustomerCreateView shows it.
 */
public class TimelineTextItem extends CustomerCreateView {

    public TimelineTextItem(Context context) {
        // Built and bound exactly as a CustomerCreateView, with nothing added.
        super(context);
    }
}
