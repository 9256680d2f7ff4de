/*
 * One search option; WikiSearchInfo matches items by Id and toggles Checked.
 */
package com.calvivik.m.data.entity;

public class WikiSearchItemInfo {
    public int Id;
    public int SearchId;
    public String Name;
    public int FieldValue;
    public boolean Checked;
}
