/*
 * Declares the storage operations for downloads and their per-thread segments: lists split into
 * in-progress and finished, lookups by id or sourceId, a bulk pause, and save-or-update and delete
 * for each record type.
 */
package com.calvivik.m.cloud.downloader.db;

import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.cloud.downloader.domain.DownloadThreadInfo;

import java.util.List;

/**
 * Where the download manager keeps its downloads (the app's cloud.db.DBController).
 */
public interface DownloadDBController {

    List<DownloadInfo> findAllDownloading();

    List<DownloadInfo> findAllDownloaded();

    DownloadInfo findDownloadedInfoById(long id);

    DownloadInfo findDownloadedInfoBySourceId(int sourceId);

    void pauseAllDownloading();

    void createOrUpdate(DownloadInfo downloadInfo);

    void createOrUpdate(DownloadThreadInfo downloadThreadInfo);

    void delete(DownloadInfo downloadInfo);

    void delete(DownloadThreadInfo downloadThreadInfo);
}
