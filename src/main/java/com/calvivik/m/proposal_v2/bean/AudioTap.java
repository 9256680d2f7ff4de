/*
 * Serializable voice message: server id and download link, local path, length, type and a
 * saved-on-server flag.
 */
package com.calvivik.m.proposal_v2.bean;

import java.io.Serializable;

/**
 * 计划书语音留言
 */
public class AudioTap implements Serializable {
    public String id;           //文件ID
    public String url;          //下载地址
    public String path;         //本地文件
    public long duration;       //时长（秒）
    public int type;
    public boolean fromServer;  //已保存在服务器
}
