/*
 * Request body for one proposal voice message; toString writes all four fields in a
 * brace-delimited form.
 */
package com.calvivik.m.proposal_v2.dao.request;

/**
 * 计划书留言（语音）
 */
public class ParamProposalTap {
    public String fileId;
    public int type;
    public String content;
    public long duration;

    @Override
    public String toString() {
        return "{fileId: " + fileId + ", type: " + type + ", content: " + content + ", duration: " + duration + "}";
    }
}
