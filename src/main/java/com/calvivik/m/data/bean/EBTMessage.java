/*
 * Carries one message or announcement: an id and a server id, title, content, four timestamps, a
 * read flag, a type, a category id and name, and two links with an opening mode. All state is
 * private, behind getters and setters with no validation.
 */
package com.calvivik.m.data.bean;

import java.io.Serializable;
import java.util.Date;

public class EBTMessage implements Serializable {

    /**
     * Every field type (Integer, String, Date, Boolean) is serializable, so instances serialize
     * with no extra code; with no serialVersionUID declared, the JVM computes one from the class
     * shape, so adding or renaming fields stops earlier serialized copies from loading.
     */
    private Integer Id;
    private String Title;
    private String Cotent;
    /**
     * EffectiveTime, CreateTime, AnnounceTime and CreateDate are independent fields; no method
     * here keeps them consistent with each other.
     */
    private Date EffectiveTime;
    private Date CreateTime;
    private Date AnnounceTime;
    private Date CreateDate;

    /**
     * A boxed Boolean: null means the read state was never set, which differs from false.
     */
    private Boolean IsRead;
    private Integer type;

    /**
     * Kept apart from Id; the two are set independently and nothing here copies one into the
     * other.
     */
    private Integer ServerId;

    /**
     * url and contentUrl are separate fields with separate setters, so one may be set while the
     * other stays null.
     */
    private String url;

    private Integer CategoryId;//消息分类的Id
    private String CategoryName;//消息分类的名称
    private String openType;//链接打开方式
    private String contentUrl;//公告URL

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCotent() {
        return Cotent;
    }

    public void setCotent(String cotent) {
        Cotent = cotent;
    }

    public Date getEffectiveTime() {
        return EffectiveTime;
    }

    public void setEffectiveTime(Date effectiveTime) {
        EffectiveTime = effectiveTime;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public Boolean getIsRead() {
        return IsRead;
    }

    public void setIsRead(Boolean isRead) {
        IsRead = isRead;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getAnnounceTime() {
        return AnnounceTime;
    }

    public void setAnnounceTime(Date announceTime) {
        AnnounceTime = announceTime;
    }

    public Integer getServerId() {
        return ServerId;
    }

    public void setServerId(Integer serverId) {
        ServerId = serverId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }
}
