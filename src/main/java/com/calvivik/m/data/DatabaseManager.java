package com.calvivik.m.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.data.entity.DBConstant;
import com.calvivik.m.utils.DataUtils;
import com.calvivik.m.utils.DbFileUtils;
import com.calvivik.m.utils.PathConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理类
 */
public class DatabaseManager {

	private static DatabaseManager dbManager;
	/**
	 * Maps primitive field types to their wrappers, so reflection can build values through a
	 * String constructor.
	 */
	private static Map<Class, Class> basicMap = new HashMap<Class, Class>();
	private Context context = null;
	private SQLiteDatabase sqliteDatabase = null;
	/**
	 * The counter goes up on open() and is cleared only by closeCompetely.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	/**
	 * This holds the most recent cursor from findAll/find so closeCompetely can close it. Each new
	 * query replaces it.
	 */
	private Cursor cursor = null;

	/**
	 * 实例化对象转换类
	 */
	DataUtils entityConverter = null; // 对象转换类

	private DatabaseManager(Context context) {
		this.context = context;
		entityConverter = new DataUtils();
	}

	static {
		// char is not mapped, so char fields are not treated as basic types.
		basicMap.put(int.class, Integer.class);
		basicMap.put(long.class, Long.class);
		basicMap.put(float.class, Float.class);
		basicMap.put(double.class, Double.class);
		basicMap.put(boolean.class, Boolean.class);
		basicMap.put(byte.class, Byte.class);
		basicMap.put(short.class, Short.class);
	}

