/*
 * Serializable contact entry for a customer held in public fields; CustomerDetail.getContactPhone
 * selects the first entry whose ctype is 1.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

public class CustomerContact implements Serializable {
    /**
     * 联系方式
     * 主键
     */
    public String uuid;

    /**
     * 档案id
     */
    public String customerId;

    /**
     * 联系类型
     * 1：手机
     */
    public Integer ctype;

    /**
     * 分类
     */
    public Integer classification;

    /**
     * 联系方式的内容
     */
    public String cvalue;

    /**
     * 是否是默认的
     */
    public Integer isDefault;

    /**
     * 描述
     */
    public String description;
}
