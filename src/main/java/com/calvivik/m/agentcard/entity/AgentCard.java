/*
 * Carries one agent's business card: personal details, the owning company, and links to the card,
 * its mobile version and the agent's customer zone. It is a plain serializable bean whose getters
 * return stored references and whose setters store them with no checks, so every field starts as
 * null and may stay null. Times are kept twice, as the createTime and updateTime strings and as
 * the createdAt and updatedAt dates, and nothing keeps the two forms in step.
 */
package com.calvivik.m.agentcard.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and earlier serialized instances then fail to deserialize.
 */
public class AgentCard implements Serializable {
    //记录id
    private Integer recordId;
    //代理人名片id
    private String agentCardId;
    //代理人姓名
    private String agentName;
    //代理人花名（昵称）
    private String nickName;
    //代理人职务
    private String job;
    //代理人电话
    private String phone;
    //代理人头像的地址
    private String portraitAddress;
    //代理人电子邮箱
    private String mail;
    //代理人签名
    private String sign;
    //所属机构名称
    private String companyName;
    //所属机构链接id
    private Integer companyLinkId;
    //所属机构id
    private Integer companyId;
    //所属机构公司logo
    private String companyLogo;
    //指向本名片的链接
    private String cardLink;
    //创建时间
    private String createTime;
    //更新时间
    private String updateTime;
    //指向该代理人客户分区的链接
    private String zoneLink;
    //编辑该代理人客户分区的链接
    private String zoneEditLink;
    //M版名片链接
    private String mCardLink;
    //Date类型的创建时间
    private Date createdAt;
    //Date类型的更新时间
    private Date updatedAt;
    //M版名片编辑链接
    private String mCardEditLink;
    //对应的百科品牌id
    private Integer wikiBrandId;

    public String getZoneEditLink() {
        return zoneEditLink;
    }

    public void setZoneEditLink(String zoneEditLink) {
        this.zoneEditLink = zoneEditLink;
    }

    /**
     * Under JavaBeans naming this getter exposes the property as MCardLink, not mCardLink, because
     * the second letter is upper case; tools that bind by property name see that spelling.
     */
    public String getMCardLink() {
        return mCardLink;
    }

    public void setMCardLink(String mCardLink) {
        this.mCardLink = mCardLink;
    }

    public String getZoneLink() {
        return zoneLink;
    }

    public void setZoneLink(String zoneLink) {
        this.zoneLink = zoneLink;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns only the string form; setting createdAt does not change it, so callers that read
     * both forms must set both.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCardLink() {
        return cardLink;
    }

    public void setCardLink(String cardLink) {
        this.cardLink = cardLink;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    /**
     * Integer, not int, so this returns null until set, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The card id is a String, separate from the Integer recordId; AgentCredential refers to a
     * card through a String field of the same name.
     */
    public String getAgentCardId() {
        return agentCardId;
    }

    public void setAgentCardId(String agentCardId) {
        this.agentCardId = agentCardId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortraitAddress() {
        return portraitAddress;
    }

    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * An Integer like companyId and wikiBrandId, so the same null unboxing rule applies.
     */
    public Integer getCompanyLinkId() {
        return companyLinkId;
    }

    public void setCompanyLinkId(Integer companyLinkId) {
        this.companyLinkId = companyLinkId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * Exposed as the property MCardEditLink, for the same naming reason as getMCardLink.
     */
    public String getMCardEditLink() {
        return mCardEditLink;
    }

    public void setMCardEditLink(String mCardEditLink) {
        this.mCardEditLink = mCardEditLink;
    }

    public Integer getWikiBrandId() {
        return wikiBrandId;
    }

    public void setWikiBrandId(Integer wikiBrandId) {
        this.wikiBrandId = wikiBrandId;
    }
}
