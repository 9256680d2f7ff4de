/*
 * Shows each Proposal from the PubBaseAdapter list as an ItemViewProposal row, creating a view
 * only when convertView is null and otherwise rebinding the recycled one.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.proposal.view.ItemViewDemoProProduct;
import com.calvivik.m.proposal.view.ItemViewProposal;
import com.calvivik.m.pub.PubBaseAdapter;

import java.util.List;

public class AdapterProposal extends PubBaseAdapter<Proposal> {

    private ItemViewDemoProProduct.OnProductListener productListener;

    public void setProductListener(ItemViewDemoProProduct.OnProductListener productListener) {
        this.productListener = productListener;
    }

    public AdapterProposal(Context context, List<Proposal> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Proposal data = getItems().get(position);
        ItemViewProposal proposalView;
        if (convertView != null) {
            // With only one view type, any recycled view is an ItemViewProposal, so this cast
            // holds.
            proposalView = (ItemViewProposal) convertView;
        } else {
            proposalView = new ItemViewProposal(context);
        }
        proposalView.setData(data);
        return proposalView;

    }

}
