/*
 * Immutable pair of a download URL and a type label, both fixed in the constructor.
 */
package com.calvivik.m.utils.android.download;

/**
 * 一个下载：地址与文件种类（如 "JAR" 计算引擎）
 */
public class JarDownloadRequest {
    private final String url;
    private final String type;

    public JarDownloadRequest(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
