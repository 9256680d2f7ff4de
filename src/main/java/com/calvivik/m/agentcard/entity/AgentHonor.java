/*
 * Describes one honor an agent received: a title, picture, web address, description, attachment
 * address and the time it was awarded, plus creation and update dates. It carries three
 * identifiers: recordId as its Integer record key, agentId as the Integer owner id, and honorId as
 * a separate String. Its getters and setters only store and return references.
 */
package com.calvivik.m.agentcard.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:代理人荣誉信息
 */

public class AgentHonor implements Serializable {
    //记录id
    private Integer recordId;
    //代理人id
    private Integer agentId;
    //荣誉id
    private String honorId;
    //称号
    private String title;
    //图片
    private String picture;
    //链接地址
    private String url;
    //描述（荣誉详情）
    private String description;
    //获奖时间
    private Date occurTime;
    //创建时间
    private Date createTime;
    //附件的地址
    private String attachUrl;
    //更新时间
    private Date updateTime;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The award time as a Date, kept apart from createTime, which records when the record itself
     * was made.
     */
    public Date getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    /**
     * The owner id is an Integer here, whereas AgentCredential refers to its card through the
     * String agentCardId, so code that joins both to a card works with two key types.
     */
    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public String getHonorId() {
        return honorId;
    }

    public void setHonorId(String honorId) {
        this.honorId = honorId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
