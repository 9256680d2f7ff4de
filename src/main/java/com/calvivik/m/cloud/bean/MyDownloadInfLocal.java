/*
 * A greenDAO entity holding the stored columns of one download: the source id, name, creation
 * value, address, local path, size, bytes received, status and range flag. The list of per-thread
 * parts is held only in memory and is not stored with these columns.
 */
package com.calvivik.m.cloud.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * The stored state of one download (DownloadInfo): address, file path, size, progress and status.
 */
@Entity
public class MyDownloadInfLocal {
    /**
     * The key is a long chosen by the caller, not generated by the database.
     */
    @Id
    private long id;
    /**
     * Separate from id; the download manager can look a download up by this value as well as by
     * id.
     */
    private int sourceId;
    private String name;
    private long createAt;
    /**
     * The address the file comes from, kept so the download can be fetched again.
     */
    private String uri;
    /**
     * Where the bytes are written on the device.
     */
    private String path;
    /**
     * The file's total size in bytes.
     */
    private long size;
    /**
     * How many bytes have been received so far.
     */
    private long progress;
    /**
     * Holds one of DownloadInfo's status values as a plain int.
     */
    private int status;
    /**
     * Stored as an int flag rather than a boolean.
     */
    private int supportRanges;

    /**
     * Transient, so this field is not a database column: it is not saved with the row and is empty
     * on a row that has just been loaded until setDownloadThreadInfos is called.
     */
    @Transient
    private List<MyDownloadThreadInfoLocal> downloadThreadInfos;

    /**
     * Takes every stored column; the list of thread parts is left unset.
     */
    public MyDownloadInfLocal(long id, int sourceId, String name, long createAt, String uri, String path,
                              long size, long progress, int status, int supportRanges) {
        this.id = id;
        this.sourceId = sourceId;
        this.name = name;
        this.createAt = createAt;
        this.uri = uri;
        this.path = path;
        this.size = size;
        this.progress = progress;
        this.status = status;
        this.supportRanges = supportRanges;
    }

    /**
     * An empty record that the setters fill one field at a time.
     */
    public MyDownloadInfLocal() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupportRanges() {
        return this.supportRanges;
    }

    public void setSupportRanges(int supportRanges) {
        this.supportRanges = supportRanges;
    }

    public List<MyDownloadThreadInfoLocal> getDownloadThreadInfos() {
        return downloadThreadInfos;
    }

    public void setDownloadThreadInfos(List<MyDownloadThreadInfoLocal> downloadThreadInfos) {
        this.downloadThreadInfos = downloadThreadInfos;
    }
}
