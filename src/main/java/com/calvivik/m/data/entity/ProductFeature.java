/*
 * An immutable pair of a feature title and its text. Both are set once in the constructor and only
 * read afterwards, and either may be null as passed.
 */
package com.calvivik.m.data.entity;

/**
 * A product feature: its title and text.
 */
public class ProductFeature {
    private String title;
    private String content;

    public ProductFeature(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
