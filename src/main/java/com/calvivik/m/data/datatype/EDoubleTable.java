/*
 * Holds a two-dimensional array of doubles that is written to and read from JSON as nested arrays,
 * such as [[1.0,2.0],[3.0]], whose rows may differ in length.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

public class EDoubleTable implements IEDataType {

    /**
     * Double的二维数组
     */
    private double[][] table;

    @Override
    public String toJson() {
        return new Gson().toJson(table);
    }

    @Override
    public void fromJson(String json) {
        table = new Gson().fromJson(json, double[][].class);
    }

    public double[][] getValue() {
        return table;
    }
}
