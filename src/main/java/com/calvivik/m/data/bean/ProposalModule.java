/*
 * Entity bean for one module record: id and uuid, a name and a version string, corpId, a type and
 * an order, a custom flag, subProducts and content as strings, and two timestamps. It has an empty
 * constructor and one that takes all twelve fields in declaration order, and its accessors only
 * assign or return references without any checks.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * Entity mapped to table PROPOSAL_MODULE through ProposalModuleDao.
 */
public class ProposalModule {
    private Long id;
    private String uuid;
    private String moduleName;
    /**
     * moduleVer is a String, so any comparison of versions is textual; for example, "10" sorts
     * before "9".
     */
    private String moduleVer;
    /**
     * corpId and moduleOrder are boxed Integers and may be null, while moduleType is a primitive
     * int defaulting to 0, so unboxing either Integer needs a null check first.
     */
    private Integer corpId;
    private int moduleType;
    /**
     * isCustom is a primitive boolean that stays false until set; its accessors are named
     * getIsCustom and setIsCustom.
     */
    private boolean isCustom;
    private Integer moduleOrder;
    /**
     * subProducts is one String; this class does not parse any list structure inside it.
     */
    private String subProducts;
    /**
     * moduleContent is held as text with no length or format check here.
     */
    private String moduleContent;
    /**
     * Both timestamps are Date objects stored and returned by reference, so a caller who changes
     * one also changes this module.
     */
    private Date moduleCreateTime;
    private Date moduleUpdateTime;

    public ProposalModule() {
    }

    /**
     * uuid, moduleName and moduleVer are adjacent Strings, as are subProducts and moduleContent,
     * so swapping values within either group still compiles.
     */
    public ProposalModule(Long id, String uuid, String moduleName, String moduleVer, Integer corpId, int moduleType, boolean isCustom, Integer moduleOrder, String subProducts, String moduleContent, Date moduleCreateTime, Date moduleUpdateTime) {
        this.id = id;
        this.uuid = uuid;
        this.moduleName = moduleName;
        this.moduleVer = moduleVer;
        this.corpId = corpId;
        this.moduleType = moduleType;
        this.isCustom = isCustom;
        this.moduleOrder = moduleOrder;
        this.subProducts = subProducts;
        this.moduleContent = moduleContent;
        this.moduleCreateTime = moduleCreateTime;
        this.moduleUpdateTime = moduleUpdateTime;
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

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleVer() {
        return moduleVer;
    }

    public void setModuleVer(String moduleVer) {
        this.moduleVer = moduleVer;
    }

    public Integer getCorpId() {
        return corpId;
    }

    public void setCorpId(Integer corpId) {
        this.corpId = corpId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public Integer getModuleOrder() {
        return moduleOrder;
    }

    public void setModuleOrder(Integer moduleOrder) {
        this.moduleOrder = moduleOrder;
    }

    public String getSubProducts() {
        return subProducts;
    }

    public void setSubProducts(String subProducts) {
        this.subProducts = subProducts;
    }

    public String getModuleContent() {
        return moduleContent;
    }

    public void setModuleContent(String moduleContent) {
        this.moduleContent = moduleContent;
    }

    public Date getModuleCreateTime() {
        return moduleCreateTime;
    }

    public void setModuleCreateTime(Date moduleCreateTime) {
        this.moduleCreateTime = moduleCreateTime;
    }

    public Date getModuleUpdateTime() {
        return moduleUpdateTime;
    }

    public void setModuleUpdateTime(Date moduleUpdateTime) {
        this.moduleUpdateTime = moduleUpdateTime;
    }
}
