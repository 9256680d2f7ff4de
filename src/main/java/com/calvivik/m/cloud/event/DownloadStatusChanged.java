package com.calvivik.m.cloud.event;

import com.calvivik.m.cloud.downloader.domain.DownloadInfo;

/**
 * Posted on the main thread (EventBus) whenever a download's status or progress changes.
 */
public class DownloadStatusChanged {
    /**
     * The event holds the reference it was given and does not copy it.
     */
    private final DownloadInfo downloadInfo;

    public DownloadStatusChanged(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
