/*
 * Abstract base for an accordion: subclasses build the group and child views, and the base holds
 * the context and item list. Expanding or collapsing a group shows or hides the child at index 1
 * of the group view's parent. Each group view must therefore sit in a container whose second child
 * holds that group's child views. getChildCount reports zero unless overridden.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class EbtAccordionAdapter<T> {
    protected Context context;
    protected List<T> items;

    public EbtAccordionAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View createGroupView(int groupPosition, ViewGroup parent);

    public int getChildCount(int groupPosition) {
        return 0;
    }

    public void onGroupExpanded(int groupPosition, View groupView) {
        ViewGroup parent = (ViewGroup) groupView.getParent();
        // Fails if the group view has no parent yet, or if the parent has fewer than two children.
        parent.getChildAt(1).setVisibility(View.VISIBLE);
    }

    public void onGroupCollapsed(int groupPosition, View groupView) {
        ViewGroup parent = (ViewGroup) groupView.getParent();
        parent.getChildAt(1).setVisibility(View.GONE);
    }

    public abstract View createChildView(int groupPosition, ViewGroup parent);
}
