/*
 * Shows each SysDic entry as a single text row holding its dic value, using the platform's
 * one-line list item layout. The context and list fields come from ListDataAdapter.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.data.bean.SysDic;
import com.calvivik.m.wiki.adapter.ListDataAdapter;

import java.util.List;

/**
 * 被保人与投保人关系列表，每行一个关系名
 */
public class AdapterInsurantRelations extends ListDataAdapter<SysDic> {

    public AdapterInsurantRelations(Context context, List<SysDic> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are. The cast below holds because the root of
            // simple_list_item_1 is a TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getDicValue());
        return convertView;
    }
}
