/*
 * Shows a list of CompanyInfo entries in a RecyclerView, one inflated row per company showing its
 * Name. The constructor keeps the caller's list object, so row count and content follow that list,
 * and the caller must issue the RecyclerView notify calls after changing it. Each bind installs a
 * touch listener that reports the row's position to the listener given to setOnItemClickListener
 * when a touch ends.
 */
package com.calvivik.m.proposal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.utils.UIHelper;

import java.util.List;

public class AdapterCompanyList extends RecyclerView.Adapter {

    /**
     * Read when a touch happens, not when a row is bound, so a listener set after rows are bound
     * still receives events; while null, touches are ignored.
     */
    private UIHelper.CustomNoDoubleOnItemClickListener itemClickListener;

    public AdapterCompanyList(List<CompanyInfo> companyList) {
        this.companyList = companyList;
    }

    public void setOnItemClickListener(UIHelper.CustomNoDoubleOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private final List<CompanyInfo> companyList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int argument is passed along, but createItemViewHolder does not use it, so every row
        // is built from the same layout.
        return createItemViewHolder(parent, position);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View notificationView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_corp_list, parent,
                        false);
        ViewHolder viewHolder = new ViewHolder(notificationView);
        return viewHolder;
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        // Kept on the holder so code holding a ViewHolder can reach the company it currently
        // shows.
        holder.company = companyList.get(position);
        holder.titleView.setText(companyList.get(position).Name);
        // A new listener replaces the old one on every bind, so a recycled row reports its latest
        // position. Only ACTION_UP triggers the callback, so a cancelled gesture reports nothing.
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
                return false;
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final TextView titleView;
        public CompanyInfo company;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            // The inflated layout must contain a TextView with id title, since bindItemViewHolder
            // sets its text.
            titleView = (TextView) view.findViewById(R.id.title);
        }

    }

    public interface onItemClickListener {
        public void onItemClick(View view, int position);
    }


}
