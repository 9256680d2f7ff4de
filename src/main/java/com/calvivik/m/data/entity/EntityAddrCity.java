/*
 * Stores a city name and numeric id and converts them to and from the text form name_id.
 */
package com.calvivik.m.data.entity;

/**
 * 城市
 */
public class EntityAddrCity {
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
    public EntityAddrCity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /***
     * 构造方法
     */
    public EntityAddrCity(String info) {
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
     * 解析保存的地址特定格式:市_id
     */
    public void parseString(String addr) {
        // For "CityA_12" this gives name CityA and id 12. A name that contains an underscore, or a
        // text with no underscore, throws, because addrs[1] must exist and parse as a whole
        // number.
        String[] addrs = addr.split("_");
        this.name = addrs[0];
        this.id = Integer.valueOf(addrs[1]);
    }

    public String toString() {
        return name + "_" + id;
    }
}
