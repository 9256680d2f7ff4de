/*
 * Shows career codes as text rows. Each code becomes a name through ProposalUtils.pickByIndex over
 * the common_professional_name string array, and "职业" is appended. getItem returns the code and
 * getItemId returns the position.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal.utils.ProposalUtils;

import java.util.List;

/**
 * Lists career categories (codes 1 to 6) by name.
 */
public class AdapterProposalCareer extends BaseAdapter {
    private final Context context;
    private final List<Integer> careers;
    private final String[] names;

    public AdapterProposalCareer(Context context, List<Integer> careers) {
        this.context = context;
        this.careers = careers;
        // The names are read once here, so binding a row needs no resource lookup.
        this.names = context.getResources().getStringArray(R.array.common_professional_name);
    }

    @Override
    public int getCount() {
        return careers.size();
    }

    @Override
    public Object getItem(int position) {
        return careers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(ProposalUtils.pickByIndex(careers.get(position), names) + "职业");
        return convertView;
    }
}
