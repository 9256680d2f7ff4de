/*
 * Describes one saved product comparison report: a name, the compared product names, a thumbnail,
 * a creation time as text, a report URL, a pickNum string and a long time value. It is mutable,
 * with getters and setters and no validation.
 */
package com.calvivik.m.data.bean;

/**
 * 报告 比较 实体
 */
public class ProductCompareBean {
    private String compareName;
    /**
     * 被比较的产品
     */
    private String[] productNames;
    /**
     * 缩略图
     */
    private String thumbnail;
    /**
     * 产品比较的日期
     */
    private String CreateTime;
    /**
     * 报告的路径
     */
    private String reportURL;
    private String pickNum;

    /**
     * A primitive long that defaults to 0, kept beside the String CreateTime; nothing here keeps
     * the two in step.
     */
    private long longtime;

    public long getLongtime() {
        return longtime;
    }

    public void setLongtime(long longtime) {
        this.longtime = longtime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCompareName() {
        return compareName;
    }

    public void setCompareName(String compareName) {
        this.compareName = compareName;
    }

    public String[] getProductNames() {
        return productNames;
    }

    /**
     * Stores the array reference as passed, not a copy, so later changes by the caller show
     * through getProductNames.
     */
    public void setProductNames(String[] productNames) {
        this.productNames = productNames;
    }

    public String getReportURL() {
        return reportURL;
    }

    public void setReportURL(String reportURL) {
        this.reportURL = reportURL;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPickNum() {
        return pickNum;
    }

    public void setPickNum(String pickNum) {
        this.pickNum = pickNum;
    }
}
