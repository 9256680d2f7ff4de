/*
 * Lays out adapter-supplied groups in a vertical column, each wrapped in its own vertical
 * LinearLayout with the header at index 0 and the body at index 1. At most one group is expanded
 * at a time. The expanded group gets height 0 and weight 1, so it takes all space left after the
 * other wrappers size to their content. Tapping a header expands its group and collapses the
 * previous one, and the adapter is told of both changes through the header view.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.proposal.adapter.EbtAccordionAdapter;

public class EbtAccordion extends LinearLayout {
    /**
     * -1 means no group is expanded; otherwise it is the index last passed to setExpandPosition.
     */
    private int expandPosition = -1;
    private EbtAccordionAdapter<?> adapter;

    public EbtAccordion(Context context) {
        this(context, null);
    }

    public EbtAccordion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EbtAccordion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setAdapter(EbtAccordionAdapter<?> adapter, int expandedPosition) {
        this.removeAllViews();
        // Reset so that the setExpandPosition call below does not try to collapse a wrapper by an
        // index belonging to the removed children.
        this.expandPosition = -1;

        this.adapter = adapter;
        int groupCount = adapter.getCount();
        for (int i = 0; i < groupCount; i++) {
            LinearLayout wrapper = createWrapper(i == expandedPosition);

            View headerView = adapter.createGroupView(i, wrapper);
            View bodyView = adapter.createChildView(i, wrapper);

            // The click listener parses this index tag to learn which group was tapped.
            headerView.setTag(i);
            // Bodies start hidden, and this class does not change their visibility afterwards.
            bodyView.setVisibility(GONE);
            bodyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            wrapper.addView(headerView);
            wrapper.addView(bodyView);

            headerView.setOnClickListener(tabClickListener);
            wrapper.setVisibility(adapter.getChildCount(i));

            this.addView(wrapper);
        }
        // The wrapper was already created with expanded params; this call notifies the adapter.
        // expandedPosition must be a valid index here.
        setExpandPosition(expandedPosition);
    }

    public EbtAccordionAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Example with three groups, 50-pixel headers and a 600-pixel accordion: each collapsed
     * wrapper takes 50, and the expanded one gets 600 - 100 = 500. The position must be in range,
     * because getChildAt returns null otherwise and the wrapper is then dereferenced.
     */
    public void setExpandPosition(int expandedPosition) {
        if (this.expandPosition >= 0) {
            LinearLayout wrapper = (LinearLayout) getChildAt(this.expandPosition);
            setWrapperLayoutParams(wrapper, false);
            adapter.onGroupCollapsed(this.expandPosition, wrapper.getChildAt(0));
        }
        this.expandPosition = expandedPosition;
        LinearLayout wrapper = (LinearLayout) getChildAt(this.expandPosition);
        setWrapperLayoutParams(wrapper, true);
        adapter.onGroupExpanded(this.expandPosition, wrapper.getChildAt(0));
    }

    public View getHeaderView(int index) {
        // Only the upper bound is checked, so the index must not be negative.
        if (index < getChildCount()) {
            LinearLayout wrapper = (LinearLayout) getChildAt(index);
            return wrapper.getChildAt(0);
        }
        return null;
    }

    public ViewGroup getBodyView(int index) {
        if (index < getChildCount()) {
            LinearLayout wrapper = (LinearLayout) getChildAt(index);
            return (ViewGroup) wrapper.getChildAt(1);
        }
        return  null;
    }

    /**
     * Shows or hides a whole group, header and body, by index; this overloads
     * View.setVisibility(int) rather than replacing it.
     */
    public void setVisibility(int index, boolean visiable) {
        LinearLayout wrapper = (LinearLayout) getChildAt(index);
        if (visiable) {
            wrapper.setVisibility(VISIBLE);
        } else {
            wrapper.setVisibility(GONE);
        }
    }

    public int getExpandPosition() {
        return expandPosition;
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v){
            int tag = Integer.parseInt(v.getTag().toString());
            // Tapping the header that is already expanded does nothing, so a group cannot be
            // collapsed without expanding another.
            if (expandPosition != tag) {
                setExpandPosition(tag);
            }
        }
    };

    private LinearLayout createWrapper(boolean expanded) {
        LinearLayout wrapper = new LinearLayout(getContext());
        setWrapperLayoutParams(wrapper, expanded);
        wrapper.setOrientation(VERTICAL);
        return wrapper;
    }

    private void setWrapperLayoutParams(LinearLayout wrapper, boolean expanded) {
        LinearLayout.LayoutParams params = null;
        if (expanded) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.weight = 0;
        }
        wrapper.setLayoutParams(params);
    }
}
