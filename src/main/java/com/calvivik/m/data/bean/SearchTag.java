package com.calvivik.m.data.bean;

/**
 * A selected search filter shown as a removable tag: its type (0 brand, 1 risk type, 2 dividend
 * type), the selected item and its position in the type's list.
 */
public class SearchTag {
    private int type;
    /**
     * The item's class depends on type, so read type before casting it.
     */
    private Object data;
    /**
     * Position within the list of that type's choices.
     */
    private int index;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
