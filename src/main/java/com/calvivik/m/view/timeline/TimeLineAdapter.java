/*
 * Feeds a ListView from a list of SectionItem entries, creating or reusing one IView per row
 * through an ISectionFactory and keeping an optional empty view's visibility in step with the
 * list.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over timeline sections: each row is the IView the factory makes for the
 * section's type, bound to the section's data. The empty view shows while there is no section.
 */
public class TimeLineAdapter extends BaseAdapter {

    private Context context;
    private List<SectionItem> sections;
    private ISectionFactory factory;
    private View emptyView;

    public TimeLineAdapter(Context context, List<SectionItem> sections, ISectionFactory factory) {
        this.context = context;
        // A null list is replaced with an empty one, so getCount and refreshEmptyView never meet
        // null.
        this.sections = sections != null ? sections : new ArrayList<SectionItem>();
        this.factory = factory;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        refreshEmptyView();
    }

    public void setSections(List<SectionItem> sections) {
        this.sections = sections != null ? sections : new ArrayList<SectionItem>();
        refreshEmptyView();
        notifyDataSetChanged();
    }

    private void refreshEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public SectionItem getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionItem section = getItem(position);
        // A recycled row is reused only when it is an IView whose tag holds the same section type;
        // otherwise the factory builds a fresh one. The tag is set afterwards so the next recycle
        // can be checked the same way.
        IView view = convertView instanceof IView && convertView.getTag() != null && (Integer) convertView.getTag() == section.type
                ? (IView) convertView : factory.create(section.type);
        view.setTag(section.type);
        view.bindData(section.data);
        return view;
    }
}
