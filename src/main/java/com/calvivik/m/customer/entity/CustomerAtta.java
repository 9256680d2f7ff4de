/*
 * A mutable bean describing one customer attachment: the attachment and customer ids, the file's
 * name, type and path, its content and hash key, a remark and a server URL, plus a last update
 * time that can only be read.
 */
package com.calvivik.m.customer.entity;

/**
 * 客户附件（网络对象）：POST /customer/attachment/create 的请求体，也是附件列表的一项
 */
public class CustomerAtta {

    private String attachmentId;
    private String customerId;
    private String fileName;
    private String fileType;
    private String path;
    /**
     * content is a String, so any file body placed here must already be encoded as text.
     */
    private String content;
    /**
     * hashKey is carried exactly as given; nothing in this class computes or checks it.
     */
    private String hashKey;
    private String remark;
    /**
     * servUrl and path are independent strings; neither is derived from the other here.
     */
    private String servUrl;
    /**
     * Unlike the other fields it has no setter, so it stays null unless filled without one.
     */
    private Long lastUpdateTime;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServUrl() {
        return servUrl;
    }

    public void setServUrl(String servUrl) {
        this.servUrl = servUrl;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
