/*
 * Serializable holder for one brand's header data and its product list, filled through setters and
 * read back through getters with no logic of its own. Because it is Serializable it can travel in
 * a Bundle or Intent, but that only succeeds when the list given to setProductItems and its
 * elements can be serialized too.
 */
package com.calvivik.m.policy.bean;

import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import java.io.Serializable;
import java.util.List;

public class BrandProductTitle implements Serializable {

    private String brandName;


    private int brandId;
    private String minLogo;
    private String name;
    private int productCount;
    private String shortName;

    /**
     * Null until setProductItems is called; the getter hands back this same list reference, so
     * changes made through it show up here.
     */
    private List<ProductItemsBean> productItems;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<ProductItemsBean> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<ProductItemsBean> productItems) {
        this.productItems = productItems;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getMinLogo() {
        return minLogo;
    }

    public void setMinLogo(String minLogo) {
        this.minLogo = minLogo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
