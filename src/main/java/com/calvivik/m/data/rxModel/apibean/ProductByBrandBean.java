/*
 * A read-only product reference: its id, name and short name, filled by reflection.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * A product of one brand.
 */
public class ProductByBrandBean {
    private int productId;
    private String name;
    private String shortName;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }
}
