/*
 * Holds the three choice lists for product search: brands, risk types and dividend types. Each
 * list is exposed through a getter and a setter that pass the list itself, with no copy.
 */
package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.bean.Brand;

import java.util.List;

/**
 * The product search choices: brands, risk types and dividend types.
 */
public class ProductSearchCategory {
    private List<Brand> brandList;
    private List<String> riskTypeList;
    private List<String> dividendTypeList;

    public List<Brand> getBrandList() {
        return brandList;
    }

    /**
     * Stores the caller's list, so that caller's later changes show here too.
     */
    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    public List<String> getRiskTypeList() {
        return riskTypeList;
    }

    public void setRiskTypeList(List<String> riskTypeList) {
        this.riskTypeList = riskTypeList;
    }

    public List<String> getDividendTypeList() {
        return dividendTypeList;
    }

    public void setDividendTypeList(List<String> dividendTypeList) {
        this.dividendTypeList = dividendTypeList;
    }
}
