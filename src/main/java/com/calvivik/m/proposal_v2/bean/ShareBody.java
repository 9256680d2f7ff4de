/*
 * Plain holder for a share's title, text, two links and image path.
 */
package com.calvivik.m.proposal_v2.bean;

public class ShareBody {
    public String title;
    public String content;
    public String shareUrl;
    public String shareUrlWeXin;
    public String shareImagePath;
}
