/*
 * Error body with code, message and type; flag marks where it came from, and toString leaves flag
 * out.
 */
package com.calvivik.m.proposal_v2.retrofit;

/**
 * 接口返回的错误：{"code","message","type"}
 */
public class ResponseError {
    public String code;
    public String message;
    public String type;
    /**
     * 1: 由请求异常中的 JSON 错误信息解析而来
     */
    public int flag;

    @Override
    public String toString() {
        return "{code: " + code + ", message: " + message + ", type: " + type + "}";
    }
}
