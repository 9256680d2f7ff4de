/*
 * Holds one template record as a plain bean, with empty, id-only and all-field constructors and
 * getters and setters that store values unchanged. Its toString yields only tempName.
 */
package com.calvivik.m.data.bean;

public class DemoProTemplate {

    private Long id;
    private String uuid;
    private String tempName;
    private String tempContent;
    private String tempVer;
    private String tempCreateTime;
    private String tempUpdateTime;
    private String corpId;
    /**
     * tempType and tempOrder are Integers and may be null, so sorting or comparing by tempOrder
     * needs a null check before unboxing.
     */
    private Integer tempType;
    private Integer tempOrder;

    public DemoProTemplate() {
    }

    public DemoProTemplate(Long id) {
        this.id = id;
    }

    /**
     * Seven of the ten parameters are consecutive Strings, so the argument order must match the
     * field order exactly; swapped arguments compile without error.
     */
    public DemoProTemplate(Long id, String uuid, String tempName, String tempContent, String tempVer, String tempCreateTime, String tempUpdateTime, String corpId, Integer tempType, Integer tempOrder) {
        this.id = id;
        this.uuid = uuid;
        this.tempName = tempName;
        this.tempContent = tempContent;
        this.tempVer = tempVer;
        this.tempCreateTime = tempCreateTime;
        this.tempUpdateTime = tempUpdateTime;
        this.corpId = corpId;
        this.tempType = tempType;
        this.tempOrder = tempOrder;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTempName() {
        return this.tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getTempContent() {
        return this.tempContent;
    }

    public void setTempContent(String tempContent) {
        this.tempContent = tempContent;
    }

    public String getTempVer() {
        return this.tempVer;
    }

    public void setTempVer(String tempVer) {
        this.tempVer = tempVer;
    }

    public String getTempCreateTime() {
        return this.tempCreateTime;
    }

    public void setTempCreateTime(String tempCreateTime) {
        this.tempCreateTime = tempCreateTime;
    }

    public String getTempUpdateTime() {
        return this.tempUpdateTime;
    }

    public void setTempUpdateTime(String tempUpdateTime) {
        this.tempUpdateTime = tempUpdateTime;
    }

    public String getCorpId() {
        return this.corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public Integer getTempType() {
        return this.tempType;
    }

    public void setTempType(Integer tempType) {
        this.tempType = tempType;
    }

    public Integer getTempOrder() {
        return this.tempOrder;
    }

    public void setTempOrder(Integer tempOrder) {
        this.tempOrder = tempOrder;
    }

    /**
     * Returns just the template name, so anything that renders the object through toString, such
     * as string concatenation or an ArrayAdapter, shows that name. An unset name returns null,
     * which concatenation prints as "null".
     */
    @Override public String toString() {
        return tempName;
    }
}
