/*
 * Holds a server reply's result text, sequence number and server time.
 */
package com.calvivik.m.sync;

/**
 * 上传客户数据后服务器的答复
 */
public class RequestResult {
    public String Result;
    public int SeqNum;
    public String ServerTime;
}
