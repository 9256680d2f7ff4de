/*
 * A read-only product record with no setters or constructor arguments, so its fields can only be
 * filled from outside by reflection, as a JSON mapper does. Unset fields keep Java defaults: 0,
 * false or null.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the product search and follow lists give it.
 */
public class NewProductInfo implements Serializable {
    private int productId;
    private String name;
    private String brandShortName;
    private String description;
    private String thumbnail;
    /**
     * A main product (not a rider).
     */
    private boolean isMain;
    /**
     * 1: can be insured online, at insuranceUrl.
     */
    private int isOpenInsurance;
    private String insuranceUrl;
    private int followState;
    private List<ProductTag> tagInfo;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isMain() {
        return isMain;
    }

    /**
     * An int flag rather than a boolean. The field comment defines only 1, and any other value
     * simply means it is not 1.
     */
    public int getIsOpenInsurance() {
        return isOpenInsurance;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public int getFollowState() {
        return followState;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this product's tags. It is null
     * when no tags were given.
     */
    public List<ProductTag> getTagInfo() {
        return tagInfo;
    }
}
