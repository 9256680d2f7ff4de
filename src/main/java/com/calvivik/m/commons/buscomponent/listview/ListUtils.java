/*
 * Hands a footer view to a RecyclerView's adapter, and does nothing unless the attached adapter is
 * a ListAdapter.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListUtils {

    public static void addFooterView(RecyclerView list, View header) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter != null && adapter instanceof ListAdapter) {
            ((ListAdapter) adapter).setFooterView(header);
            return;
        }
    }

}
