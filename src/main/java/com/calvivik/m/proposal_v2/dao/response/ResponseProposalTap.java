package com.calvivik.m.proposal_v2.dao.response;

/**
 * A single proposal tap entry. How content is read depends on type.
 */
public class ResponseProposalTap {
    public int type;
    public long duration;
    /**
     * type = 0 text 文字
     * type = 10 image 图片存储的是图片的路径
     * type = 20 可见
     * type = 30 弹框内容
     */
    public String content;
    public String fileId;//内容的唯一标识，用于删除内容用可见类型和弹框不需要存储
}
