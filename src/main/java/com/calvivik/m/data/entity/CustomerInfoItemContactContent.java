package com.calvivik.m.data.entity;

/**
 * A customer_contact row of one kind, for the customer detail screen.
 */
public class CustomerInfoItemContactContent extends ACustomerInfoItemContent {
}
