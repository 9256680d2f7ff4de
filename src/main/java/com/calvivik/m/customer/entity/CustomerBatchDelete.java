/*
 * Carries one string value that can be read either through its public field or its getter and
 * setter.
 */
package com.calvivik.m.customer.entity;

/**
 * CustomerBatchDelete :用于批量删除客户档案信息
 */
public class CustomerBatchDelete {

    public String customerBatchDelete;

    public String getCustomerBatchDelete() {
        return customerBatchDelete;
    }

    public void setCustomerBatchDelete(String customerBatchDelete) {
        this.customerBatchDelete = customerBatchDelete;
    }
}
