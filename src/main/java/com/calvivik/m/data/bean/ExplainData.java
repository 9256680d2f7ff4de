/*
 * Public String fields for one explained item, with its value and a reference name, image and
 * link.
 */
package com.calvivik.m.data.bean;

public class ExplainData {
    public String name;
    public String refName;
    public String explain;
    public String value;
    public String refImg;
    public String refLink;
}
