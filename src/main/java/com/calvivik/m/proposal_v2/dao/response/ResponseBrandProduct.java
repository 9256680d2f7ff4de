/*
 * One product as returned for a brand listing or a search: ids, names, enablement and warning
 * text, tags and an insurance link, exposed through getters only.
 */
package com.calvivik.m.proposal_v2.dao.response;

import java.util.List;

/**
 * 品牌下的产品（搜索及按品牌列出）
 */
public class ResponseBrandProduct {
    private int productId;
    private String productName;
    /**
     * An int flag here, unlike the boolean isEnabled on InsuranceEntity.
     */
    private int isEnable;
    private String warnMsg;
    private int brandId;
    private String brandShortName;
    private String brandName;
    private List<LabelInfo> tagInfo;
    /**
     * Boxed Integer, so it may be null and must be checked before unboxing to int.
     */
    private Integer isOpenInsurance;
    private String insuranceUrl;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<LabelInfo> getTagInfo() {
        return tagInfo;
    }

    public Integer getIsOpenInsurance() {
        return isOpenInsurance;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }
}
