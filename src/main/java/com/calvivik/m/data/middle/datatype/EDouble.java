/*
 * Wraps one double that Gson serializes as a bare JSON number and that toString prints through
 * string concatenation.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

public class EDouble implements IEDataType{

    private double value;

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(value);
    }

    /**
     * Gson returns a Double, which is unboxed into the field. A JSON integer such as 3 is read as
     * 3.0.
     */
    @Override
    public void fromJson(String json) {
        value= new Gson().fromJson(json,Double.class);
    }

    @Override
    public String toString() {
        return value+"";
    }
}
