/*
 * Holds one contents entry's title and anchor strings, built by ContentsParse.
 */
package com.calvivik.m.data.bean.clause;

public class ContentsNode {
    public String Title;
    public String Anchor;

    public ContentsNode(String title, String anchor) {
        Title = title;
        Anchor = anchor;
    }

}
