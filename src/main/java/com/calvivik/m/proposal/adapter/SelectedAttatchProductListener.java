/*
 * Receives picks from the selection adapter: a bridge object, or null when unpicked, plus its
 * selectedPosition.
 */
package com.calvivik.m.proposal.adapter;

import com.calvivik.m.data.entity.ProductBridgeObj;

public interface SelectedAttatchProductListener {
    void onProductSelected(ProductBridgeObj product, int productType);
}
