package com.calvivik.m.view.timeline;

/**
 * Builds the timeline row for an item view type (a dynamic's activeType).
 */
public interface TimelineItemFactory {

    /**
     * DynamicTimelineAdapter also needs the returned row to be an ItemView.
     */
    TimelineItem createItemView(int viewType);
}
