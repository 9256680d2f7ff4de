/*
 * View holder that binds its subclass's ButterKnife-annotated fields to the item view as it is
 * constructed.
 */
package com.calvivik.m.proposal_v2.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class CompatRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CompatRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
