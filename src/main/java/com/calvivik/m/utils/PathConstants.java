/*
 * Re-exposes the app's storage paths from ConfigData as constants; images go in an "image"
 * subfolder of ConfigData.APP_DIR.
 */
package com.calvivik.m.utils;

import com.calvivik.ConfigData;

import java.io.File;

/**
 * 应用在存储卡上的目录与文件（见 ConfigData）
 */
public class PathConstants {
    /** 本地数据库 ebt.db */
    public static final String DATABASE_PATH = ConfigData.DB_PATH;
    /**
     * Same string as DATABASE_PATH under a second name.
     */
    public static final String databasePath = DATABASE_PATH;

    /** 客户附件 */
    public static final String ATTACHMENT_DIR = ConfigData.CUSTOMER_ATTACHMENT_DIR;

    /** 名片资料缓存 */
    public static final String CARD_CACHE_PATH = ConfigData.CARD_RES_DIR;

    /** 分享用的截图 */
    public static final String SHARE_IMAGE_DIR = ConfigData.SHARE_DIR;

    /** 图片 */
    public static final String IMAGE_DIR = ConfigData.APP_DIR + File.separator + "image";
    /**
     * Same string as IMAGE_DIR under a second name.
     */
    public static final String IMAGE_PATH = IMAGE_DIR;
}
