/*
 * Response wrapper whose data nests a single dateTime string, with error details.
 */
package com.calvivik.m.customer.net.json;

public class ServerTimeJson {

    public Data data;

    public ErrorJson error;

    public static class Data {
        public String dateTime;
    }
}
