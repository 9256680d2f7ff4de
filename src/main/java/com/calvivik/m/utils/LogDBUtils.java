/*
 * Reports whether a file at a configured path exists, is readable and is a regular file, provided
 * its configured directory exists and is readable; otherwise it tries to create that directory.
 */
package com.calvivik.m.utils;

import com.calvivik.ConfigData;
import java.io.File;

public class LogDBUtils {
    /**
     * @return true                表示正常状态
     * false               表示SD卡上的日志异常
     * @function 判断日志数据库是否正常
     */
    public static boolean checkLogStorage() {
        boolean result = false;

        String eventDbPath = ConfigData.LOGS_DIR;
        String eventDbAbs = ConfigData.EVENT_DB_PATH;

        File eventDbPathFile = new File(eventDbPath);
        File eventDbAbsFile = new File(eventDbAbs);

        // A missing or unreadable directory gives false straight after mkdirs, whose result is not
        // checked, so the first call on a fresh install returns false.
        if (eventDbPathFile.exists() && eventDbPathFile.canRead()) {
            // 如果目录存在,才去查找 文件是否存在
            if (eventDbAbsFile.exists()
                    && eventDbAbsFile.canRead()
                    && eventDbAbsFile.isFile()) {
                result = true;
            }
        } else {
            eventDbPathFile.mkdirs(); //创建文件夹
        }

        return result;
    }
}
