/*
 * Holds one download's state as a mutable bean. The nested Builder sets the identity fields once:
 * the id from the url's hash code, plus sourceId, name, uri, path and a creation time. The
 * remaining fields are filled through setters as the download goes on. Nothing here checks values,
 * so status, size and progress hold whatever callers set, and the segment list is kept by
 * reference.
 */
package com.calvivik.m.cloud.downloader.domain;

import java.util.List;

/**
 * One download: the address (uri), the file it is written to (path), its size, progress and status.
 * The id is the hash code of the address; sourceId is the catalogue id of the file on the web page.
 */
public class DownloadInfo {
    /**
     * The six codes run from 1 to 6. A freshly built object has status 0, which matches none of
     * them, because build never sets status.
     */
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;

    /**
     * Derived, not assigned: two builds from the same url string always get the same id.
     */
    private int id;
    private int sourceId;
    private String name;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, stamped when build runs rather than
     * when the transfer starts.
     */
    private long createAt;
    private String uri;
    private String path;
    private long size;
    private long progress;
    private int status;
    private int supportRanges;
    /**
     * Null until setDownloadThreadInfos is called. The getter returns the stored list itself, so
     * changes made through it change this object.
     */
    private List<DownloadThreadInfo> downloadThreadInfos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupportRanges() {
        return supportRanges;
    }

    public void setSupportRanges(int supportRanges) {
        this.supportRanges = supportRanges;
    }

    public List<DownloadThreadInfo> getDownloadThreadInfos() {
        return downloadThreadInfos;
    }

    public void setDownloadThreadInfos(List<DownloadThreadInfo> downloadThreadInfos) {
        this.downloadThreadInfos = downloadThreadInfos;
    }

    /**
     * Collects the four values a new download needs. Its url field ends up in DownloadInfo.uri,
     * and sourceId stays 0 and name stays null when their setters are not called.
     */
    public static final class Builder {
        private int sourceId;
        private String name;
        private String url;
        private String path;

        public Builder setSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /** The id is the address's hash code. */
        public DownloadInfo build() {
            // Only url and path are checked; a missing name or sourceId is allowed.
            if (url == null || path == null) {
                throw new IllegalArgumentException("url and path are required");
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            // For example, the url "ab" gives 97 × 31 + 98 = 3105 under String.hashCode. Longer
            // strings can give negative ids, since the int arithmetic wraps.
            downloadInfo.setId(url.hashCode());
            downloadInfo.setSourceId(sourceId);
            downloadInfo.setName(name);
            downloadInfo.setUri(url);
            downloadInfo.setPath(path);
            downloadInfo.setCreateAt(System.currentTimeMillis());
            return downloadInfo;
        }
    }
}
