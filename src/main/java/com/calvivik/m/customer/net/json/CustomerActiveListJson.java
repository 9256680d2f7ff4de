/*
 * Response wrapper pairing a list of CustomerSimple entries with an error object.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerSimple;

import java.util.List;

public class CustomerActiveListJson {

    public List<CustomerSimple> data;

    public ErrorJson error;
}
