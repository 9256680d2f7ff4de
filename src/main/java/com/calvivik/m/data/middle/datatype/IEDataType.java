/*
 * Declares the JSON round trip that each data type here implements. toJson writes the state, and
 * fromJson loads state into an existing instance rather than returning a new one.
 */
package com.calvivik.m.data.middle.datatype;

public interface IEDataType {
    /**
     * 到json
     */
    public String toJson();
    /**
     * 从json转回来
     */
    public void fromJson(String json);
}
