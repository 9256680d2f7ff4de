/*
 * Supplies the calculation engine's jar paths from ConfigData and reads a downloaded product JSON
 * file.
 */
package com.calvivik.m.utils.android;

import com.calvivik.ConfigData;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;

/**
 * 计算引擎文件与产品 JSON
 */
public class JsonUtil {

    public static String getEngineJarPath() {
        return ConfigData.ENGINE_JAR_FILE_PATH;
    }

    /** 下载新引擎时的临时文件 */
    public static String getEngineTempPath() {
        // The temporary file is the jar path plus ".temp", so it sits in the same directory.
        return ConfigData.ENGINE_JAR_FILE_PATH + ".temp";
    }

    /** 已下载的产品 JSON 文本 */
    public static String buildProductJson(String companyId, String productId) {
        String jsonFile = EBTFilePathHelper.getJsonFileName(companyId, productId);
        // The file is read through EBTFileOption, with the current uid passed along.
        return new EBTFileOption().EBTReadFile(jsonFile, EBTGetAdviceInfo.getUid());
    }
}
