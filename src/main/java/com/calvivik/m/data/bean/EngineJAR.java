/*
 * Bean holding the locally installed engine version next to the version and URL offered remotely,
 * plus row timestamps. It holds both version numbers but compares nothing itself.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * The calculation engine jar: the version installed here and the one the server offers (table engine).
 */
public class EngineJAR {
    private int id;
    private String serverUrl;
    /**
     * Both versions are primitive ints defaulting to 0, so a fresh object reports version 0 on
     * both sides until they are set.
     */
    private int serverVersion;
    private int localVersion;
    /**
     * The Date setters and getters store and return the same object, so a caller who mutates it
     * also changes this bean's value.
     */
    private Date createTime;
    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
