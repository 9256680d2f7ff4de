package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 2, the activeType of an edited policy:
 * shown as InsuranceEditView shows it.
 */
public class TimelineLinkItem extends InsuranceEditView {

    public TimelineLinkItem(Context context) {
        // Built and bound exactly as an InsuranceEditView, with nothing added.
        super(context);
    }
}
