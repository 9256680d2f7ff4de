/*
 * Describes one file type by name, suffix, MIME type, icon path and tag. Each constructor fills
 * more of these, and the setters can change any of them afterwards.
 */
package com.calvivik.util.android.entity;

/**
 * 描述:文件类型实体模型</br>
 */
public class FileTypeBean {

    private String typeName;
    private String suffix;
    private String mimeType;
    private String tag;
    private String iconPath;

    /**
     * Sets the MIME type to an empty string rather than null, while iconPath and tag stay null.
     */
    public FileTypeBean(String type, String suffix) {
        typeName = type;
        this.suffix = suffix;
        mimeType = "";
    }

    public FileTypeBean(String type, String suffix, String mimetype) {
        typeName = type;
        this.suffix = suffix;
        mimeType = mimetype;
    }

    public FileTypeBean(String type, String suffix, String mimetype, String iconPath) {
        typeName = type;
        this.suffix = suffix;
        mimeType = mimetype;
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * No constructor sets tag, so it stays null until setTag is called.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
