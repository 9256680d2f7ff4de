/*
 * Serializable holder for a tab's label and two int icon values, one for the normal state and one
 * for the selected state, set only by the constructor.
 */
package com.calvivik.m.view;

import java.io.Serializable;

public class TabItem implements Serializable{
    private String text;
    private int normalIcon;
    private int selectedIcon;

    public TabItem(String text, int normalIcon, int selectedIcon) {
        this.text = text;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getText() {
        return text;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }
}
