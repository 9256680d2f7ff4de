package com.calvivik.m.data.bean;

/**
 * A banner on the home page: its picture, text and link.
 */
public class BannerModel {
    /**
     * There are no setters, so values come only from outside this class. Each field stays null
     * otherwise.
     */
    private String banner;
    private String content;
    private String link;

    public String getBanner() {
        return banner;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
