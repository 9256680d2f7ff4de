/*
 * Flat product summary with tags, names, brand data, an enable flag with a warning message, and an
 * open-insurance flag with its URL.
 */
package com.calvivik.m.proposal_v2.dao.response;

import java.util.List;

/**
 * Product Entity. 出单.
 */
public class ResponseMain {
    public int productId;
    public List<LabelInfo> tagInfo;
    public String name;
    public String shortName;
    /**
     * Boxed, so it may be null, unlike the int fields here.
     */
    public Integer isOpenInsurance;
    public String insuranceUrl;
    public int isEnable;
    public String warnMsg;
    public int brandId;
    public String brandShortName;
    public String brandName;
}
