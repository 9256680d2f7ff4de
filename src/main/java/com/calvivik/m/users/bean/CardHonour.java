/*
 * Serializable holder for one honour entry: an attachment id plus title, description, date text
 * and image address, each readable and, apart from the id, settable.
 */
package com.calvivik.m.users.bean;

import java.io.Serializable;

/**
 * One honour on the card (user/myCard/attachment/honour/save).
 */
public class CardHonour implements Serializable {
    /**
     * Has a getter but no setter; if never assigned, it reads as 0.
     */
    private int attachmentId;
    private String title;
    private String description;
    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    private String date;
    private String imgAddress;

    public int getAttachmentId() {
        return attachmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }
}
