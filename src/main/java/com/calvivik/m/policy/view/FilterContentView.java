/*
 * Shows one group of filter options as a four-column grid of check boxes, one box per
 * `FilterDataBeanItem`. Choosing a box unchecks every visible box and then checks only the tapped
 * one, so each grid keeps at most one selection. `getChecked` and `reset` read and clear that
 * selection by walking the grid's child views, and the owning list calls them when it submits or
 * clears the filters. `update` must run before either of them, because it sets `list`.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.adapter.RecyclerAdapter;
import com.calvivik.m.adapter.RecyclerViewHolder;
import com.calvivik.m.data.rxModel.apibean.FilterDataBeanItem;
import com.calvivik.m.widget.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterContentView extends ItemView {
    private RecyclerView recyclerView;

    public FilterContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View layout = inflate(context, R.layout.view_online_policy_filter_content, this);
        this.recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        // Four columns, with the same column count given to the spacing decoration and a spacing
        // of 20.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, false));
    }

    public FilterContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterContentView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... obj) {
        // The first argument must be the option list. The adapter and the click handler both read
        // this field, so it is set before either of them is built.
        this.list = (List<FilterDataBeanItem>) obj[0];
        RecyclerAdapter<FilterDataBeanItem> adapter =
                new RecyclerAdapter<FilterDataBeanItem>(getContext(), R.layout.view_online_policy_filter_tag, this.list) {

                    @Override
                    public void bindContentItem(RecyclerViewHolder holder, int position) {
                        FilterDataBeanItem item = list.get(position);
                        CheckBox textbox = (CheckBox) holder.findView(R.id.text);
                        textbox.setText(item.getLabel());
                    }
                };

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The handler receives the tapped child view itself, which `selectItem` treats as
                // the `CheckBox` to mark.
                selectItem(view, list.get(position));
            }
        });
        this.recyclerView.setAdapter(adapter);

    }

    List<FilterDataBeanItem> list;

    /**
     * Selection is made exclusive by hand. Every child is cast to `CheckBox`, so the tag layout's
     * root view must be a check box.
     */
    private void selectItem(View view, FilterDataBeanItem data) {
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            CheckBox option = (CheckBox) this.recyclerView.getChildAt(i);
            option.setChecked(false);
        }
        CheckBox textbox = (CheckBox) view;
        textbox.setChecked(true);
    }

    /**
     * Child index i is taken as list index i. It returns the first checked option, or null when
     * nothing is checked or the grid has no children.
     */
    public FilterDataBeanItem getChecked() {
        Map<String, String> dataMap = new HashMap<>();
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            CheckBox option = (CheckBox) this.recyclerView.getChildAt(i);
            if (option.isChecked()) {
                return list.get(i);
            }
        }

        return null;
    }

    /**
     * Clears the check marks only. `list` and the adapter are left as they are.
     */
    public void reset() {
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            CheckBox option = (CheckBox) this.recyclerView.getChildAt(i);
            option.setChecked(false);
        }
    }
}
