/*
 * Fixes, at class load, the external-storage directories and files the app uses, all built from
 * the SD card root with the platform separator. Some names resolve to the same place: SD_EBTM_PATH
 * and EBT_ROOT_PATH are equal, and EBT_DB_FILE_PATH and DB_DATA_PATH are the same file. The two
 * paging fields are mutable statics shared by all callers.
 */
package com.calvivik.m.utils;

import android.os.Environment;

import java.io.File;

public class PathConfig {

    /**
     * SD 卡的根目录
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 所有数据的根目录 实际上在 /sdcard/ebtm 文件夹中
     */
    public static final String SD_EBTM_PATH = SD_CARD_PATH + File.separator + "ebtm";

    /**
     * Crash 日志目录
     */
    public static final String CRASH_LOG_PATH = SD_EBTM_PATH + File.separator + "crash" + File.separator;

    /**
     * 数据库目录
     */
    public static final String EBT_DIR_PATH = SD_EBTM_PATH;

    /**
     * 数据库文件
     */
    public static final String EBT_DB_FILE_PATH = EBT_DIR_PATH + File.separator + "ebt.db";

    /**
     * 头像目录
     */
    public static final String PORTRAIT_PATH = EBT_DIR_PATH + File.separator + "portrait";

    /**
     * 资源包目录
     */
    public static final String REPOSITORY_PATH = SD_EBTM_PATH + File.separator + "repository";

    /**
     * 销售助手目录
     */
    public static final String HELPER_DIR_PATH = EBT_DIR_PATH + File.separator + "helper";

    /**
     * 销售助手数据库文件
     */
    public static final String HELPER_DB_PATH = HELPER_DIR_PATH + File.separator + "helper.db";

    /**
     * 默认的缓存目录
     */
    public static final String CACHE_PATH = SD_EBTM_PATH + File.separator + "cache" + File.separator;

    /**
     * 日历资源目录
     */
    public static final String CALENDAR_RES_PATH = SD_EBTM_PATH + File.separator + "res" + File.separator
            + "calendar";

    /**
     * 计划书压缩包目录
     */
    public static final String COMPRESSED_PATH = SD_EBTM_PATH + File.separator + "compressed";

    /**
     * 资源包目录
     */
    public static final String WIKIBRAND_PATH = SD_EBTM_PATH + File.separator + "wikibrand" + File.separator;

    /**
     * 更新文件目录
     */
    public static final String UPDATE_DIR_PATH = SD_CARD_PATH + File.separator + "ebt_update";

    /**
     * 安装Apk更新包
     */
    public static final String UPDATE_APK_PATH = UPDATE_DIR_PATH + File.separator + "EBT.app.apk";

    /**
     * 安装应用apk的相对路径
     */
    public static final String UPDATE_APK_RELATIVE_PATH = "ebtm" + File.separator + "update" + File.separator + "apk";

    /**
     * PDF的cache目录
     */
    public static final String PDF_CACHE_PATH = SD_EBTM_PATH + File.separator + "cache" + File.separator + "pdf";

    /**
     * 日历图片的cache目录
     */
    public static final String CALENDAR_PHOTO_PATH = CALENDAR_RES_PATH + File.separator + "photo";

    /**
     * 默认图片
     */
    public static final String DEFAULT_PHOTO_PATH = CALENDAR_PHOTO_PATH + File.separator + "default.png";

    /**
     * 被选中的图片
     */
    public static final String SELECT_PHOTO_PATH = CALENDAR_PHOTO_PATH + File.separator + "select.png";


    /**
     * Index 0 is Sunday, running through Saturday at index 6.
     */
    public static final String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 根目录
     */
    public static final String EBT_ROOT_PATH = SD_CARD_PATH + File.separator + "ebtm";

    /**
     * 数据库文件路径
     */
    public static final String DB_DATA_PATH = EBT_ROOT_PATH + File.separator + "ebt.db";

    /**
     * 智库文件路径
     */
    public static final String WIKI_DATA_PATH = EBT_ROOT_PATH + File.separator + "wikibrand";

    /**
     * Both engine jars sit directly in the root folder.
     */
    public static final String ENGINE_PATH = EBT_ROOT_PATH + File.separator + "engine_dex.jar";

    public static final String PMS_ENGINE_PATH = EBT_ROOT_PATH + File.separator + "PMSEngine_dex.jar";

    /**
     * A File object for the same path as ENGINE_PATH.
     */
    public static final File OPTIMIZEDDEXOUTPUTPATH = new File(PathConfig.ENGINE_PATH);

    public static final String EBT_CARD_PATH = EBT_ROOT_PATH + File.separator + "res" + File.separator + "card";

    public static final String EBT_HELPER_PATH = EBT_ROOT_PATH + File.separator + "res" + File.separator + "helper";

    //客户附件本地存档路径
    public static final String EBT_CUSTOMER_ATTACHMENT = EBT_ROOT_PATH + File.separator + "customer_attachment";

    //分页设置
    public static int PAGE_COUNT_LIMIT = 10; //每页显示数量
    /**
     * Not final: any caller can change the page size or page, and all others see the change.
     */
    public static int currentPage = 0;                                                                                                        //当前页码
}
