/*
 * A read-only record of one brand with its name, short name, small logo, a product count and the
 * product items.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

/**
 * A brand with its products that can be insured online.
 */
public class ApiPolicyProducts {
    private int brandId;
    private String name;
    private String shortName;
    private String minLogo;
    /**
     * Read as sent by the server. Nothing here ties it to the size of productItems.
     */
    private int productCount;
    private List<ProductItemsBean> productItems;

    public int getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMinLogo() {
        return minLogo;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<ProductItemsBean> getProductItems() {
        return productItems;
    }
}
