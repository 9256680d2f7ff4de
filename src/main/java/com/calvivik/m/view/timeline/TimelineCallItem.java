package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 5, the activeType of a new note:
 * shown as NoteCreateView shows it.
 */
public class TimelineCallItem extends NoteCreateView {

    public TimelineCallItem(Context context) {
        // Built and bound exactly as a NoteCreateView, with nothing added.
        super(context);
    }
}
