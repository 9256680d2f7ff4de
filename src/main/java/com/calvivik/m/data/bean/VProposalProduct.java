/*
 * Stores one product placed in a folder: folder and product ids, a sort position, options as JSON
 * text, premium and coverage, the c-prefixed person details, and names, description, company and
 * thumbnail. Fields are set by the seventeen-argument constructor or the setters and read back
 * unchanged; nothing is computed.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table X through VProposalProductDao.
 */
public class VProposalProduct {
    private Long id;
    /**
     * Primitive long, so a new empty instance reads 0 here.
     */
    private long folderId;
    private int productId;
    /**
     * Kept as given; no ordering among products is enforced here.
     */
    private int sortNum;
    /**
     * Held as raw text; this class neither parses nor validates the JSON.
     */
    private String jsonObj;
    /**
     * premium and coverage are primitive doubles, defaulting to 0.0 and never null.
     */
    private double premium;
    private double coverage;
    private String cRelationship;
    /**
     * For the c-prefixed fields the accessors capitalise the c, so getCName and setCName reach
     * cName.
     */
    private String cName;
    private int cAge;
    private int cSex;
    private int cCategory;
    /**
     * ShortName, ProductName and Description start with a capital letter; their accessors are
     * getShortName, getProductName and getDescription.
     */
    private String ShortName;
    private String ProductName;
    private String Description;
    /**
     * The only boxed Integer among these fields, so it alone of the numbers may be null.
     */
    private Integer CompanyId;
    private String thumbnail;

    public VProposalProduct() {
    }

    /**
     * Arguments map to fields in declaration order; productId, sortNum, cAge, cSex and cCategory
     * are all int, so a swap among them compiles unnoticed.
     */
    public VProposalProduct(Long id, long folderId, int productId, int sortNum, String jsonObj, double premium, double coverage, String cRelationship, String cName, int cAge, int cSex, int cCategory, String ShortName, String ProductName, String Description, Integer CompanyId, String thumbnail) {
        this.id = id;
        this.folderId = folderId;
        this.productId = productId;
        this.sortNum = sortNum;
        this.jsonObj = jsonObj;
        this.premium = premium;
        this.coverage = coverage;
        this.cRelationship = cRelationship;
        this.cName = cName;
        this.cAge = cAge;
        this.cSex = cSex;
        this.cCategory = cCategory;
        this.ShortName = ShortName;
        this.ProductName = ProductName;
        this.Description = Description;
        this.CompanyId = CompanyId;
        this.thumbnail = thumbnail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(String jsonObj) {
        this.jsonObj = jsonObj;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public String getCRelationship() {
        return cRelationship;
    }

    public void setCRelationship(String cRelationship) {
        this.cRelationship = cRelationship;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public int getCAge() {
        return cAge;
    }

    public void setCAge(int cAge) {
        this.cAge = cAge;
    }

    public int getCSex() {
        return cSex;
    }

    public void setCSex(int cSex) {
        this.cSex = cSex;
    }

    public int getCCategory() {
        return cCategory;
    }

    public void setCCategory(int cCategory) {
        this.cCategory = cCategory;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(Integer CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
