/*
 * ViewHolder that caches child lookups by id. Each id found in the row is searched once per
 * holder, and later findView calls return the cached view.
 */
package com.calvivik.m.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    private final SparseArray<View> viewCache;

    public RecyclerViewHolder(View itemView){
        super(itemView);
        this.rootView = itemView;
        viewCache = new SparseArray<>();
    }

    public View getItemView(){
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id){
        View view = viewCache.get(id);
        // An id with no matching view stores null, so that id is searched again on every call.
        if(view == null){
            view = rootView.findViewById(id);
            viewCache.put(id,view);
        }
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T)view;
    }
}
