/*
 * Holds a brand's id, two names and total product count; this class has only getters and no
 * setters or constructor, so nothing here sets the fields, which start at 0 and null.
 */
package com.calvivik.m.data.entity;

/**
 * A company with the number of its products.
 */
public class CompanyProduct {
    private int brandId;
    private String brandName;
    private String brandShortName;
    private int totalProductCount;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public int getTotalProductCount() {
        return totalProductCount;
    }
}
