/*
 * Adapts a list of CompanyBean entries into rows that show each short name and highlight one
 * selected row by switching its text color and background drawable. The selection can be given as
 * a position, which redraws the list, or as an id. The id is used only while no position is set,
 * and getView turns the first row it draws with a matching id into the selected position.
 * getSelectedCompany then reads the entry at that position, or returns null when no valid position
 * is set.
 */
package com.calvivik.m.customer.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.entity.CompanyBean;

import java.util.List;

/**
 * 保险公司选择列表适配器
 */
public class CompanyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CompanyBean> data;
    /**
     * -1 means no row is chosen yet; while it stays -1, getView compares each row's id with
     * selectedId instead.
     */
    private int selectedPosition = -1;
    /**
     * Only read while selectedPosition is -1; setting it triggers no redraw, so it affects only
     * rows drawn afterwards.
     */
    private String selectedId;

    public CompanyAdapter(Context context, List<CompanyBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置选中的item
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Replaces any position that getView derived from selectedId, so a later id match can no
        // longer take over.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 设置选中的item的id
     * @param id
     */
    public void setSelectedId(String id) {
        selectedId = id;
    }

    /**
     * 获取选中的保险公司
     * @return CompanyBean
     */
    public CompanyBean getSelectedCompany() {
        // Returns null for a null or empty list, for -1, and for a position past the end, such as
        // position 5 in a 3-item list.
        return data != null && data.size() > 0 && selectedPosition >= 0 && selectedPosition < data.size()
                ? data.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_check_company, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.setText(data.get(i).getShortName());
        if (selectedPosition == -1) {
            // Each entry's id must be non-null because equals is called on it; a null selectedId
            // matches no row. With ids a, b, c and selectedId "b", drawing row 1 sets
            // selectedPosition to 1, and later binds take the position branch.
            if (data.get(i).getId().equals(selectedId)) {
                selectedPosition = i;
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        } else {
            if (selectedPosition == i) {
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        }

        return view;
    }

    /**
     * An inner class rather than a static one because setChecked reads the adapter's context to
     * load drawables.
     */
    private class ViewHolder {
        private TextView textView;

        public ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.item_company_text);
        }

        public void setText(String text) {
            textView.setText(text == null ? "" : text);
        }

        /**
         * View.setBackground exists only from API 16; the annotation silences lint for that call
         * but adds no runtime version check.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void setChecked(boolean checked) {
            textView.setTextColor(checked ? 0xffffffff : Color.parseColor("#ff666666"));
            textView.setBackground(checked
                    ? ContextCompat.getDrawable(context, com.calvivik.m.R.drawable.bg_item_bound_green)
                    : ContextCompat.getDrawable(context, com.calvivik.m.R.drawable.bg_item_bound_gray));
        }
    }
}
