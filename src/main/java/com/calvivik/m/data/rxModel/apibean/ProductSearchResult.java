/*
 * Wraps the list of NewProductInfo items that a product search returns, and the getter hands back
 * the stored list.
 */
package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.entity.NewProductInfo;

import java.util.List;

public class ProductSearchResult {
    private List<NewProductInfo> items;

    public List<NewProductInfo> getItems() {
        return items;
    }

    public void setItems(List<NewProductInfo> items) {
        this.items = items;
    }
}
