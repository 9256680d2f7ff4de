package com.calvivik.m.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Makes the local database file ebt.db; its tables come from the upgrade scripts
 * (assets/DataBaseVersion.xml, run by DataBaseUpdate).
 */
public class DbFileUtils {

    public static void createDatabaseFile(Context context) {
        File dbFile = new File(PathConfig.EBT_DB_FILE_PATH);
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Opened only to create the file, then closed at once; an existing file is left as it is.
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).close();
    }
}
