/*
 * Supplies the views and selection callbacks for the expandable list view. Subclasses build each
 * item's header and optional detail, while showDetail and hideDetail switch a detail's visibility
 * through the header's parent.
 */
package com.calvivik.m.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class EbtExpandableListAdapter {

    /**
     * The header's parent must hold the detail as its second child, which is the order the list
     * view uses when it adds them.
     */
    public void showDetail(View header) {
        ViewGroup wrapper = (ViewGroup) header.getParent();
        View detail = wrapper.getChildAt(1);
        detail.setVisibility(View.VISIBLE);
    }

    public void hideDetail(View header) {
        ViewGroup wrapper = (ViewGroup) header.getParent();
        View detail = wrapper.getChildAt(1);
        detail.setVisibility(View.GONE);
    }

    public abstract void onItemSelected(int position, View v);

    public abstract void onItemDeselected(int position, View v);

    public abstract View createHeaderView(int position, ViewGroup parent);

    public abstract View createDetailView(int position, ViewGroup parent);

    public abstract int getCount();
}
