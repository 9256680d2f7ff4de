package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

/**
 * A single JSON integer (age, sex, occupation, digits, limits); toJson writes the bare number.
 */
public class EInt implements IEDataType {

    private int value;

    public int getValue() {
        return value;
    }

    @Override
    public String toJson() {
        // Writes the bare number, e.g. 25 gives "25".
        return new Gson().toJson(value);
    }

    @Override
    public void fromJson(String json) {
        // JSON null gives a null Integer, and unboxing it into value throws NullPointerException.
        // Non-integer text makes Gson throw.
        value = new Gson().fromJson(json, Integer.class);
    }

    @Override
    public String toString() {
        return value + "";
    }
}
