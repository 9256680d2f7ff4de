package com.calvivik.m.view.timeline;

import android.content.Context;

/**
 * The row FragmentCustomerInteraction2's factory makes for view type 3, the activeType of a sent proposal:
 * shown as ProposalSendItemView shows it.
 */
public class TimelineFileItem extends ProposalSendItemView {

    public TimelineFileItem(Context context) {
        // Built and bound exactly as a ProposalSendItemView, with nothing added.
        super(context);
    }
}
