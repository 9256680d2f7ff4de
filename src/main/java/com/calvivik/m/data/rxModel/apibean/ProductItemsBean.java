/*
 * One product in a search result: its ages, names, category, channel, insurance link, id,
 * thumbnail and tags, with plain getters and setters and no checks. It is Serializable and is the
 * element type of ApiOnlinePolicySearchDataBean's product list. Whether a whole object serializes
 * also depends on ProductTag and on the list implementation.
 */
package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.entity.ProductTag;

import java.io.Serializable;
import java.util.List;

public class ProductItemsBean implements Serializable{

    /**
     * Age limits are kept as strings next to their display names, so nothing is parsed here and
     * any conversion falls to the caller.
     */
    private String accMaxAge;
    private String accMaxAgeName;
    private String accMinAge;
    private String accMinAgeName;
    private String brandShortName;
    private String categoryName;
    /**
     * channel and productId are primitive ints, so they read 0 when never set.
     */
    private int channel;
    private String insuranceUrl;
    private String name;
    private int productId;
    private String shortName;
    private String thumbnail;

    public String getAccMaxAge() {
        return accMaxAge;
    }

    public void setAccMaxAge(String accMaxAge) {
        this.accMaxAge = accMaxAge;
    }

    public String getAccMaxAgeName() {
        return accMaxAgeName;
    }

    public void setAccMaxAgeName(String accMaxAgeName) {
        this.accMaxAgeName = accMaxAgeName;
    }

    public String getAccMinAge() {
        return accMinAge;
    }

    public void setAccMinAge(String accMinAge) {
        this.accMinAge = accMinAge;
    }

    public String getAccMinAgeName() {
        return accMinAgeName;
    }

    public void setAccMinAgeName(String accMinAgeName) {
        this.accMinAgeName = accMinAgeName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public void setBrandShortName(String brandShortName) {
        this.brandShortName = brandShortName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * 产品的标签
     */
    private List<ProductTag> tagInfo;

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ProductTag> getTagInfo()
    {
        return tagInfo;
    }

    /**
     * Stores the given reference rather than a copy, and accepts null.
     */
    public void setTagInfo(List<ProductTag> tagInfo)
    {
        this.tagInfo = tagInfo;
    }
}
