/*
 * Wraps a single url string, which is the payload of PolicyAPI.getPolicyUrl.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PolicyUrl {
    public String url;
}
