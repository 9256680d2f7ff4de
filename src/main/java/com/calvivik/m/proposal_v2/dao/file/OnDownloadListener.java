package com.calvivik.m.proposal_v2.dao.file;

/**
 * <p>
 * Detail: 下载状态监听
 * </p>
 */
public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onResponse(String requestUrl, String filePath);

    /**
     * 下载失败
     */
    void onFailure(int code, String message);
}
