package com.calvivik.m.view.timeline;

import android.view.View;

/**
 * Timeline row that renders one record handed in as a plain Object.
 */
public interface TimelineItem {
    void bindItem(Object object);

    /** Listener of the report rows: a click on a row, and the long click that toggles the choice mode. */
    interface OnClickViewListener extends IView.OnClickListner {
        void onChoiceModeToggle(View view, Object... items);
    }
}
