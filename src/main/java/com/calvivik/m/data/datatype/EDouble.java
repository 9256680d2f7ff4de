/*
 * Wraps one double that is written to and read from a bare JSON number.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

/**
 * Double类型
 */
public class EDouble implements IEDataType {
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

    @Override
    public void fromJson(String json) {
        value = (new Gson()).fromJson(json, Double.class);
    }

    @Override
    public String toString() {
        // Uses Java's default text for a double, so 2 prints as 2.0.
        return ""+value;
    }


}
