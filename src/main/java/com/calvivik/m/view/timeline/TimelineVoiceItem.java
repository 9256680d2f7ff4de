package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 4, the activeType of a read proposal:
 * shown as ProposalReadItemView shows it.
 */
public class TimelineVoiceItem extends ProposalReadItemView {

    public TimelineVoiceItem(Context context) {
        // Built and bound exactly as a ProposalReadItemView, with nothing added.
        super(context);
    }
}
