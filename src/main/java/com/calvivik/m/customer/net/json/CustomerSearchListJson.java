/*
 * Unpaged response wrapper for a list of CustomerSimple search results, plus an error.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerSimple;

import java.util.List;

public class CustomerSearchListJson {

    public List<CustomerSimple> data;
    public ErrorJson            error;
}
