/*
 * Stores and reads rows of the "engine" table: local and server version numbers, a server URL and
 * create and update times. getLastEngine reads the newest row by createTime and maps its columns
 * by position through setContext. update inserts or updates a row, writing the URL through
 * AddressHelper.encode and the times as "yyyy-MM-dd HH:mm:ss" text; setContext reverses both
 * steps. save stamps createTime and passes the object to DatabaseManager.insert. Each call opens
 * the DatabaseManager and closes it in a finally block, and failures are logged or ignored.
 */
package com.calvivik.m.data.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.utils.LogTagUtils;
import com.calvivik.m.utils.android.AddressHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EngineData {

    private final String TABLENAME = "engine";
    private final String ENGINE_ID = "id";
    private final String ENGINE_LOCAL_VERSION = "localVersion";
    private final String ENGINE_SERVER_VERSION = "serverVersion";
    private final String ENGINE_SERVER_URL = "serverUrl";
    private final String ENGINE_CREATE_TIME = "createTime";
    private final String ENGINE_UPDATA_TIME = "updateTime";

    // 内部变量
    private DatabaseManager dm;
    private SQLiteDatabase db;
    private Context context;
    /**
     * One formatter writes the times in update and parses them in setContext. SimpleDateFormat
     * keeps internal state, so this object should not be used from several threads at once.
     */
    private final SimpleDateFormat sf3= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public EngineData(Context context) {
        this.dm = DatabaseManager.getInstance(context);
    }

    public EngineJAR getLastEngine() {
        // This empty object is returned when the table has no rows or the query fails, so the
        // result is never null.
        EngineJAR engine = new EngineJAR();
        Cursor cursor = null;
        try {
            dm.open();
            db = dm.getSqliteDatabase();
            StringBuffer sb = new StringBuffer();
            // The "yyyy-MM-dd HH:mm:ss" text sorts in time order, so descending order with limit 1
            // gives the latest row.
            sb.append("SELECT * ").append(" FROM   ").append(TABLENAME).append(" order by ").append(" " + ENGINE_CREATE_TIME).append(" desc limit 1 ");
            cursor = db.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                engine = setContext(cursor);
            }
        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(EngineData.class), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dm.close();
        }
        return engine;
    }

    public long save(EngineJAR engine) {
        long id = 0;
        try {
            dm.open();
            engine.setCreateTime(new Date());
            // Returns the id given by dm.insert; the 0 set above is returned only when an
            // exception is swallowed here.
            return dm.insert(TABLENAME, null, engine);
        } catch (Exception e) {

        } finally {
            dm.close();
        }
        return id;
    }

    public void update(EngineJAR engine) {
        try {
            dm.open();
            db = dm.getSqliteDatabase();
            ContentValues values = new ContentValues();
            values.put(ENGINE_LOCAL_VERSION, engine.getLocalVersion());
            values.put(ENGINE_SERVER_VERSION, engine.getServerVersion());
            // The URL is stored encoded; setContext decodes it with the same key string, so both
            // must stay identical.
            values.put(ENGINE_SERVER_URL, AddressHelper.encode(engine.getServerUrl(), "placeholderkey16"));
            values.put(ENGINE_UPDATA_TIME, sf3.format(new Date()));

            String whereClause = ENGINE_ID + "=?";
            String[] whereArgs = new String[]{engine.getId() + ""};
            // An id of 0 marks an engine that has not been stored, so a new row is inserted with a
            // creation time.
            if (engine.getId() == 0) {
                values.put(ENGINE_CREATE_TIME, sf3.format(new Date()));
                db.insert(TABLENAME, null, values);
            }else {
                int n = db.update(TABLENAME, values, whereClause, whereArgs);
                // No row matched the id, for example a row that has since been deleted, so a new
                // row is inserted instead. The id held in the engine object is not updated to the
                // new row's id.
                if (n == 0) {
                    values.put(ENGINE_CREATE_TIME, sf3.format(new Date()));
                    db.insert(TABLENAME, null, values);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dm.close();
        }
    }

    /**
     * Columns are read by position, so the table must keep the order id, localVersion,
     * serverVersion, serverUrl, createTime, updateTime.
     */
    private EngineJAR setContext(Cursor cursor) throws ParseException {
        EngineJAR engine = new EngineJAR();
        engine.setId(cursor.getInt(0));
        engine.setLocalVersion(cursor.getInt(1));
        engine.setServerVersion(cursor.getInt(2));
        engine.setServerUrl(AddressHelper.decode(cursor.getString(3), "placeholderkey16"));
        // A null time is left unset. A text that does not parse throws ParseException, which
        // getLastEngine catches, and that call then returns its empty default engine.
        if (cursor.getString(4) != null) {
            engine.setCreateTime(sf3.parse(cursor.getString(4)));
        }
        if (cursor.getString(5) != null) {
            engine.setUpdateTime(sf3.parse(cursor.getString(5)));
        }
        return engine;
    }

}
