/*
 * Upload result: the file id as a long, whereas ParamProposalTap takes fileId as a String, plus
 * the download link.
 */
package com.calvivik.m.proposal_v2.dao.response;

/**
 * 上传文件的结果
 */
public class ResponseTapFile {
    private long id;
    private String downLoadUrl;

    public long getId() {
        return id;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
