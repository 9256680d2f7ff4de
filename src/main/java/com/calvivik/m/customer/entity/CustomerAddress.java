/*
 * Serializable address record for one customer, held in public fields whose names mostly follow
 * the customer_address columns, plus an isDefault field that is not in that table.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

public class CustomerAddress implements Serializable, Cloneable {

    public String uuid;

    public String customerId;

    public Integer addressType;

    public String typeRemark;

    public String countryCode;

    public String province;

    public String city;

    public String district;

    public String details;

    public String zipCode;

    public String lastUpdateTime;

    public String isDefault;

    public Integer changeStatus;
}
