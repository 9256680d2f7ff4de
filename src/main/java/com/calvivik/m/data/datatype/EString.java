/*
 * Wraps one string that is written to and read from a bare JSON value.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * String类型
 */
public class EString implements IEDataType {

    private String value;

    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    @Override
    public void fromJson(String json) {
        // Parses the text as JSON and reads the value as a string, so "abc" in quotes gives abc.
        value = new JsonParser().parse(json).getAsString();
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName().toLowerCase();
    }
}
