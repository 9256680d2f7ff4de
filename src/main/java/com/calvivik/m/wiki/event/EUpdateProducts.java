/*
 * Event object announcing a changed product. At most one of productInfo or newProduct is set, and
 * neither is set when the no-argument constructor is used. ProductListsView reacts only when
 * productInfo is non-null.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductInfo;

public class EUpdateProducts {

    public ProductInfo productInfo;
    public NewProductInfo newProduct;

    public EUpdateProducts(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public EUpdateProducts(NewProductInfo newProduct) {
        this.newProduct = newProduct;
    }

    public EUpdateProducts() {
    }

}
