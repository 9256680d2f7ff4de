/*
 * Plain holder for one product tag: its id, name, foreground and background colours, and start and
 * end times. Every field is a string with a matching getter and setter, and nothing is parsed,
 * converted or validated.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class LabelInfo {

    private String productTagID;
    /**
     * Start and end times are kept as raw text. Nothing here compares them or checks that a tag is
     * currently active.
     */
    private String tagEndTime;
    private String backColor;
    private String tagName;
    private String foreColor;
    private String tagStartTime;

    public String getProductTagID() {
        return productTagID;
    }

    public void setProductTagID(String productTagID) {
        this.productTagID = productTagID;
    }

    public String getTagEndTime() {
        return tagEndTime;
    }

    public void setTagEndTime(String tagEndTime) {
        this.tagEndTime = tagEndTime;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getForeColor() {
        return foreColor;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public String getTagStartTime() {
        return tagStartTime;
    }

    public void setTagStartTime(String tagStartTime) {
        this.tagStartTime = tagStartTime;
    }
}
