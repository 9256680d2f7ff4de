package com.calvivik.m.utils;

import com.calvivik.m.customer.net.json.CustomerDynamicListJson;

/**
 * Keeps the last customer timeline answer the app received.
 */
public class CustomerDataCache {
    /**
     * volatile, so a save from a network thread is seen by other threads; the last write wins.
     */
    private static volatile CustomerDynamicListJson dynamics;

    public static void save(CustomerDynamicListJson json) {
        dynamics = json;
    }
}
