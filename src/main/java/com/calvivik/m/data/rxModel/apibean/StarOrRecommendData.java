/*
 * A company's recommended or favourite products with their origin string, using plain getters and
 * setters; getProducts returns the stored list itself.
 */
package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.entity.NewProductInfo;

import java.util.List;

/**
 * 保险公司的推荐或收藏的产品列表
 */

public class StarOrRecommendData {

    private String origin;

    private List<NewProductInfo> products;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public List<NewProductInfo> getProducts() {
        return products;
    }

    public void setProducts(List<NewProductInfo> products) {
        this.products = products;
    }
}
