/*
 * Constants for the proposal module: the calculator page address, the storage bucket and key
 * prefix for voice uploads, and the local voice file path.
 */
package com.calvivik.m.proposal_v2.base;

import com.calvivik.m.utils.PathConfig;

import java.io.File;

/**
 * 计划书模块常量
 */
public class Constant {
    /**
     * 产品计算器页面，参数直接追加在后面（以 ? 结尾）
     */
    public static final String PROPOSAL_CALCULATOR_WEB_URL = "https://api.insurer.example/proposal/calculator?";

    /**
     * 计划书语音上传的 OSS 存储位置
     */
    public static final String PROPOSAL_TAP_UPLOAD_OSS_BUCKETNAME = "proposal-tap";
    public static final String PROPOSAL_TAP_UPLOAD_OSS_PATH = "proposal/tap/";

    /**
     * 计划书语音的本地文件（录音与下载共用）
     */
    public static final String outputTapDir = PathConfig.CACHE_PATH + "tap" + File.separator;
    /**
     * outputTapDir ends with a separator, so this one fixed name is a file inside that directory.
     */
    public static final String outputTap = outputTapDir + "record.mp3";
}
