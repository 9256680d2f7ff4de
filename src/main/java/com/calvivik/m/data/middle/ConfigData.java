/*
 * Fixed on-device paths, all rooted at the "ebtm" folder on external storage and joined with
 * File.separator. The database, wiki data, engine jars, card and helper resources and customer
 * attachments each get a path built from EBT_ROOT_PATH.
 */
package com.calvivik.m.data.middle;

import android.os.Environment;

import java.io.File;

public class ConfigData {

    public static final String APP_ROOT_NAME = "ebtm";

    /**
     * Read once when the class initializes, so every path below keeps the storage location from
     * that moment.
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * ROOT
     */
    public static final String EBT_ROOT_PATH = SD_CARD_PATH + File.separator + APP_ROOT_NAME;

    public static final String DB_DATA_PATH = EBT_ROOT_PATH + File.separator + "ebt.db";

    public static final String WIKI_DATA_PATH = EBT_ROOT_PATH + File.separator
            + "wikibrand";

    public static final String ENGINE_NAME = "engine_dex.jar";
    public static final String PMS_ENGINE_NAME = "PMSEngine_dex.jar";

    public static final String ENGINE_PATH = EBT_ROOT_PATH + File.separator + ENGINE_NAME;
    /**
     * Points at the same path as ENGINE_PATH, e.g. <storage>/ebtm/engine_dex.jar.
     */
    public static final File OPTIMIZEDDEXOUTPUTPATH = new File(ENGINE_PATH);

    public static final String PMS_ENGINE_PATH = EBT_ROOT_PATH + File.separator + PMS_ENGINE_NAME;


    public static final String EBT_CARD_PATH = EBT_ROOT_PATH + File.separator + "res" +
            File.separator + "card";

    public static final String EBT_HELPER_PATH = EBT_ROOT_PATH + File.separator + "res" +
            File.separator + "helper";

    public static final String EBT_CUSTOMER_ATTACHMENT = EBT_ROOT_PATH+File.separator+"customer_attachment";
}
