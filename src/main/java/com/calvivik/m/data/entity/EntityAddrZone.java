/*
 * Stores a zone name and numeric id and converts them to and from the text form name_id.
 */
package com.calvivik.m.data.entity;

/**
 * 地区
 */
public class EntityAddrZone {
    /**
     * 名字
     */
    public String name;
    /**
     * ID号
     */
    public int id;

    /***
     * 构造方法
     */
    public EntityAddrZone(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /***
     * 构造方法
     */
    public EntityAddrZone(String info) {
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
     * 解析保存的地址特定格式:地区_id
     */
    public void parseString(String addr) {
        // For "ZoneA_7" this gives name ZoneA and id 7. A text without an underscore, or whose
        // second part is not a whole number, throws.
        String[] addrs = addr.split("_");
        this.name = addrs[0];
        this.id = Integer.valueOf(addrs[1]);
    }

    public String toString() {
        return name + "_" + id;
    }
}
