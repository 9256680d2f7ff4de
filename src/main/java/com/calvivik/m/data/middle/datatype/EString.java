/*
 * Wraps a single string. toJson emits it as a quoted, escaped JSON string through Gson, and
 * fromJson reads it back with JsonParser.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class EString implements IEDataType{
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    /**
     * getAsString returns the unquoted text of a JSON primitive, so the input "\"abc\"" yields abc
     * and the input 42 yields "42".
     */
    @Override
    public void fromJson(String json) {
        value = new JsonParser().parse(json).getAsString();
    }

    /**
     * Returns "estring", not the value.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName().toLowerCase();
    }
}
