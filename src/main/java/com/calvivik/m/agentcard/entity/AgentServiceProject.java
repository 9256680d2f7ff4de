/*
 * Describes one service project offered by an agent: name, picture, web address, description, and
 * creation and update dates, keyed by recordId. Unlike the credential and honor beans, it has no
 * field for its owner. The card it belongs to is therefore known only from the list that holds it,
 * such as CardDataBean's serviceProjects. Getters and setters only store and return references.
 */
package com.calvivik.m.agentcard.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:代理人服务项目信息
 */

public class AgentServiceProject implements Serializable {
    //记录id
    private Integer recordId;
    //项目名称
    private String projectName;
    //项目图片
    private String picture;
    //网页地址
    private String url;
    //项目描述
    private String description;
    //创建时间
    private Date createTime;
    //更新时间
    private Date updateTime;

    /**
     * An Integer, so it stays null until set, and unboxing it then throws.
     */
    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
