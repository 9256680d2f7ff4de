package com.calvivik.m.data.bean;

/**
 * A person the agent calculated a premium for (table customer_common): sex, age, occupation.
 */
public class CommonCustomer {
    public String uuid;
    /**
     * sex, age and pro are ints and read 0 when unset, so an unset value looks the same as a real
     * 0.
     */
    public int sex;
    public int age;
    public int pro;
    public long updateTime;

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getPro() {
        return pro;
    }
}
