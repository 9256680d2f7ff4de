/*
 * Binds each CompanyInfo's Name into the title view of fragment_item_corp_list and reports taps by
 * adapter position only, so the listener looks the company up in its own list. The list is held by
 * reference and read at each bind; a null list shows no rows.
 */
package com.calvivik.m.proposal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.utils.ToastUtil;

import java.util.List;

/**
 * The insurance companies (brands) as rows of their names; a tap reports the row's position.
 */
public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.ViewHolder> {

    private final List<CompanyInfo> companyList;
    /**
     * Optional and read at tap time; while it is null, taps do nothing.
     */
    private ToastUtil.ItemClickListener itemClickListener;

    public BrandListAdapter(List<CompanyInfo> companyList) {
        this.companyList = companyList;
    }

    public void setOnItemClickListener(ToastUtil.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_corp_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.titleView.setText(companyList.get(position).Name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens, not when the row was bound, so
                    // after inserts or removals it matches the current list. During a pending
                    // layout change it can be NO_POSITION (-1), and it is passed on as is.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyList == null ? 0 : companyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View view) {
            super(view);
            // R.id.title in the item layout is taken to be a TextView.
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }
}
