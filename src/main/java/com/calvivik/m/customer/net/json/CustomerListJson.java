/*
 * Paged response wrapper for a list of CustomerSimple entries, with error and paging details.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerSimple;

import java.util.List;

public class CustomerListJson {

    public List<CustomerSimple> data;

    public ErrorJson error;
    public PageJson paging;
}
