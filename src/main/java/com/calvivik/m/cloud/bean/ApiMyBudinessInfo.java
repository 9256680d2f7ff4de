package com.calvivik.m.cloud.bean;

/**
 * One file that the web page hands to nativeDL: src is the file's full address, cover its picture.
 */
public class ApiMyBudinessInfo {
    private int id;
    private String title;
    private String cover;
    /**
     * This is used as given: it is already a full address, not a path on the server.
     */
    private String src;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSrc() {
        return src;
    }
}
