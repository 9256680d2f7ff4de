/*
 * Wraps one ProductBridgeObj given at construction and returned by its getter; the package-private
 * field is also reachable within this package.
 */
package com.calvivik.m.proposal.bean;

import com.calvivik.m.data.entity.ProductBridgeObj;

public class EventChooseMasterProduct {
    ProductBridgeObj productBridgeObj;

    public ProductBridgeObj getProductBridgeObj() {
        return productBridgeObj;
    }

    public EventChooseMasterProduct(ProductBridgeObj productBridgeObj) {
        this.productBridgeObj = productBridgeObj;
    }
}