	/**
	 * The context is stored only by the first call; later contexts are ignored.
	 */
	public synchronized static DatabaseManager getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new DatabaseManager(context);
		}
		return dbManager;
	}

	/**
	 * 获取SqliteDatabase
	 * @return sqliteDatabase
	 */
	synchronized public SQLiteDatabase getSqliteDatabase() {
		return sqliteDatabase;
	}

	/**
	 * 获取sqliteDatabase，打开之前确认当前数据是否被打开，如果被打开。
	 * 1.判断该sqliteDatabase 在本进程中是只读还是读写。
	 *
	 * @return sqliteDatabase
	 */
	synchronized public SQLiteDatabase open() {
		File dbFile = new File(PathConfig.EBT_DB_FILE_PATH);
		// The file may be created here before opening. openOrCreateDatabase would otherwise make
		// an empty file.
		if (!dbFile.exists()) {
			DbFileUtils.createDatabaseFile(context);
		}

		// The handle is shared and reopened only when missing or closed. Every call bumps the
		// counter, even when it reuses the handle.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
			sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			if (!sqliteDatabase.isReadOnly()) {
				// Foreign keys are enforced per connection, so this must run each time a new
				// handle is opened. Read-only handles skip it.
				sqliteDatabase.execSQL("PRAGMA foreign_keys=ON;");
			}
		}
		mOpenCounter.incrementAndGet();
		return sqliteDatabase;
	}

	/**
	 * 关闭数据库（不做任何操作，连接保持打开，见 closeCompetely）.
	 *
	 */
	synchronized public void close() {
	}

	/**
	 * This is the only method that releases the connection. It also closes the last cursor stored
	 * by findAll/find and resets the open counter.
	 */
	public void closeCompetely() {
		if (cursor != null) {
			cursor.close();
		}
		if (sqliteDatabase != null) {
			sqliteDatabase.close();
		}
		// The counter is reset without being checked, so callers still holding the handle will see
		// it closed.
		mOpenCounter.set(0);
	}

	public boolean isOpen() {
		return sqliteDatabase != null && sqliteDatabase.isOpen();
	}

	/**
	 * 方法：getDbVersion 描述：根据当前数据库版本判断是否需要升级(open/close) 返回：新版本号,int
	 */
	public int getDbVersion() {
		open();
		int version = sqliteDatabase.getVersion();
		close();
		return version;
	}

	/**
	 * 修改数据库版本
	 *
	 * @param version
	 */
	synchronized public void setDbVersion(int version) {
		open();
		sqliteDatabase.beginTransaction();
		try {
			sqliteDatabase.setVersion(version);
			sqliteDatabase.setTransactionSuccessful();

		} finally {
			sqliteDatabase.endTransaction();
			close();
		}
	}

	/**
	 * 插入记录 SQLiteDatabase insert(表名,一般传null,数据)
	 *
	 * @param table
	 * @param values
	 * @return
	 */
	public long insert(String table, String nullColumnHack, ContentValues values)
	{
		try {

			return sqliteDatabase.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed insert returns 0 here, not SQLiteDatabase's -1, so callers cannot tell 0 apart
		// from failure.
		return 0;
	}

	/**
	 * 插入对象（将数据以ContentValues的形式保存）
	 *
	 * @param table
	 * @param obj
	 * @return
	 */
	public long insert(String table, String nullColumnHack, Object obj) {
		try {
			ContentValues cv = entityConverter.toContentValues(obj);
			return insert(table, nullColumnHack, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A conversion failure also returns 0.
		return 0;
	}

	/**
	 * 插入对象（将数据以ContentValues的形式保存）
	 *
	 * @param table
	 * @param obj
	 * @return
	 */
	public long insertWithChangeStatus(String table, String nullColumnHack, Object obj)
	{
		try {
			ContentValues cv = entityConverter.toContentValues(obj);
			// Any ChangeStatus on the object is replaced so new rows always start marked ADD.
			cv.remove("ChangeStatus");
			cv.put("ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_ADD);
			return insert(table, nullColumnHack, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 删除记录
	 *
	 * @param table
	 * @param key
	 * @param id
	 * @return
	 */
	public long delete(String table, String key, long id) {
		// -1 is returned when the delete throws. Otherwise the result is the number of rows
		// deleted, which may be 0.
		long result = -1;
		try {
			// The id is numeric and is joined straight into the clause; the key is a column name,
			// not a value.
			String where = key + " = " + id;

			result = sqliteDatabase.delete(table, where, null);
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("EBT-delete","删除失败");
		}
		return result;
	}

	/**
	 * 删除记录
	 *
	 * @param table
	 * @param key
	 * @param value
	 * @return
	 */
	public long deleteByKeyAndValue(String table, String key, String value) {
		long result = -1;
		try {
			String where = key + " = ?";

			// The value is bound as an argument, so quoting in it is not parsed as SQL.
			result = sqliteDatabase.delete(table, where, new String[] { String.valueOf(value) });
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("EBT-delete","删除失败");
		}
		return result;
	}

	/**
	 * 通过主键取得一条记录
	 *
	 * @param table
	 * @param key
	 * @param id
	 * @param columns
	 * @return
	 */
	public Cursor findById(String table, String key, int id, String[] columns) {
		// The caller owns the returned cursor and must close it.
		String selection = key + " = " + id;
		return sqliteDatabase.query(table, columns, selection, null, null, null, null);
	}
	/**
	 * 通过主键取得一条记录
	 *
	 * @param table
	 * @param key
	 * @param id
	 * @param columns
	 * @param <T>
	 * @return
	 */
	public <T> T findById(String table, String key, long id, String[] columns, T t) {
		T data = null;
		String where = key + " = " + id;

		Cursor c =  sqliteDatabase.query(table, columns, where, null, null, null,null);
		try {
			// Only the first matching row is mapped into t, which is filled in place. Returns null
			// when no row matches.
			if (c.moveToNext()) {
				data = entityConverter.fillFromCursorByColumnSearch(c, t);
				return data;
			}
		} finally {
			c.close();
		}
		return null;
	}

	/**
	 * 取得全部记录(column 返回，还有时间戳)
	 *
	 * @param table
	 * @param columns
	 * @return
	 */
	public Cursor findAll(String table, String[] columns) {
		// The cursor is positioned on the first row before it is returned, so callers read the
		// current row without moving first. An empty result leaves it past the end.
		cursor = sqliteDatabase.query(table, columns, null, null, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	/*
	 * 取得全部记录
	 */
	public <T> List<T> findAll(String table, String[] columns, T t) {
		List<T> list = new ArrayList<T>();
		cursor = sqliteDatabase.query(table, columns, null, null, null, null, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				T t_temp;
				// Each row gets a new instance built with the no-arg constructor of t's class. t
				// itself only supplies the type.
				t_temp = (T) t.getClass().newInstance();
				entityConverter.fillFromCursorByColumnSearch(cursor, t_temp);
				list.add(t_temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 取得全部记录
	 *
	 * @param table
	 * @param columns
	 * @param orderBy
	 * @return
	 */
	public Cursor findAll(String table, String[] columns, String orderBy) {
		cursor = sqliteDatabase.query(table, columns, null, null, null, null, orderBy);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * 取得全部记录
	 *
	 * @param table
	 * @param columns
	 * @param orderBy
	 * @return
	 */
	public <T> List<T> findAll(String table, String[] columns, String orderBy, T t)
	{
		T t_temp;
		List<T> list = new ArrayList<T>();
		cursor = sqliteDatabase.query(table, columns, null, null, null, null, orderBy);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Rows are visited by absolute position. A failing row is skipped and the loop
				// goes on.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					t_temp = null;
					try {
						t_temp = (T) t.getClass().newInstance();
						t_temp = entityConverter.fillFromCursorByColumnSearch(cursor, t_temp);
						list.add(t_temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 取得记录(通过 key 值)
	 *
	 * @param table
	 * @param key
	 * @param whereArgs
	 * @param columns
	 * @param orderBy
	 * @return
	 */
	public <T> List<T> find(String table, String[] key, String[] whereArgs, String[] columns, String orderBy, String limit, T t ) {

		List<T> list = new ArrayList<T>();
		T t_temp;
		try {
			StringBuffer whereSB = new StringBuffer();
			// Builds "k1 = ? and k2 = ?". whereArgs must have one value per key, in the same
			// order.
			for (int i = 0; i < key.length; i++) {
				whereSB.append(key[i]).append(" = ?");
				if (i != key.length - 1) {
					whereSB.append(" and ");
				}
			}

			// distinct=true drops duplicate rows. limit is passed through as a string, and null
			// means no limit.
			cursor = sqliteDatabase.query(true, table, columns, whereSB.toString(), whereArgs, null, null, orderBy, limit);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					t_temp = null;
					try {
						t_temp = (T) t.getClass().newInstance();
						t_temp = entityConverter.fillFromCursorByColumnSearch(cursor, t_temp);
						list.add(t_temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// Query errors go to the caller. Row mapping errors are caught per row.
			throw e;
		}
		return list;
	}

	/**
	 * 取得记录(通过 key 值)
	 *
	 * @param table
	 * @param key
	 * @param whereArgs
	 * @param columns
	 * @param orderBy
	 * @return
	 */
	public Cursor find(String table, String[] key, String[] whereArgs, String[] columns, String orderBy, String limit) {
		try {
			StringBuffer whereSB = new StringBuffer();
			for (int i = 0; i < key.length; i++) {
				whereSB.append(key[i]).append(" = ?");
				if (i != key.length - 1) {
					whereSB.append(" and ");
				}
			}

			cursor = sqliteDatabase.query(true, table, columns, whereSB.toString(), whereArgs, null, null, orderBy, limit);
			// The cursor is returned on its first row and stored in the shared field.
			cursor.moveToFirst();
		} catch (Exception e) {
			throw e;
		}
		return cursor;
	}

	/**
	 * 通过key 更新 valus 对象 至数据库
	 *
	 * @param table
	 * @param key
	 * @param whereArgs
	 * @param values
	 * @return
	 */
	public boolean udpate(String table, String[] key, String[] whereArgs, ContentValues values) {
		try {
			StringBuffer whereSB = new StringBuffer();
			for (int i = 0; i < key.length; i++) {
				whereSB.append(key[i]).append(" = ?");
				if (i != key.length - 1) {
					whereSB.append(" and ");
				}
			}
			int result = sqliteDatabase.update(table, values, whereSB.toString(), whereArgs);
			// Returns true only when at least one row changed. Errors give false and are logged.
			return result > 0;
		} catch (Exception e) {
			Log.e("EBT-db","更新失败\n" + e.getMessage());
			return false;
		}
	}


	/**
	 * 通过key 更新 valus 对象 至数据库
	 *
	 * @param table
	 * @param key
	 * @param whereArgs
	 * @param obj
	 * @return
	 */
	public boolean update(String table, String[] key, String[] whereArgs, Object obj) {
		// The object is converted outside the try, so conversion errors reach the caller.
		ContentValues values = entityConverter.toContentValues(obj);
		try {
			StringBuffer whereSB = new StringBuffer();
			for (int i = 0; i < key.length; i++)
			{
				whereSB.append(key[i]).append(" = ?");
				if (i != key.length - 1) {
					whereSB.append(" and ");
				}
			}
			int result = sqliteDatabase.update(table, values, whereSB.toString(), whereArgs);
			return result > 0;
		} catch (Exception e) {
			Log.e("EBT-db","更新失败\n" + e.getMessage());
			return false;
		}
	}

	/**
	 * 通过key 更新 valus 对象 至数据库
	 *
	 * @param table
	 * @param key
	 * @param whereArgs
	 * @param t
	 * @return
	 */
	public int updateWithChangeStatus(String table, String[] key, String[] whereArgs, Object t)
	{
		ContentValues values;
		if(t instanceof ContentValues)
		{
			values = (ContentValues)t;
		}
		else
		{
			values = entityConverter.toContentValues(t);
		}
		try {
			StringBuffer whereSB = new StringBuffer();
			for (int i = 0; i < key.length; i++) {
				whereSB.append(key[i]).append(" = ?");
				whereSB.append(" and ");
			}
			// Only ChangeStatus has an inline value, so the placeholders still match whereArgs one
			// for one. Each key adds "k = ? and ", and the clause ends in the status test.
			String addWhere = new StringBuffer(whereSB).append("ChangeStatus").append(" = " + DBConstant.COLUMN_CHANGE_STATUS_ADD).toString();

			// A row still marked ADD keeps its ADD mark on update, so it is still sent as new
			// later.
			values.remove("ChangeStatus");//删除原来的key，因为新增和修改标识不一样。
			int updatedStatus = sqliteDatabase.update(table, values, addWhere, whereArgs);
			if(updatedStatus > 0)
			{
				// The ADD pass wins. The EDIT pass runs only when no ADD row matched.
				return updatedStatus;
			}
			// Rows not marked ADD become EDIT. Rows marked DELETE are left alone, so an update
			// never revives them.
			String editWhere = new StringBuffer(whereSB).append("ChangeStatus").append(" <> " + DBConstant.COLUMN_CHANGE_STATUS_DELETE).toString();
			values.put("ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_EDIT);
			updatedStatus = sqliteDatabase.update(table, values, editWhere, whereArgs);
			return updatedStatus;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("EBT-db","更新失败\n" + e.getMessage());
			// -1 means the update threw. 0 means no row matched either pass.
			return -1;
		}
	}


	/**
	 * 更新数据的表的记录(通过id)
	 *
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Unlike the key-based updates, this passes SQL errors to the caller.
		return sqliteDatabase.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 更新数据的表的记录(通过id)
	 *
	 * @param table
	 * @param columnName
	 * @param columnValuue
	 * @param uuId
	 * @return
	 */
	public int updateColumn(String table, String columnName, String columnValuue, String uuId) {
		ContentValues cv = new ContentValues();
		cv.put(columnName, columnValuue);
		// Matches on the uuid column. String.valueOf turns a null uuId into the text "null".
		return sqliteDatabase.update(table, cv, "uuid=?", new String[] { String.valueOf(uuId) });
	}

	/**
	 * 更新数据的表的record 中某个column (整形)
	 *
	 * @param table
	 * @param columnName
	 * @param columnValuue
	 * @param uuId
	 * @return
	 */
	public int updateColumn(String table, String columnName, Integer columnValuue, String uuId) {
		ContentValues cv = new ContentValues();
		cv.put(columnName, columnValuue);
		return sqliteDatabase.update(table, cv, "uuid=?", new String[] { String.valueOf(uuId) });
	}

	public int updateColumnByWhereClause(String table, String columnName, Integer columnValuue, String whereClause) {
		ContentValues cv = new ContentValues();
		cv.put(columnName, columnValuue);
		// whereClause is used as given, with no arguments bound.
		return sqliteDatabase.update(table, cv, whereClause, null);
	}

	/**
	 * 删除
	 *
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return sqliteDatabase.delete(table, whereClause, whereArgs);
	}

	/**
	 * raw update sql
	 *
	 * @param table
	 * @param column
	 * @param columnValue
	 * @param whereClause
	 * @param bindArgs
	 */
	public void rawUpdate(String table, String column, Object columnValue, String whereClause, Object[] bindArgs) {
		StringBuilder sql = new StringBuilder(120);
		sql.append("UPDATE ");
		sql.append(table);
		sql.append(" SET ");
		sql.append(column);
		sql.append(" = ");
		// columnValue is written into the SQL text as is. Strings must carry their own quotes;
		// only whereClause placeholders take bindArgs.
		sql.append(columnValue);
		// An empty whereClause updates every row in the table.
		if (!TextUtils.isEmpty(whereClause))
		{
			sql.append(" WHERE ");
			sql.append(whereClause);
		}
		sqliteDatabase.execSQL(sql.toString(), bindArgs);
	}

	/**
	 * 执行sql语句
	 *
	 * @param sql
	 */
	public void executeSql(String sql)
	{
		sqliteDatabase.execSQL(sql);
	}

	/**
	 * 执行sql语句(PreparedStatement)
	 *
	 * @param sql
	 * @param bindArgs
	 */
	public void executeSql(String sql, Object[] bindArgs) {
		sqliteDatabase.execSQL(sql, bindArgs);
	}

	/**
	 * 开始事务
	 */
	public void beginTransaction() {
		sqliteDatabase.beginTransaction();
	}

	/**
	 * 提交事务
	 */
	public void commit() {
		// Marks the transaction successful and ends it at once. Nothing may run between begin and
		// this call that should be left out of the commit.
		sqliteDatabase.setTransactionSuccessful();
		sqliteDatabase.endTransaction();
	}

	/**
	 * 提交事务
	 */
	public void setTransactionSuccessful() {
		sqliteDatabase.setTransactionSuccessful();
	}

	/**
	 * 结束事务
	 */
	public void endTransaction() {
		sqliteDatabase.endTransaction();
	}

	/**
	 * 回滚事务
	 */
	public void rollback() {
		// Ending without marking success rolls the transaction back.
		sqliteDatabase.endTransaction();
	}

	/**
	 * 取得符合条件的总记录数
	 *
	 * @param sql
	 * @return
	 */
	public Long getCount(String sql) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		// The query must return at least one row with a number in column 0, such as SELECT
		// COUNT(*).
		long count = cursor.getLong(0);
		cursor.close();
		return count;
	}

	/**
	 * SQL 到 VO
	 *
	 * @param sql
	 * @param t
	 * @return
	 */
	public <T> T sql2VO(String sql, T t)
	{
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		// cursor2VO closes the cursor.
		return cursor2VO(cursor, t);
	}

	/**
	 * SQL 到 VO
	 *
	 * @param sql
	 * @param t
	 * @return
	 */
	public <T> T sql2VO(String sql, String[] selectionArgs, T t)
	{
		Cursor cursor = sqliteDatabase.rawQuery(sql, selectionArgs);
		return cursor2VO(cursor, t);
	}

	/**
	 * @describe SQL 到 VOLIST
	 *
	 * @param sql
	 * @param t
	 * @return
	 */
	public <T> List<T> sql2VOList(String sql, T t) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		return cursor2VOList(cursor, t);
	}

	/**
	 * @describe SQL 到 VOLIST
	 *
	 * @param sql  带有覆写合并的
	 * @param t
	 * @return
	 */
	public <T> List<T> sql2VOListOverride(String sql, T t) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, null);
		return cursor2VOListOverride(cursor, t);
	}

	/**
	 * SQL 到 VOLIST
	 *
	 * @param sql
	 * @param t
	 * @return
	 */
	public <T> List<T> sql2VOList(String sql, String[] selectionArgs, T t) {
		Cursor cursor = sqliteDatabase.rawQuery(sql, selectionArgs);
		return cursor2VOList(cursor, t);
	}

	/**
	 * CURSOR 到 VO
	 *
	 * @param cursor
	 * @param t
	 * @return
	 */
	public <T> T cursor2VO(Cursor cursor, T t)
	{
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is mapped, into the given t. Errors are printed and give null.
			if (cursor.moveToNext()) {
				return entityConverter.fillFromCursorByColumnSearch(cursor, t);
			}
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * 将Cursor转换为VO
	 *
	 * @param cursor
	 * @param t
	 * @return
	 */
	public <T> List<T> cursor2VOList(Cursor cursor, T t)
	{

		if (cursor == null) {
			// A null cursor gives null, not an empty list, so callers must check both.
			return null;
		}

		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T t_temp;

				t_temp = (T) t.getClass().newInstance();
				t_temp = entityConverter.fillFromCursorByColumnSearch(cursor, t_temp);
				list.add(t_temp);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ERROR @：cursor2VOList");
			// Any row failure drops the whole list and returns null.
			return null;
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 将Cursor转换为VO （带覆盖）
	 *
	 * @param cursor
	 * @param t
	 * @return
	 */
	public <T> List<T> cursor2VOListOverride(Cursor cursor, T t) {

		if (cursor == null) {
			return null;
		}

		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T t_temp;

				t_temp = (T) t.getClass().newInstance();
				// Same as cursor2VOList, but each row goes through the override mapping of the
				// converter.
				t_temp = entityConverter.fillFromCursor(cursor, t_temp);
				list.add(t_temp);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ERROR @：cursor2VOListOverride");
			return null;
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 具体的转换过程
	 *
	 * @param cursor
	 * @param theClass
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	@SuppressWarnings("unchecked")
	private static Object setValues2Fields(Cursor cursor, Class theClass) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException {
		String[] columnNames = cursor.getColumnNames();

		Object tobj = theClass.newInstance();
		// Only public fields are seen, inherited ones included. Primitive types are swapped for
		// their wrappers before the checks.
		for (Field field : theClass.getFields()) {
			Class type = field.getType();
			for (String name : columnNames) {
				// 数据库字段转换为对象
				type = getBasicClass(type);
				// A field that is not basic is filled by recursing over the same cursor row, with
				// its own fields matched against the same columns.
				if (!isBasicType(type))
				{
					field.set(tobj, setValues2Fields(cursor, type));
					break;
				}
				// 字段
				if (name.equalsIgnoreCase(field.getName()))
				{
					// 查找类型
					String columnValue = cursor.getString(cursor.getColumnIndex(name));
					if (columnValue != null) {
						columnValue = (columnValue==null) ? "" : columnValue;
						// The value is built with the wrapper's String constructor. For example,
						// Integer("12") gives 12, and text that does not parse throws.
						Object value = type.getConstructor(String.class).newInstance(columnValue);
						field.setAccessible(true);
						field.set(tobj, value);

					}
					break;
				}
			}
		}
		return tobj;
	}

	/**
	 * String counts as basic here, together with the seven wrapper types.
	 */
	private static boolean isBasicType(Class type) {
		if (type.equals(Integer.class) || type.equals(Long.class) || type.equals(Float.class)
				|| type.equals(Double.class) || type.equals(Boolean.class) || type.equals(Byte.class)
				|| type.equals(Short.class) || type.equals(String.class)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the wrapper for a primitive and any other type unchanged. For example, int.class
	 * gives Integer.class and String.class gives String.class.
	 */
	public static Class<? extends Object> getBasicClass(Class type)
	{
		Class result = basicMap.get(type);
		if (result != null)
		{
			return result;
		}
		return type;
	}

	/**
	 * 取得表的序列值
	 *
	 * @param TABLE_NAME
	 * @return
	 */
	public long getTableSquence(String TABLE_NAME) {
		// sqlite_sequence has rows only for AUTOINCREMENT tables that have had an insert.
		StringBuffer sql = new StringBuffer().append("select  seq from sqlite_sequence WHERE name = ?");
		Cursor cursor = sqliteDatabase.rawQuery(sql.toString(), new String[] { String.valueOf(TABLE_NAME) });
		cursor.moveToFirst();
		boolean flag = cursor.moveToFirst();
		// A table with no sequence row gives 0.
		long sequence = flag ? cursor.getLong(0) : 0;
		cursor.close();
		return sequence;
	}

	/**
	 * 描述：执行SQL语句查询
	 *
	 * @param sql
	 *            ： SQL语句
	 * @param selectionArgs
	 *            ：参数
	 * @return Cursor 类型
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return sqliteDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * 描述：查询表全部记录（没有排序）
	 *
	 * 传入参数：table ： 表名
	 *
	 * @return Cursor 类型
	 */
	public Cursor query(String table) {
		return query(table, (String[]) null);
	}

	/**
	 * 根据ID 查询全部
	 *
	 * @param table
	 * @param ID
	 *            ：当前记录
	 * @return
	 */
	public Cursor query(String table, long ID) {
		// Matches on the column named id; ID is bound as text.
		return query(table, null, " id=?", new String[] { ID + "" });
	}

	/**
	 * 根据条件查询
	 *
	 * @param table
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public Cursor query(String table, String fieldName, long fieldValue) {
		return query(table, null, fieldName + "=?", new String[] { fieldValue + "" }, null);
	}

	/**
	 * 根据条件查询
	 *
	 * @param table
	 * @param fieldName
	 * @param fieldValue
	 * @param orderBy
	 * @return
	 */
	public Cursor query(String table, String fieldName, long fieldValue, String orderBy) {
		return query(table, null, fieldName + "=?", new String[] { fieldValue + "" }, orderBy);
	}

	/**
	 * 描述：查询表全部记录（没有排序）
	 *
	 * 传入参数：table:表名 columns:表里的列
	 *
	 *
	 * @return Cursor 类型
	 */
	public Cursor query(String table, String[] columns) {
		return query(table, columns, null, null, null);
	}

	/**
	 * 描述：查询表全部记录（排序）
	 *
	 * 传入参数：table:表名 orderby:排序字段
	 * @return Cursor 类型
	 */
	public Cursor queryWithOrder(String table, String orderBy) {
		return query(table, null, null, null, orderBy);
	}

	/**
	 * 描述：查询表全部记录（没有排序）
	 *
	 * 传入参数：table:表名 columns:表里的列 selection：条件子句
	 * @return Cursor 类型
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		return query(table, columns, selection, selectionArgs, null);
	}

	/**
	 * 描述：查询表全部记录（排序）
	 *
	 * 传入参数：table:表名 columns:表里的列 selection：条件子句 orderBy:排序字段
	 * @return Cursor 类型
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return sqliteDatabase.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * 描述：查询表（是否过滤相同记录）
	 *
	 * 传入参数：distinct:过滤，true or false table:表名 columns:表里的列 selection：条件子句
	 * selectionArgs：选择参数 groupBy列名 orderby:排序字段 limit 偏移字段
	 *
	 *
	 * @return Cursor 类型
	 */
	public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String limit) {
		// The last argument is sent to SQLiteDatabase as limit, with orderBy set to null.
		return sqliteDatabase.query(distinct, table, columns, selection, selectionArgs, null, null, null, limit);
	}

	/**
	 * 描述：查询表（是否过滤相同记录）
	 *
	 * 传入参数：table:表名 columns:表里的列 selection：条件子句 selectionArgs：选择参数 groupBy列名
	 * orderby:排序字段
	 *
	 *
	 * @return Cursor 类型
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String orderBy) {
		// groupBy and orderBy are passed as SQLiteDatabase's groupBy and orderBy, with no having.
		return sqliteDatabase.query(table, columns, selection, selectionArgs, groupBy, null, orderBy);
	}

	/**
	 * 描述：删除表中的记录（通过id）
	 *
	 * 传入参数：table:表名 id:当前id
	 *
	 * @return 影响的行数。 int类型
	 *
	 */
	public int deleteByKey(String table, long id) {
		// Returns the number of rows deleted, which is 0 when none match.
		return sqliteDatabase.delete(table, " id=?", new String[] { id + "" });
	}

	/**
	 * 描述：删除表记录（根据UUID）
	 *
	 * @param table
	 * @param uuId
	 * @return
	 */
	public int deleteByKeyUUID(String table, String uuId) {
		return sqliteDatabase.delete(table, " uuid=?", new String[] { uuId });
	}

	// ==========================================ORM===============================

	/**
	 * 描述：查询记录条数
	 *
	 * @param table
	 * @param whereClause
	 * @param selectionArgs
	 * @return 记录条数
	 */
	public Long getCount(String table, String whereClause, String[] selectionArgs) {
		// whereClause is required. An empty one leaves a dangling WHERE and the query fails.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + whereClause,
				selectionArgs);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		return count;
	}

	/**
	 * 描述：获取序列值
	 *
	 * @param table
	 * @param primaryKey
	 * @return
	 */
	public long getMaxSquence(String table, String primaryKey) {
		StringBuffer sql = new StringBuffer().append("select max(").append(primaryKey).append(") from ").append(table);
		Cursor cursor = sqliteDatabase.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		boolean flag = cursor.moveToFirst();
		// MAX of an empty table is NULL, and getLong reads that as 0. So 0 comes back both for an
		// empty table and when no row is returned.
		return flag ? cursor.getLong(0) : 0;
	}
}
