/*
 * Upgrades the database schema in one transaction. When the loader's newest version exceeds the
 * stored SQLite user version, it runs each newer script in order, records the new version and
 * commits. Any failure ends the transaction uncommitted and is rethrown as EBTException.
 */
package com.calvivik.m.data;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.calvivik.m.dbversion.DbVersionInfo;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.util.android.EBTException.EBTException;

import java.util.List;

public class DataBaseUpdate {

	/**
	 * 当前上下文
	 */
	private Context mContext = null;

	/**
	 * 数据库操作
	 */
	private static DatabaseManager dbManager;

	// 构造函数初始化
	public DataBaseUpdate(Context context)
	{
		this.mContext = context;
		dbManager = DatabaseManager.getInstance(mContext);
	}

	// 更新数据库
	public void updateEbtDataBase() throws EBTException
	{
		dbManager.open();
		// This needs open first, because the manager's database handle is null until it is opened.
		dbManager.beginTransaction();
		try {
			// 1.获取当前版本
			int currentVersion = dbManager.getSqliteDatabase().getVersion();
			int latestVersion = Integer.parseInt(DbVersionLoader.getEbtNewVersion());
			// 升级
			if (latestVersion > currentVersion) {
				List<DbVersionInfo> scripts = DbVersionLoader.getEbtVersionsAfter(currentVersion);

				if (scripts.size() > 0) {
					for (DbVersionInfo script : scripts) {
						LogUtils.e(script.value);
						dbManager.executeSql(script.value);
					}
				}
				// The version is set inside the transaction, so with current 3 and latest 5,
				// version 5 is stored only if every script succeeds.
				dbManager.getSqliteDatabase().setVersion(latestVersion);
			}

			dbManager.commit();
		} catch (SQLiteException e) {
			e.printStackTrace();
			dbManager.rollback();
			throw new EBTException(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			dbManager.rollback();
			throw new EBTException(e.toString());
		}finally {
			dbManager.close();
		}
	}
}
