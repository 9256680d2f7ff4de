/*
 * Event payload pairing an integer type code with a string map; both fields are public and
 * mutable, and the map is kept as passed.
 */
package com.calvivik.m.policy.bean;

import java.util.HashMap;

public class EventPrams {
    public int type;

    public EventPrams(int type, HashMap<String, String> map) {
        this.map = map;
        this.type = type;
    }

    public HashMap<String, String> map;
}
