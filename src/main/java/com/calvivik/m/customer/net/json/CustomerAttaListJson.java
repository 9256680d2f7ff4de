/*
 * Response wrapper whose data nests the CustomerAtta list one level down, next to error and paging
 * details.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerAtta;

import java.util.List;

public class CustomerAttaListJson {

    public Data data;

    public ErrorJson error;
    public PageJson paging;

    public static class Data {
        public List<CustomerAtta> listCustomerAttachment;
    }
}
