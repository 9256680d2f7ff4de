/*
 * Carries a download's progress: bytes read so far, total content length and whether it has
 * finished, each written through its own setter.
 */
package com.calvivik.m.proposal_v2.dao.file;

/**
 * 下载进度：已读字节、总长度、是否完成
 */
public class DownloadProgressEvent {
    private long bytesRead;
    private long contentLength;
    private boolean done;

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
