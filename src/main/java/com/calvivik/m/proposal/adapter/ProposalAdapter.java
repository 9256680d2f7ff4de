/*
 * Binds server proposal list entries into ProposeItemView rows for a RecyclerView. Each holder's
 * view gets its own click listener once, at creation, and binding only pushes the entry at the
 * position into that view. The listener therefore reads the clicked entry from the click's
 * parameters, not from a position it captured.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.view.ProposeItemView;

import java.util.List;

/**
 * Rows of the server proposal list (one ProposeItemView each) over a list the caller keeps and
 * changes; tapping a row opens the proposal (a draft in the maker, the others in the preview).
 */
public class ProposalAdapter extends RecyclerView.Adapter<ProposalAdapter.Holder> {

    private Context context;
    /**
     * Held by reference and not copied, so changes the caller makes show once it notifies the
     * adapter. A null list is treated as empty.
     */
    private List<ProposalListItem> items;

    public ProposalAdapter(Context context, List<ProposalListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProposeItemView itemView = new ProposeItemView(context);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setOnClickViewListener(new ItemView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object... params) {
                // Only clicks on the row's content view open a proposal. The first click parameter
                // is cast to the ProposalListItem that gets opened.
                if (view.getId() == R.id.content) {
                    ProposalUtils.gotoItemFromProposalList(context, (ProposalListItem) params[0]);
                }
            }
        });
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ProposeItemView) holder.itemView).update(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
