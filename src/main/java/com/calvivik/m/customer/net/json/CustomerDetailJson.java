/*
 * Response wrapper holding one CustomerDetail as data, or an error.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerDetail;

public class CustomerDetailJson {

    public CustomerDetail data;

    public ErrorJson error;
}
