/*
 * Entity bean for one product design: a nullable Long id, four uuid strings (uuid, proUuid,
 * insurantUuId, policyUuid), the product, its options as JSON text, a premium and a creation date.
 * It has an empty constructor and one that takes all eleven fields in declaration order, and its
 * accessors only assign or return references.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * Entity mapped to table PROPOSAL_DESIGN through ProposalDesignDao.
 */
public class ProposalDesign {
    /**
     * id is a boxed Long and may be null; uuid is a separate String that this class never fills in
     * itself.
     */
    private Long id;
    private String uuid;
    private String proUuid;
    private String insurantUuId;
    private String policyUuid;
    /**
     * productId is a primitive int, so an unset product reads as 0, not null.
     */
    private int productId;
    private String productName;
    /**
     * A primitive boolean, so a design whose flag was never set counts as not main (false).
     */
    private boolean isMainProduct;
    /**
     * Options are held as one JSON text that this class neither parses nor validates, so a
     * malformed string is stored as it is.
     */
    private String jsonProductOptions;
    /**
     * premium is a boxed Double and may be null, so check getPremium() before using it in
     * arithmetic, where unboxing null throws.
     */
    private Double premium;
    /**
     * The same Date object is stored and returned, so mutating it after setDesignCreateDate
     * changes this design's date.
     */
    private Date designCreateDate;

    public ProposalDesign() {
    }

    /**
     * Parameters follow field order; four String uuids sit in a row, so passing them in the wrong
     * order compiles without error.
     */
    public ProposalDesign(Long id, String uuid, String proUuid, String insurantUuId, String policyUuid, int productId, String productName, boolean isMainProduct, String jsonProductOptions, Double premium, Date designCreateDate) {
        this.id = id;
        this.uuid = uuid;
        this.proUuid = proUuid;
        this.insurantUuId = insurantUuId;
        this.policyUuid = policyUuid;
        this.productId = productId;
        this.productName = productName;
        this.isMainProduct = isMainProduct;
        this.jsonProductOptions = jsonProductOptions;
        this.premium = premium;
        this.designCreateDate = designCreateDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProUuid() {
        return proUuid;
    }

    public void setProUuid(String proUuid) {
        this.proUuid = proUuid;
    }

    public String getInsurantUuId() {
        return insurantUuId;
    }

    public void setInsurantUuId(String insurantUuId) {
        this.insurantUuId = insurantUuId;
    }

    public String getPolicyUuid() {
        return policyUuid;
    }

    public void setPolicyUuid(String policyUuid) {
        this.policyUuid = policyUuid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean getIsMainProduct() {
        return isMainProduct;
    }

    public void setIsMainProduct(boolean isMainProduct) {
        this.isMainProduct = isMainProduct;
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

    public Date getDesignCreateDate() {
        return designCreateDate;
    }

    public void setDesignCreateDate(Date designCreateDate) {
        this.designCreateDate = designCreateDate;
    }
}
