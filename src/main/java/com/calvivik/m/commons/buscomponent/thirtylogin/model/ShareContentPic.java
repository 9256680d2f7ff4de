/*
 * Image-only share content that keeps just the image URL, returns null from every text and link
 * getter, and reports share way 2, which ShareHolder.share routes to image sharing.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.model;

public class ShareContentPic extends ShareContent {
    private String imageUrl;

    public ShareContentPic(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public int getShareWay() {
        return 2;
    }
}
