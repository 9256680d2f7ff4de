/*
 * Exposes the customer UUID string of an implementing object.
 */
package com.calvivik.m.customer.listener;

public interface ICustomer {
	String getCustomerUuid();
}
