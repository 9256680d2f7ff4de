/*
 * Holds a two-dimensional double array that Gson maps to and from nested JSON arrays such as
 * [[1.0,2.0],[3.0]]. Rows may differ in length.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

public class EDoubleTable implements IEDataType{
    private double [][]table;
    @Override
    public String toJson() {
        return new Gson().toJson(table);
    }
    @Override
    public void fromJson(String json) {
        table= new Gson().fromJson(json,double[][].class);
    }

    public double[][] getValue() {
        return table;
    }
}
