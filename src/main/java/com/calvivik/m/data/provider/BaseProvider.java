/*
 * Base class for table providers: it holds the Context and the shared DatabaseManager instance,
 * wraps single-row update and delete calls in open and close pairs, and reads typed cursor columns
 * with defaults for missing columns. It also turns a JSONObject into ContentValues, mapping
 * boolean text to 1 or 0.
 */
package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.utils.DateFormatter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseProvider {
	protected Context mContext;
	protected DatabaseManager dbManager;

	public BaseProvider(Context context) {
		mContext = context;
		dbManager = DatabaseManager.getInstance(context);
	}

	/**
	 * Matches rows by the id column and returns the count that DatabaseManager.update reports; the
	 * connection is opened and closed on every call.
	 */
	protected int update(String tableName, ContentValues cv, int id) {
		String whereClause = " id = ?";
		String[] whereArgs = new String[] { id + "" };
		dbManager.open();
		int i = dbManager.update(tableName, cv, whereClause, whereArgs);
		dbManager.close();
		return i;
	}

	/**
	 * Returns true whatever deleteByKey did.
	 */
	protected boolean delete(String tableName, int Id) {
		dbManager.open();
		dbManager.deleteByKey(tableName, Id);
		dbManager.close();
		return true;
	}

	protected boolean hasColumn(Cursor cursor, String colName) {
		return cursor.getColumnIndex(colName) != -1;
	}

	/**
	 * A missing column yields 0 rather than an error, so getBoolean then reports false.
	 */
	protected int getInt(Cursor cursor, String colName) {
		return cursor.getColumnIndex(colName) == -1 ? 0 : cursor.getInt(cursor
				.getColumnIndex(colName));
	}

	protected String getString(Cursor cursor, String colName) {
		int index = cursor.getColumnIndex(colName);
		return index == -1 ? null : cursor.getString(index);
	}

	protected boolean getBoolean(Cursor cursor, String colName) {
		return getInt(cursor, colName) != 0;
	}

	protected Date getDate(Cursor cursor, String colName) {
		String dataStr = getString(cursor, colName);
		return dataStr == null ? null : DateFormatter.parse(dataStr);
	}

	/**
	 * Each key's value is read as text: "true" or "false" in any letter case becomes 1 or 0, and
	 * null, "null" or empty becomes "". Example: {"IsLocal":"TRUE","Logo":"null"} gives IsLocal=1
	 * and Logo="".
	 */
	protected ContentValues getContentValues(JSONObject obj) {
		ContentValues cv = new ContentValues();
		JSONArray arr = obj.names();
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			String key = arr.optString(i);
			String value = obj.optString(key);

			if ("false".equalsIgnoreCase(value)) {
				cv.put(key, 0);
			} else if ("true".equalsIgnoreCase(value)) {
				cv.put(key, 1);
			} else {
				if (value == null
						|| "null".equalsIgnoreCase(value)
						|| value.isEmpty()) {
					value = "";
				}
				cv.put(key, value);
			}
		}
		return cv;
	}

	public boolean deleteTableData(String tableName) {
		dbManager.open();
		dbManager.delete(tableName, null, null);
		dbManager.close();
		return true;
	}
}
