package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 1, the activeType of a new policy:
 * shown as InsuranceCreateView shows it.
 */
public class TimelineImageItem extends InsuranceCreateView {

    public TimelineImageItem(Context context) {
        // Built and bound exactly as an InsuranceCreateView, with nothing added.
        super(context);
    }
}
