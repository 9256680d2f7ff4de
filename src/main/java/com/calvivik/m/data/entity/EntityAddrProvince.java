/*
 * Stores a province name and numeric id and converts them to and from the text form name_id.
 */
package com.calvivik.m.data.entity;

/**
 * 省份
 */
public class EntityAddrProvince {
    /**
     * 名字
     */
    public String name;
    /**
     * 省份ID号
     */
    public int id;

    /***
     * 构造方法
     */
    public EntityAddrProvince(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /***
     * 构造方法
     */
    public EntityAddrProvince(String info) {
        parseString(info);
    }

    /***
     * 清空
     */
    public void clear() {
        this.name = null;
        this.id = -1;
    }

    /***
     * 解析保存的地址特定格式:省_id
     */
    public void parseString(String addr) {
        // For "ProvA_3" this gives name ProvA and id 3, so toString output parses back to the same
        // values. After clear, toString gives null_-1.
        String[] addrs = addr.split("_");
        this.name = addrs[0];
        this.id = Integer.valueOf(addrs[1]);
    }

    public String toString() {
        return name + "_" + id;
    }
}
