/*
 * Wraps a string array that Gson writes as a JSON array and reads back into a new String[].
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

public class EStringArray implements IEDataType{
    private String [] value;

    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    @Override
    public void fromJson(String json) {
        value = new Gson().fromJson(json,String[].class);
    }
    /**
     * Returns "estringarray", the lowercased class name, rather than the array contents.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName().toLowerCase();
    }

    public String[] getValue() {
        return value;
    }
}
