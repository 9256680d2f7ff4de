/*
 * A Runnable that downloads the request's URL to filePath with FileDownloader.download and retries
 * on any exception. It reports the outcome to an optional callback on whichever thread runs it.
 */
package com.calvivik.m.utils;

import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.utils.android.download.JarDownloadRequest;

/**
 * 把一个下载写到文件，结束时告诉回调（在调用 run 的线程上）
 */
public class FileDownloadTask implements Runnable {
    private final JarDownloadRequest request;
    private final String filePath;
    private final int retryCount;
    private ProductDownloader.DownloadCallback callback;

    /** retryCount：失败后再试的次数 */
    public FileDownloadTask(JarDownloadRequest request, String filePath, int retryCount) {
        this.request = request;
        this.filePath = filePath;
        this.retryCount = retryCount;
    }

    public void setCallback(ProductDownloader.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Exception last = null;
        // This makes retryCount + 1 attempts in all: a count of 2 means up to three downloads.
        for (int i = 0; i <= retryCount; i++) {
            try {
                FileDownloader.download(request.getUrl(), filePath);
                if (callback != null) {
                    callback.onSuccess(filePath);
                }
                return;
            } catch (Exception e) {
                last = e;
            }
        }
        if (callback != null) {
            // With a negative retryCount no attempt runs and the message is ""; an exception with
            // no message gives "null".
            callback.onFailure(last == null ? "" : String.valueOf(last.getMessage()));
        }
    }
}
