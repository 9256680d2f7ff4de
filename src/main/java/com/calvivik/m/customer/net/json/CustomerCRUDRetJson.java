/*
 * Result wrapper for customer create, update and delete calls. Data carries whichever ids the call
 * returned, and CustomerBatch pairs a customer id with an importContact value.
 */
package com.calvivik.m.customer.net.json;

import java.util.List;

public class CustomerCRUDRetJson {

    public Data data;

    public ErrorJson error;

    public static class Data {
        public String attachmentId;

        public List<String> customerBatchDelete;

        public List<CustomerBatch> customerBatch;

        public String customerId;

        public List<String> customerIds;
    }

    public static class CustomerBatch {
        public String customerId;

        public String importContact;
    }
}
