/*
 * Channel record that adds a Name and integer Agency and Sequence values to SummationInfo, and can
 * be built empty or from just the name.
 */
package com.calvivik.m.data.entity;

public class ChannelInfo extends SummationInfo {
    public String Name;
    public int Agency;
    public int Sequence;

    public ChannelInfo() {
    }

    public ChannelInfo(String name) {
        this.Name = name;
    }
}
