/*
 * Carries the same three nullable fields as ResponseTouDan. One constructor sets them directly;
 * the other copies them field by field from another TouDanInfo.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class TouDanInfo {
    public Integer isOpenInsurance;
    // 如果投单产品跳转需要重定向链接（跳转投连详情页面）
    public String insuranceUrl;
    public Integer productId;


    public TouDanInfo(Integer isOpenInsurance, String insuranceUrl, Integer productId) {
        this.isOpenInsurance = isOpenInsurance;
        this.insuranceUrl = insuranceUrl;
        this.productId = productId;
    }

    /**
     * A null source leaves all three fields null instead of throwing; the URL string reference is
     * shared, not duplicated.
     */
    public TouDanInfo(TouDanInfo toudan) {
        if(toudan != null) {
            this.isOpenInsurance = toudan.isOpenInsurance;
            this.insuranceUrl = toudan.insuranceUrl;
            this.productId = toudan.productId;
        }
    }
}
