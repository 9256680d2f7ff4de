package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;

import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;

import java.util.List;

/**
 * The product list of the master-product pickers: SelectInsuranceAdapter under the names its
 * callers use.
 */
public class ProductListAdapter extends SelectInsuranceAdapter {

    public enum SelectionMode {
        SINGLE,
        MULTI
    }

    public ProductListAdapter(Context context, List<ProductInfo> products, InsuredPerson insuredPerson, View anchorView) {
        super(context, products, insuredPerson, anchorView);
    }

    public ProductListAdapter(Context context, List<ProductInfo> products, InsuredPerson insuredPerson, View anchorView,
                              int[] excludedProductIds) {
        super(context, products, insuredPerson, anchorView, excludedProductIds);
    }

    public void setSelectionMode(SelectionMode mode) {
        // Any value other than SINGLE, including null, gives MULTI.
        setMode(mode == SelectionMode.SINGLE ? Mode.SINGLE : Mode.MULTI);
    }

    /**
     * The index handed to the listener and to the close-item event with every pick (the tab of
     * the list).
     */
    public void setDefaultIndex(int index) {
        setSelectedPosition(index);
    }

    public void setSelectListener(ProductSelectListener listener) {
        setListener(listener);
    }

    /**
     * Has the same effect as setSelectListener.
     */
    public void setProductSelectListener(ProductSelectListener listener) {
        setListener(listener);
    }

    public int getSelectedIndex() {
        return findSelectedIndex();
    }

    /**
     * Redraws after marking, so the restored pick shows at once.
     */
    public void restoreSelectedIndex(int index) {
        markSelected(index);
        notifyDataSetChanged();
    }
}
