package com.calvivik.m.data.entity;

/**
 * A name with the letter it sorts under.
 */
public class SortModel {
    /**
     * Null until setSortLetters is called.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
