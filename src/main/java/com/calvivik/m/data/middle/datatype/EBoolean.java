/*
 * Wraps a single boolean that Gson writes as, and reads from, a bare JSON true or false.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

public class EBoolean implements IEDataType{
    private boolean value;

    public boolean getValue() {
        return value;
    }
    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    /**
     * The parsed Boolean is unboxed into the primitive field.
     */
    @Override
    public void fromJson(String val) {
        value = new Gson().fromJson(val,Boolean.class);
    }
    /**
     * Returns "eboolean", the lowercased class name, not the value.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName().toLowerCase();
    }
}
