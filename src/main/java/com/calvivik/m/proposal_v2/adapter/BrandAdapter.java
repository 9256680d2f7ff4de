/*
 * Backs a grid of insurance brands, showing one RadioCell per ResponseBrand in the supplied list
 * and checking at most the brand that matches the selection given to setChecked. getView reuses
 * recycled cells through a GridViewHolder kept in the view tag, then sets each cell's short name
 * and its checked state from isChecked.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.widget.view.RadioCell;

import java.util.List;

/**
 * 投保品牌
 */
public class BrandAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ResponseBrand mChecked;
    private List<ResponseBrand> data;

    public BrandAdapter(Context context, List<ResponseBrand> data) {
        this.mContext = context;
        this.data = data;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Redraws every cell, so the previously checked cell is cleared as well as the new one being
     * marked; a null selection leaves all cells unchecked.
     */
    public void setChecked(ResponseBrand checked) {
        mChecked = checked;
        notifyDataSetChanged();
    }

    private boolean isChecked(int position) {
        if ((data == null && position > data.size() - 1) || mChecked == null) {
            return false;
        } else {
            // Matches by brandId, so a ResponseBrand object that was not taken from this list
            // still checks the cell with the same id.
            return mChecked.brandId == data.get(position).brandId;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the row order rather than the brand.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A null convertView means no recycled cell is available; otherwise the holder kept in its
        // tag is reused, and only the text and check state are reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_brand, null);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.setContent(data.get(position).brandShortName);
        holder.setChecked(isChecked(position));
        return convertView;
    }

    private class GridViewHolder {

        public View itemView;
        public RadioCell labelView;

        public GridViewHolder(View view) {
            itemView = view;
            initLabelView();
        }

        private void initLabelView() {
            labelView = (RadioCell) itemView.findViewById(R.id.view_label);
        }

        public void setChecked(boolean checked) {
            labelView.updateCheck(checked);
        }

        public void setContent(String content) {
            // A null short name is shown as an empty label rather than leaving a recycled cell's
            // old text in place.
            String str = content == null ? "" : content;
            labelView.setText(str);
        }
    }
}
