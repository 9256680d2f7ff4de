/*
 * Adapts a list of RiskBean entries into rows that show each name with a selected or unselected
 * icon. The selection is either a position set directly, which redraws the list, or an id. While
 * the position is -1, getView adopts the first row it draws whose id matches as the selected
 * position. getSelectedRisk returns the entry at that position, or null when none is valid.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.entity.RiskBean;

import java.util.List;

/**
 * 险种选择列表适配器
 */
public class RiskAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RiskBean> data;
    /**
     * -1 means no selection yet; only in that state does getView match rows against selectedId.
     */
    private int selectedPosition = -1;
    /**
     * Setting it does not redraw and is ignored once a position is selected, so it only affects
     * rows drawn afterwards.
     */
    private String selectedId;

    public RiskAdapter(Context context, List<RiskBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置选中的item
     * @param position
     */
    public void setSelectedPosition(int position) {
        // An explicit position takes priority over any id match from then on; the redraw updates
        // the icon on every visible row.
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
     * 获取选中的险种
     * @return Risk
     */
    public RiskBean getSelectedRisk() {
        // Null for a null or empty list, for -1, or for an out-of-range position, such as 4 in a
        // 4-item list.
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
            view = inflater.inflate(R.layout.item_check_risk, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.setText(data.get(i).getName());

        if (selectedPosition == -1) {
            // Each entry's id must be non-null because equals is called on it. With ids x, y and
            // selectedId "y", drawing row 1 sets selectedPosition to 1, so later binds use the
            // position branch.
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

    private class ViewHolder {
        private TextView titleView;
        private ImageView statusView;

        public ViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.item_check_risk_title);
            statusView = (ImageView) convertView.findViewById(R.id.item_check_risk_status);
        }

        public void setText(String text) {
            titleView.setText(text == null ? "" : text);
        }

        public void setChecked(boolean checked) {
            // Only the status icon changes with selection; the title keeps its style.
            statusView.setImageResource(checked ? R.drawable.ic_item_insurance_selected :
                    R.drawable.ic_item_insurance_unselected);
        }
    }
}
