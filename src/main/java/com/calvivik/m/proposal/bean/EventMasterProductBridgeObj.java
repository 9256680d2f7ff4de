/*
 * Pairs a ProductBridgeObj with a product index. The one-argument constructor leaves productIndex
 * at the int default 0, so it cannot be told apart from an explicit index 0.
 */
package com.calvivik.m.proposal.bean;

import com.calvivik.m.data.entity.ProductBridgeObj;

public class EventMasterProductBridgeObj {
    ProductBridgeObj productBridgeObj;
    int productIndex;

    public ProductBridgeObj getProductBridgeObj() {
        return productBridgeObj;
    }

    public EventMasterProductBridgeObj(ProductBridgeObj productBridgeObj) {
        this.productBridgeObj = productBridgeObj;
    }
    public int getProductIndex() {
        return productIndex;
    }

    public EventMasterProductBridgeObj(ProductBridgeObj productBridgeObj, int index) {
        this.productBridgeObj = productBridgeObj;
        this.productIndex = index;
    }
}
