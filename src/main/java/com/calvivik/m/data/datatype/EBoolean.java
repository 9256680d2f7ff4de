/*
 * Wraps one boolean that is written to and read from a bare JSON value such as true, not a JSON
 * object.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

/**
 * Boolean类型
 */
public class EBoolean implements IEDataType {
    private boolean value;

    public boolean getValue() {
        return value;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    @Override
    public void fromJson(String json) {
        value = (new Gson()).fromJson(json, Boolean.class);
    }

    @Override
    public String toString() {
        // Gives the lower-cased class name, eboolean, not the value.
        return this.getClass().getSimpleName().toLowerCase();
    }
}
