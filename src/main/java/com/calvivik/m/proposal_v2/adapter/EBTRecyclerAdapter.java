/*
 * Generic RecyclerView adapter base that keeps its own copy of the items and leaves the choice of
 * layout and the per-row binding to subclasses. onCreateViewHolder inflates the layout id from
 * createConvertView and passes the view to createViewHolder. onBindViewHolder hands each non-null
 * item and its position to the holder's initViewHolder, which records them and calls the
 * subclass's onBindView.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class EBTRecyclerAdapter<T, VH extends EBTRecyclerAdapter.EBTRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    private Context context;
    private List<T> data;
    private LayoutInflater inflater;

    public EBTRecyclerAdapter(Context context, List<T> data) {

        this.context = context;
        // Copies into a new list, so later changes to the caller's list are not seen until
        // resetData is called; a null argument throws from addAll.
        this.data = new ArrayList<>();
        this.data.addAll(data);

        inflater = LayoutInflater.from(this.context);
    }

    protected abstract VH createViewHolder(View convertView);

    /**
     * Returns the layout resource id that is inflated for every row.
     */
    protected abstract int createConvertView();

    public void resetData(List<T> items) {

        if (data == null) {
            data = new ArrayList<>();
            data.addAll(items);
        } else {
            // Replaces the contents in place and redraws all rows; getData returns this same list,
            // so callers holding it see the new items.
            data.clear();
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        return createViewHolder(inflater.inflate(createConvertView(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        T item = data.get(position);

        // Null items are skipped, which leaves a recycled holder showing its previous item.
        if (item == null) return;

        holder.initViewHolder(item, position);
    }

    @Override
    public int getItemCount() {

        return data == null ? 0 : data.size();
    }


    public abstract static class EBTRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

        private Context context;
        private T data;
        private int position;

        public EBTRecyclerViewHolder(Context context, View itemView) {

            super(itemView);
            this.context = context;

            // Binds the subclass's annotated view fields at construction, before any onBindView
            // call.
            ButterKnife.bind(this, itemView);
        }

        protected void initViewHolder(T item, int position) {

            this.data = item;
            this.position = position;

            onBindView(itemView, data, this.position);
        }

        protected abstract void onBindView(View convertView, T data, int position);

        protected Context getContext() {
            return context;
        }

    }
}
