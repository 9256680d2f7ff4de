/*
 * Renders each ProductInfo from the PubBaseAdapter item list as an ItemViewDemoProProduct, reusing
 * convertView when one is supplied. The listener from setProductListener is attached on every
 * bind, so a listener set after rows are shown reaches each row only when it is rebound.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.view.ItemViewDemoProProduct;
import com.calvivik.m.pub.PubBaseAdapter;

import java.util.List;

public class AdapterProductOptions extends PubBaseAdapter<ProductInfo> {

    private ItemViewDemoProProduct.OnProductListener productListener;

    public void setProductListener(ItemViewDemoProProduct.OnProductListener productListener) {
        this.productListener = productListener;
    }

    public AdapterProductOptions(Context context, List<ProductInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductInfo data = getItems().get(position);
        ItemViewDemoProProduct productOptionView;
        if (convertView != null) {
            // This adapter has a single view type, so any recycled view it receives was built here
            // as an ItemViewDemoProProduct.
            productOptionView = (ItemViewDemoProProduct) convertView;
        } else {
            productOptionView = new ItemViewDemoProProduct(context);
        }
        productOptionView.setData(data);
        productOptionView.setOnProductListener(productListener);
        return productOptionView;

    }

}
