/*
 * The download operations the screens call. There is one shared implementation, obtained through
 * DownloadService.getDownloadManager, and it reports each change as a DownloadStatusChanged event.
 */
package com.calvivik.m.cloud.downloader.callback;

import com.calvivik.m.cloud.downloader.domain.DownloadInfo;

import java.util.List;

/**
 * Starts, pauses, resumes and removes downloads, and finds them (DownloadService.getDownloadManager).
 */
public interface DownloadManager {

    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void resume(DownloadInfo downloadInfo);

    void remove(DownloadInfo downloadInfo);

    /**
     * Looks in the unfinished downloads first, then in the finished ones.
     */
    DownloadInfo getDownloadById(int id);

    DownloadInfo getDownloadBySourceId(int sourceId);

    List<DownloadInfo> findAllDownloading();

    List<DownloadInfo> findAllDownloaded();
}
