/*
 * Holds a product id, an isOpenInsurance flag and an insurance URL. All three are nullable types,
 * so missing values stay null instead of 0. The fields are public and also exposed through getters
 * and setters.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponseIsOpenInsurance {


    /**
     * productId : 39
     * isOpenInsurance : 0
     * insuranceUrl : null
     */

    public Integer productId;
    /**
     * Boxed Integer: unboxing it to int when it is null throws NullPointerException.
     */
    public Integer isOpenInsurance;
    public String insuranceUrl;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getIsOpenInsurance() {
        return isOpenInsurance;
    }

    public void setIsOpenInsurance(Integer isOpenInsurance) {
        this.isOpenInsurance = isOpenInsurance;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }
}
