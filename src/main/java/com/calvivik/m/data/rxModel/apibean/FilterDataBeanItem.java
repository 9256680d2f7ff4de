/*
 * One filter choice: a key, a value and a label. Key is the only field with a setter, so it alone
 * can be replaced after the object is filled.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * One choice of a filter.
 */
public class FilterDataBeanItem {
    private String key;
    private String value;
    private String label;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
