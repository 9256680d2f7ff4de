package com.calvivik.m.view.timeline;

import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;

import java.util.List;

/**
 * The customer timeline's adapter taking its rows from a TimelineItemFactory; the rows it makes
 * are ItemViews, as TimelineAdapter shows them.
 */
public class DynamicTimelineAdapter extends TimelineAdapter {

    public DynamicTimelineAdapter(Context context, List<CustomerDynamicJson> list, final TimelineItemFactory factory) {
        // Each row the factory makes is cast to ItemView, so a factory returning anything else
        // throws when the row is created.
        super(context, list, viewType -> (ItemView) factory.createItemView(viewType));
    }
}
