/*
 * Reads and updates the DataVersion table in the database file at PathConstants.databasePath
 * through a raw SQLiteDatabase, separately from DatabaseManager. The handle is static and so
 * shared by every instance; getlocalVerion and updateServerVersion each open it, do their work and
 * close it in a finally block. getLocalVersion reduces getlocalVerion's record to an int, and
 * getContentValues maps a DataVersionInfo back to column values.
 */
package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvivik.m.data.bean.DataVersionInfo;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.LogTagUtils;
import com.calvivik.m.utils.PathConstants;

import java.io.File;

public class DataVersionProvider {
    private static final String TAG = "DataVersionProvider";
    private Context mContext;
    private static SQLiteDatabase db = null;

    public DataVersionProvider(Context context) {
        mContext = context;
    }

    /**
     * If the file does not exist, a message goes to standard error and db keeps its previous
     * value.
     */
    private static void openSQLite() {
        File file = new File(PathConstants.databasePath);
        if (file.exists())
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        else
            System.err.println("没有数据文件...");
    }

    /**
     * Closes without setting db to null, so the field still refers to the closed handle afterward.
     */
    private static void closeSQLite() {
        if (db != null)
            db.close();
    }

    public DataVersionInfo getlocalVerion() {
        DataVersionInfo localInfo = new DataVersionInfo();
        try {
            openSQLite();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ").append(" FROM   ").append("DataVersion")
                    .append(" ORDER BY  ").append("localVersion").append(" desc ").append(" limit 1 offset 0 ");
            // Ordering by localVersion descending with limit 1 means the loop runs at most once;
            // with no rows, the default DataVersionInfo created above is returned.
            Cursor cursor = db.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                localInfo =setContext(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are logged rather than thrown, and the caller receives whatever localInfo
            // holds at that point.
            Log.e(LogTagUtils.getTag(DataVersionProvider.class),e.getMessage());
        }finally {
            closeSQLite();
        }
        return localInfo;
    }


    public void updateServerVersion(int serverVersion) {

        try {
            openSQLite();
            StringBuffer sql = new StringBuffer();
            // Targets the row with the largest Id, chosen independently of the localVersion
            // ordering that getlocalVerion uses.
            sql.append("update ").append("DataVersion")
                    .append(" set ").append("ServerVersion").append(" = ").append(serverVersion)
                            .append(" where id = ").append(" (select max(").append("Id").append(")").append(" from ")
                            .append("DataVersion").append(")");
            db.execSQL(sql.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSQLite();
        }
    }

    public int getLocalVersion() {
        DataVersionInfo localInfo = getlocalVerion();
        // localVersion stays null only when no row was read, and then 0 is returned; a row with
        // localVersion 12 gives 12.
        if (localInfo.localVersion != null) {
            return localInfo.localVersion.intValue();
        }
        return 0;
    }

    private DataVersionInfo setContext(Cursor cursor) {
        DataVersionInfo info = new DataVersionInfo();
        info.Id = getInt(cursor,"Id");
        info.localVersion = getInt(cursor,"localVersion");
        info.ServerVersion = getInt(cursor,"ServerVersion");
        info.createTime = DateUtil.parse(cursor.getString(cursor
                .getColumnIndex("CreateTime")));
        info.updateTime = DateUtil.parse(cursor.getString(cursor
                .getColumnIndex("UpdateTime")));
        return info;
    }

    /**
     * Uses the same rule as BaseProvider.getInt: an absent column reads as 0.
     */
    private int getInt(Cursor cursor, String colName) {
        return cursor.getColumnIndex(colName) == -1 ? 0 : cursor.getInt(cursor
                .getColumnIndex(colName));
    }

    /**
     * Returns null for null input; Id is left out of the values, so only the version numbers and
     * the formatted times are written.
     */
    public static ContentValues getContentValues(DataVersionInfo info) {
        ContentValues values;
        if (info == null) {
            values = null;
        } else {
            values = new ContentValues();
            values.put("localVersion", info.localVersion);
            values.put("ServerVersion", info.ServerVersion);
            values.put("UpdateTime", DateUtil.format(info.updateTime));
            values.put("CreateTime", DateUtil.format(info.createTime));
        }
        return values;
    }

}
