/*
 * Search criteria made of a keyword, a company id, a request source and a category, with getters
 * and setters only.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ProductSearchBean {
    private String keyword;
    /**
     * companyId and requestFrom are ints, so unset values read 0, while an unset keyword or
     * category reads null.
     */
    private int companyId;
    private int requestFrom;
    private ProductSearchCategory category;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public ProductSearchCategory getCategory() {
        return category;
    }

    public void setCategory(ProductSearchCategory category) {
        this.category = category;
    }

    public int getRequestFrom() {
        return requestFrom;
    }

    public void setRequestFrom(int requestFrom) {
        this.requestFrom = requestFrom;
    }
}
