package com.calvivik.m.users.bean;

/**
 * A section title on the card page: type 0 introduction, 1 honours, 2 services.
 */
public class CardTagData {
    /**
     * Expected to be 0, 1 or 2 as listed above; nothing enforces it.
     */
    public int type;
    public String title;
    public boolean showDivider;
    public boolean showEmpty;
}
