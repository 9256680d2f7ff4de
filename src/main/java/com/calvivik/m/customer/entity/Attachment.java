/*
 * A serializable attachment record: server-side id, name and url, a local path, and a public
 * option field that other code reads and writes directly.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * 保单附件：服务器上的 id、名字与地址（url），本地文件路径（path）；
 * option: 0 已有，1 新添加，-1 本地标记删除（见 AttachmentUtil）
 */
public class Attachment implements Serializable {

    private String id;
    private String name;
    private String url;
    private String path;
    /**
     * Public with no accessors, unlike the other fields; a new instance starts at 0.
     */
    public int option;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
