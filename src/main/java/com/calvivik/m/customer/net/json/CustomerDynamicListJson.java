/*
 * Paged response wrapper for a list of CustomerDynamicJson activity records, with error details.
 */
package com.calvivik.m.customer.net.json;

import java.util.List;

public class CustomerDynamicListJson {

    public List<CustomerDynamicJson> data;

    public ErrorJson error;
    public PageJson paging;
}
