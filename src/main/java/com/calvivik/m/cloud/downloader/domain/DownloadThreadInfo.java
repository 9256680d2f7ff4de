/*
 * Holds one segment of a download as a mutable bean: a row id, a thread number, the id of the
 * download it belongs to, its address, its byte range and its progress. The setters store values
 * as given, so keeping start, end and progress consistent is left to the callers.
 */
package com.calvivik.m.cloud.downloader.domain;

/**
 * The part of a download (bytes start to end) that one thread fetches, and its progress.
 */
public class DownloadThreadInfo {
    private int id;
    private int threadId;
    /**
     * An int, the same type as DownloadInfo.id.
     */
    private int downloadInfoId;
    private String uri;
    private long start;
    private long end;
    private long progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getDownloadInfoId() {
        return downloadInfoId;
    }

    public void setDownloadInfoId(int downloadInfoId) {
        this.downloadInfoId = downloadInfoId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
