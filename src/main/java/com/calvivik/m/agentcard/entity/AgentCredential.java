/*
 * Holds one credential of an agent: its name, image address, serial number, expiry date and note,
 * plus creation and update times as Date objects. agentCardId ties it to an AgentCard through that
 * card's String id, and credentialId is its own record key. The bean does no validation. Its
 * getters hand out the stored Date objects themselves, so changing a returned Date changes the
 * entity.
 */
package com.calvivik.m.agentcard.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:人员证书信息实体类
 */

public class AgentCredential implements Serializable {
    //记录ID
    private Integer credentialId;
    //代理人ID
    private String agentCardId;
    //证书名称
    private String name;
    //图片
    private String imgAddress;
    //无效日期
    private Date invalidDate;
    //创建时间
    private Date createTime;
    //证书序列号
    private String serialNum;
    //备注
    private String note;
    //更新时间
    private Date updateTime;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(Integer credentialId) {
        this.credentialId = credentialId;
    }

    public String getAgentCardId() {
        return agentCardId;
    }

    public void setAgentCardId(String agentCardId) {
        this.agentCardId = agentCardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    /**
     * Null when no expiry date was set; the bean itself never compares this date with the current
     * date.
     */
    public Date getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(Date invalidDate) {
        this.invalidDate = invalidDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
