package com.calvivik.m.data.bean;

/**
 * A product's tags as the product data server lists them.
 */
public class ResponseProductTag {

    /**
     * It has no fields, so an instance holds nothing.
     */
    public static class TagsBean {
    }
}
