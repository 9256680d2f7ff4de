package com.calvivik.m.data.entity;

/**
 * Whether the agent follows a product.
 */
public class Response4IsFollow {
    /**
     * Stays false, the boolean default, unless the answer sets it.
     */
    private boolean isFollow;

    public boolean isIsFollow() {
        return isFollow;
    }
}
