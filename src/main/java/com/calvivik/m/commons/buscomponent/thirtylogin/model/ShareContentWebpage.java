package com.calvivik.m.commons.buscomponent.thirtylogin.model;

/**
 * A web page to share: title, text, link and the picture its thumbnail is made from.
 */
public class ShareContentWebpage extends ShareContent {
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    /**
     * All fields are fixed here, since the class has no setters.
     */
    public ShareContentWebpage(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        // A web page share carries no music, so this is always null.
        return null;
    }

    @Override
    public int getShareWay() {
        // 3 routes this content to the web page share.
        return 3;
    }
}
