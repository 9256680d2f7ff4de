package com.calvivik.m.cloud.bean;

/**
 * A file to download: name is the title with the file's suffix, icon its cover.
 */
public class MyBusinessInfo {
    private int id;
    /**
     * The suffix later chooses how the file opens, e.g. "plan" with ".pdf" gives "plan.pdf".
     */
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfo(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
