package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

/**
 * One filter of the online policy products: its label, the query key and its items.
 */
public class FilterDataBean {
    private String label;
    private String paramKey;
    private List<FilterDataBeanItem> item;

    public String getLabel() {
        return label;
    }

    public String getParamKey() {
        return paramKey;
    }

    public List<FilterDataBeanItem> getItem() {
        return item;
    }
}
