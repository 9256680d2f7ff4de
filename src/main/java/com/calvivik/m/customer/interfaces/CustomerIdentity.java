/*
 * Single-method contract for anything able to report a customer uuid string.
 */
package com.calvivik.m.customer.interfaces;

public interface CustomerIdentity {
    String getCustomerUuid();
}
