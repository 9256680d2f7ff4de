/*
 * Holds the table names for proposal customers and their products.
 */
package com.calvivik.m.config;

/**
 * 客户信息相关常量类
 *
 */
public class ConsPub {
    public static final String proposalCustomersTable = "PROPOSAL_CUSTOMERS";
    public static final String proposalCustomerProductsTable = "PROPOSAL_CUSTOMER_PRODUCTS";
}
