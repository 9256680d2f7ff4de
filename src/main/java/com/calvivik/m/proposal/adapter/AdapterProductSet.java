/*
 * Shows each ProductInfo as an ItemViewProProductSet row, reusing convertView when the ListView
 * supplies one. The product-set listener is read on every bind and passed to the row, so a
 * listener set later reaches each row only when it is rebound; a null listener is passed as is.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.view.ItemViewProProductSet;
import com.calvivik.m.pub.PubBaseAdapter;
import com.calvivik.util.android.InsuredPerson;

import java.util.List;

public class AdapterProductSet extends PubBaseAdapter<ProductInfo> {

    private InsuredPerson insuredPerson;
    private ItemViewProProductSet.OnProductSetListener productSetListener;

    public void setProductSetListener(ItemViewProProductSet.OnProductSetListener productSetListener) {
        this.productSetListener = productSetListener;
    }

    public AdapterProductSet(Context context, List<ProductInfo> items) {
        super(context, items);
        this.insuredPerson = insuredPerson;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductInfo data = getItems().get(position);
        ItemViewProProductSet productSetView;
        if (convertView != null) {
            productSetView = (ItemViewProProductSet) convertView;
        } else {
            // The second constructor argument is fixed to true for every row this adapter builds.
            productSetView = new ItemViewProProductSet(context, true);
        }
        productSetView.setData(data);
        productSetView.setOnProductListener(productSetListener);
        return productSetView;

    }

}
