/*
 * Holds one recording as public fields with a few accessors. Each new instance gets a random UUID
 * string at construction, and the duration setter narrows a long into the Integer field.
 */
package com.calvivik.m.customer.net.json;

import java.util.UUID;

/**
 * 笔记中的一段录音（网络对象）。tapeDuration 单位为毫秒。
 * 新录的录音在本地就有 uuid，服务器返回的录音带着自己的 uuid。
 */
public class CustomerTapeJson {
    public String uuid = UUID.randomUUID().toString();
    public String noteId;
    public String serverId;
    public String filePath;
    public Long createTime;
    public Integer tapeDuration;

    public String getUuid() {
        return uuid;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The (int) cast keeps the low 32 bits, so values up to 2147483647 pass unchanged; for
     * example, 5000 stays 5000.
     */
    public void setTapeDuration(long tapeDuration) {
        this.tapeDuration = (int) tapeDuration;
    }
}
