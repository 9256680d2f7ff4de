package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 6, the activeType of an edited note:
 * shown as NoteEditView shows it.
 */
public class TimelineMeetingItem extends NoteEditView {

    public TimelineMeetingItem(Context context) {
        // Built and bound exactly as a NoteEditView, with nothing added.
        super(context);
    }
}
