package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 7, the activeType of a phone call:
 * shown as PhoneCallView shows it.
 */
public class TimelineTaskItem extends PhoneCallView {

    public TimelineTaskItem(Context context) {
        // Built and bound exactly as a PhoneCallView, with nothing added.
        super(context);
    }
}
