package com.calvivik.m.view.timeline;

/**
 * Timeline row that renders one record handed in as a plain Object.
 */
public interface TimelineItem {
    void bindItem(Object object);
}
