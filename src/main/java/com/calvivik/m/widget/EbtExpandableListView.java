/*
 * Lays out adapter items as a vertical, scrollable stack and tracks one selected item. setAdapter
 * wraps each header, and its optional detail that starts hidden, in a vertical LinearLayout, and
 * stacks the wrappers in a single container. It tags each header with its index and sends header
 * clicks to one listener. selectedPosition records the selected item, or -1 for none. Items with a
 * detail open and close through the adapter's show and hide methods, while header-only items get
 * the adapter's select and deselect callbacks instead.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class EbtExpandableListView extends ScrollView {

    /**
     * -1 means nothing is selected; otherwise this is the index of the selected wrapper in
     * container.
     */
    private int selectedPosition = -1;
    private EbtExpandableListAdapter adapter;

    private LinearLayout container;

    public EbtExpandableListView(Context context) {
        this(context, null);
    }

    public EbtExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EbtExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ScrollView holds a single child, so every wrapper goes into this one container.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(container);
    }

    public LinearLayout getWrapperAt(int index) {
        return (LinearLayout) container.getChildAt(index);
    }

    /**
     * position is the item opened once the wrappers are built; a negative value opens none. Each
     * call appends new wrappers after any already in container.
     */
    public void setAdapter(EbtExpandableListAdapter adapter, int position) {
        this.adapter = adapter;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            LinearLayout wrapper = getWrapper();
            View header = adapter.createHeaderView(i, wrapper);
            View detail = adapter.createDetailView(i, wrapper);
            // This index tag is how the click listener maps a header back to its position.
            header.setTag(i);
            wrapper.addView(header);
            if (detail != null) {
                detail.setVisibility(View.GONE);
                detail.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                wrapper.addView(detail);
            }
            header.setOnClickListener(clickListener);
            container.addView(wrapper);
        }
        expandItem(position);
    }

    /**
     * Opens the given item without touching any earlier selection. A negative position is ignored;
     * otherwise position must be below the adapter's count for the wrapper lookup to find a
     * wrapper.
     */
    public void expandItem(int position) {
        if (position >= 0) {
            selectedPosition = position;
            LinearLayout wrapper = (LinearLayout) container.getChildAt(selectedPosition);
            // A wrapper with one child got no detail view, so the selection is reported through
            // the adapter callback instead.
            if (wrapper.getChildCount() == 1) {
                adapter.onItemSelected(selectedPosition, wrapper.getChildAt(0));
            } else {
                adapter.showDetail(wrapper.getChildAt(0));
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in setAdapter.
            int position = Integer.parseInt(v.getTag().toString());
            // Example: with item 2 selected and holding a detail, tapping item 2 again hides it
            // and clears the selection, while tapping item 3 closes item 2 and then opens item 3.
            // A header-only item tapped twice gets onItemDeselected and then onItemSelected, so it
            // stays selected.
            if (selectedPosition != -1) {
                LinearLayout wrapper = (LinearLayout) container.getChildAt(selectedPosition);
                if (selectedPosition == position && wrapper.getChildCount() > 1) {
                    adapter.hideDetail(wrapper.getChildAt(0));
                    selectedPosition = -1;
                    return;
                }
                if (wrapper.getChildCount() == 1) {
                    adapter.onItemDeselected(selectedPosition, wrapper.getChildAt(0));
                } else {
                    adapter.hideDetail(wrapper.getChildAt(0));
                }
            }

            if (((LinearLayout) v.getParent()).getChildCount() == 1) {
                adapter.onItemSelected(position, v);
            } else {
                adapter.showDetail(v);
            }
            selectedPosition = position;
        }
    };

    /**
     * Builds an empty vertical wrapper that fills the container's width and grows to fit its
     * header and detail.
     */
    private LinearLayout getWrapper() {
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        wrapper.setOrientation(LinearLayout.VERTICAL);
        return wrapper;
    }
}
