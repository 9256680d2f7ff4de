package com.calvivik.m.data.datatype;

/**
 * 号源数据类型
 */
public interface IEDataType {
    /**
     * 把内部数据转换为Json
     */
    public String toJson();


    /**
     * 根据Json反序列化到对象
     */
    public void fromJson(String json);
}
