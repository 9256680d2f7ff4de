/*
 * Holds one parsed option; toString gives only the name, for display.
 */
package com.calvivik.m.config;

/**
 * 复杂选项的信息类
 *
 */
public class ComplexInfo {
    public int id;
    public String name;
    public int value;
    public String desc;

    @Override
    public String toString() {
        return name;
    }
}
