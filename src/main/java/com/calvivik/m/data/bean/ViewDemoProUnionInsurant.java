/*
 * Holds one record of twenty values that pair a person's details with proposal and product data,
 * and does nothing but store and return them. Values come in through the full constructor, in its
 * fixed parameter order, or through one setter each, and go out through the matching getters. No
 * method validates, converts or links fields to one another, so any consistency between them is up
 * to the code that fills the object.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table X through ViewDemoProUnionInsurantDao.
 */
public class ViewDemoProUnionInsurant {
    /**
     * Ids declared as Long, like this one, may be null, while insurantId and relationCustomerId
     * are primitive long and read as 0 when never set.
     */
    private Long proItemId;
    private long insurantId;
    private String name;
    /**
     * Primitive int, so it reads 0 until set; this class gives no meaning to its values.
     */
    private int sex;
    /**
     * Kept as text exactly as given; nothing here parses it or checks its format.
     */
    private String birthday;
    private Integer careerCategory;
    private String cellPhone;
    private String email;
    private String cRelationship;
    private long relationCustomerId;
    private Long proposalId;
    private String proposalName;
    private Long productId;
    private String productName;
    private Long company_id;
    private String thumbnail;
    /**
     * Held as a raw string; this class neither parses nor validates its content.
     */
    private String jsonProductOptions;
    /**
     * Premium and coverage are boxed Double, so null can stand for an absent amount; coverageUnit
     * travels beside coverage and is never combined with it here.
     */
    private Double premium;
    private Double coverage;
    private String coverageUnit;

    /**
     * Leaves every reference field null and insurantId, sex and relationCustomerId at 0, ready to
     * be filled through the setters.
     */
    public ViewDemoProUnionInsurant() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks, so swapping two
     * arguments of the same type, such as two of the Long ids or two Strings, compiles and
     * silently stores them in the wrong fields.
     */
    public ViewDemoProUnionInsurant(Long proItemId, long insurantId, String name, int sex, String birthday, Integer careerCategory, String cellPhone, String email, String cRelationship, long relationCustomerId, Long proposalId, String proposalName, Long productId, String productName, Long company_id, String thumbnail, String jsonProductOptions, Double premium, Double coverage, String coverageUnit) {
        this.proItemId = proItemId;
        this.insurantId = insurantId;
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
        this.careerCategory = careerCategory;
        this.cellPhone = cellPhone;
        this.email = email;
        this.cRelationship = cRelationship;
        this.relationCustomerId = relationCustomerId;
        this.proposalId = proposalId;
        this.proposalName = proposalName;
        this.productId = productId;
        this.productName = productName;
        this.company_id = company_id;
        this.thumbnail = thumbnail;
        this.jsonProductOptions = jsonProductOptions;
        this.premium = premium;
        this.coverage = coverage;
        this.coverageUnit = coverageUnit;
    }

    public Long getProItemId() {
        return proItemId;
    }

    public void setProItemId(Long proItemId) {
        this.proItemId = proItemId;
    }

    public long getInsurantId() {
        return insurantId;
    }

    public void setInsurantId(long insurantId) {
        this.insurantId = insurantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getCareerCategory() {
        return careerCategory;
    }

    public void setCareerCategory(Integer careerCategory) {
        this.careerCategory = careerCategory;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The accessor pair turns the field's lowercase c into an uppercase C, so code that finds
     * accessors by name must use the getCRelationship and setCRelationship spelling.
     */
    public String getCRelationship() {
        return cRelationship;
    }

    public void setCRelationship(String cRelationship) {
        this.cRelationship = cRelationship;
    }

    public long getRelationCustomerId() {
        return relationCustomerId;
    }

    public void setRelationCustomerId(long relationCustomerId) {
        this.relationCustomerId = relationCustomerId;
    }

    public Long getProposalId() {
        return proposalId;
    }

    public void setProposalId(Long proposalId) {
        this.proposalId = proposalId;
    }

    public String getProposalName() {
        return proposalName;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * These accessors keep the underscore of company_id, unlike the camel-case names of the other
     * fields.
     */
    public Long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Long company_id) {
        this.company_id = company_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getJsonProductOptions() {
        return jsonProductOptions;
    }

    public void setJsonProductOptions(String jsonProductOptions) {
        this.jsonProductOptions = jsonProductOptions;
    }

    public Double getPremium() {
        return premium;
    }

    public void setPremium(Double premium) {
        this.premium = premium;
    }

    public Double getCoverage() {
        return coverage;
    }

    public void setCoverage(Double coverage) {
        this.coverage = coverage;
    }

    public String getCoverageUnit() {
        return coverageUnit;
    }

    public void setCoverageUnit(String coverageUnit) {
        this.coverageUnit = coverageUnit;
    }
}
