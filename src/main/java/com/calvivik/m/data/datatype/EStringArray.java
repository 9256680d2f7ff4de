/*
 * Wraps a string array that is written to and read from a JSON array such as ["a","b"].
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

/**
 * 字符串数组
 */
public class EStringArray implements IEDataType {
    private String[] value;

    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    @Override
    public void fromJson(String json) {
        value = (new Gson()).fromJson(json, String[].class);
    }

    @Override
    public String toString() {
        // Gives the lower-cased class name, estringarray, not the contents.
        return this.getClass().getSimpleName().toLowerCase();
    }

    public String[] getValue() {
        return value;
    }
}
