/*
 * One customer id per object, set once through the public field by the constructor.
 */
package com.calvivik.m.customer.entity;

/**
 * 批量删除客户时的一项：客户档案id
 */
public class CustomerDelete {

    public String customerId;

    public CustomerDelete(String customerId) {
        this.customerId = customerId;
    }
}
