/*
 * Base recycler adapter that keeps the context, the caller's data list by reference and a
 * LayoutInflater for subclasses, which create and bind holders; a null list counts as zero items.
 */
package com.calvivik.m.proposal_v2.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class CompatRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater inflater;

    public CompatRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
