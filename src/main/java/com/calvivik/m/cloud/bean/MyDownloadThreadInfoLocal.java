/*
 * A greenDAO entity for one part of a download that one thread fetches: its address, start, end
 * and progress within that part. MyDownloadInfLocal keeps a list of these only in memory, so each
 * part is stored as its own row rather than inside the download's row.
 */
package com.calvivik.m.cloud.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The stored part of one download that one thread fetches (start to end, progress so far).
 */
@Entity
public class MyDownloadThreadInfoLocal {
    /**
     * The key is a long given in by the caller.
     */
    @Id
    private long id;
    /**
     * Tells apart the parts that belong to the same download.
     */
    private int threadId;
    /**
     * Holds the id of the download this part belongs to.
     */
    private int downloadInfoId;
    private String uri;
    /**
     * start and end mark this part's limits, and progress shows how far the fetch has got inside
     * it.
     */
    private long start;
    private long end;
    private long progress;

    /**
     * Takes every column at once, for building a part before it is stored.
     */
    public MyDownloadThreadInfoLocal(long id, int threadId, int downloadInfoId, String uri, long start,
                                     long end, long progress) {
        this.id = id;
        this.threadId = threadId;
        this.downloadInfoId = downloadInfoId;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.progress = progress;
    }

    /**
     * An empty part that the setters fill one field at a time.
     */
    public MyDownloadThreadInfoLocal() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getThreadId() {
        return this.threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getDownloadInfoId() {
        return this.downloadInfoId;
    }

    public void setDownloadInfoId(int downloadInfoId) {
        this.downloadInfoId = downloadInfoId;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getStart() {
        return this.start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return this.end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
