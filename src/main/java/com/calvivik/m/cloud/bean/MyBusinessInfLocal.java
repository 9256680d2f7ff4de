/*
 * A greenDAO entity that stores the name, cover and address of a cached file. DownloadAdapter
 * finds it by a download's id to show the cover.
 */
package com.calvivik.m.cloud.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 我的缓存: the file behind a download, keyed by the hash code of its address (the download's id).
 */
@Entity
public class MyBusinessInfLocal {
    /**
     * The key is a long given in by the caller, so two files whose addresses share a hash code
     * would map to the same record.
     */
    @Id
    private long id;
    private String name;
    private String icon;
    private String url;

    /**
     * Fills every column at once, for building a record before it is stored.
     */
    public MyBusinessInfLocal(long id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    /**
     * An empty record that the setters fill one field at a time.
     */
    public MyBusinessInfLocal() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
