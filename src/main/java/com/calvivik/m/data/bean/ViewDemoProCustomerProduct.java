/*
 * Holds one joined row linking a product to a proposal, an applicant and an insurant, with the
 * product's name, company, thumbnail, option text, premium and coverage. It has no field named id;
 * the Long ids it carries are plain values in the row. Plain accessors read and write each of the
 * thirteen fields with no checks.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table X through ViewDemoProCustomerProductDao.
 */
public class ViewDemoProCustomerProduct {
    private String productName;
    /**
     * The underscore carries into the accessors, getCompany_id and setCompany_id.
     */
    private Long company_id;
    private String thumbnail;
    /**
     * Boxed Boolean, so getIsLocal may return null; using that result directly in an if statement
     * then throws NullPointerException.
     */
    private Boolean isLocal;
    private Long proItemId;
    /**
     * applicantId is the only primitive here, defaulting to 0; every other field is boxed and
     * defaults to null.
     */
    private long applicantId;
    private Long proposalId;
    private String proposalName;
    private Long insurantId;
    private Long productId;
    /**
     * Option data stays as raw text; no parsing happens in this class.
     */
    private String jsonProductOptions;
    /**
     * premium and coverage are Double, unlike the primitive doubles in VProposalProduct, so they
     * may be null.
     */
    private Double premium;
    private Double coverage;

    public ViewDemoProCustomerProduct() {
    }

    /**
     * Thirteen arguments assigned in declaration order; proItemId, proposalId, insurantId and
     * productId are all Long, so swapping them compiles.
     */
    public ViewDemoProCustomerProduct(String productName, Long company_id, String thumbnail, Boolean isLocal, Long proItemId, long applicantId, Long proposalId, String proposalName, Long insurantId, Long productId, String jsonProductOptions, Double premium, Double coverage) {
        this.productName = productName;
        this.company_id = company_id;
        this.thumbnail = thumbnail;
        this.isLocal = isLocal;
        this.proItemId = proItemId;
        this.applicantId = applicantId;
        this.proposalId = proposalId;
        this.proposalName = proposalName;
        this.insurantId = insurantId;
        this.productId = productId;
        this.jsonProductOptions = jsonProductOptions;
        this.premium = premium;
        this.coverage = coverage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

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

    public Boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public Long getProItemId() {
        return proItemId;
    }

    public void setProItemId(Long proItemId) {
        this.proItemId = proItemId;
    }

    public long getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(long applicantId) {
        this.applicantId = applicantId;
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

    public Long getInsurantId() {
        return insurantId;
    }

    public void setInsurantId(Long insurantId) {
        this.insurantId = insurantId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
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
}
