/*
 * Stacks header-and-content pairs from an AnimatedExpandableAdapter in a vertical list and keeps
 * at most one of them expanded. setAdapter must run first, because expandItem and the header
 * clicks read the stored adapter. Each header's tag holds its index, and a click toggles that
 * item. Expanding first collapses the open item, then gives the new one weight 1 so it fills the
 * leftover height. The adapter's expand and collapse receive the header view (child 0), and
 * expandedPosition tracks the open item or -1.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.adapter.AnimatedExpandableAdapter;

public class Accordion extends LinearLayout{

    /**
     * -1 means no item is expanded.
     */
    private int expandedPosition = -1;
    private AnimatedExpandableAdapter<?> adapter;

    public Accordion(Context context) {
        this(context, null);
    }

    public Accordion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Accordion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds every child. Child i is item i, with its header at index 0 and its content at index
     * 1. defaultExpanded is passed straight to the adapter's isChildSelectable.
     */
    public void setAdapter(AnimatedExpandableAdapter<?> adapter, int defaultExpanded) {
        removeAllViews();
        expandedPosition = -1;
        this.adapter = adapter;
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            // Only the default item starts with weight 1. expandItem below then records it as
            // expanded, if the adapter allows it.
            LinearLayout itemLayout = createItemLayout(i == defaultExpanded);
            View header = adapter.createView(i, itemLayout);
            View content = adapter.createChildView(i, itemLayout);
            // The click listener parses this tag back to find which item was tapped.
            header.setTag(i);
            content.setVisibility(GONE);
            // Content starts hidden and is sized to fill its item layout.
            content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            itemLayout.addView(header);
            itemLayout.addView(content);
            header.setOnClickListener(clickListener);
            // The adapter may hide whole items. Hidden items keep their index, so child positions
            // still match adapter positions.
            itemLayout.setVisibility(adapter.getItemVisibility(i));
            addView(itemLayout);
        }

        expandItem(defaultExpanded);
    }

    public AnimatedExpandableAdapter<?> getAdapter() {
        return adapter;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is an Integer set in setAdapter. It goes through toString and parseInt to
            // get the index back.
            int i = Integer.parseInt(v.getTag().toString());
            toggleItem(i);
        }
    };

    /**
     * Does nothing when the adapter refuses the position, and the current item then stays open.
     * Calling it with the position already open collapses that item and expands it again.
     */
    public void expandItem(int position) {
        if(!adapter.isChildSelectable(position))
            return;

        if (expandedPosition >= 0) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(expandedPosition);
            setItemWeight(linearLayout, false);
            // The previous item goes back to WRAP_CONTENT height before the new one takes the
            // weight, so only one item ever fills the leftover space.
            adapter.collapse(expandedPosition, linearLayout.getChildAt(0));
        }

        expandedPosition = position;
        LinearLayout linearLayout = (LinearLayout) getChildAt(expandedPosition);
        setItemWeight(linearLayout, true);
        adapter.expand(expandedPosition, linearLayout.getChildAt(0));
    }

    public ViewGroup getItemContent(int position){
        // Content is child 1 of each item layout. A position past the end gives null.
        if(position < getChildCount())
            return (ViewGroup)((LinearLayout) getChildAt(position)).getChildAt(1);
        return null;
    }

    public int getExpandPosition() {
        return expandedPosition;
    }

    /**
     * Resets expandedPosition to -1, so the next click on any header expands it.
     */
    private void collapseItem(int position) {
        LinearLayout linearLayout = (LinearLayout) getChildAt(position);
        setItemWeight(linearLayout, false);
        adapter.collapse(position, linearLayout.getChildAt(0));
        expandedPosition = -1;
    }

    private void toggleItem(int position) {
        // A click on the open header closes it, and a click on any other header opens that one.
        if (expandedPosition == position) {
            collapseItem(position);
        } else {
            expandItem(position);
        }
    }

    private LinearLayout createItemLayout(boolean bChecked) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        setItemWeight(linearLayout, bChecked);
        linearLayout.setOrientation(VERTICAL);
        return linearLayout;
    }

    /**
     * Expanded means height 0 with weight 1, so the item takes all height the others leave.
     * Collapsed means WRAP_CONTENT with weight 0.
     */
    private void setItemWeight(LinearLayout linearLayout, boolean bChecked) {
        LinearLayout.LayoutParams layoutParams;
        if(bChecked) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1.0f;
        }
        else {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 0.0f;
        }

        linearLayout.setLayoutParams(layoutParams);
    }
}
