/*
 * Wraps one shared SQLiteDatabase behind a lazily created singleton and offers helpers that build
 * or forward queries, updates, deletes and transaction calls. open and close are reference
 * counted: the file is opened on the first open and closed on the matching last close, together
 * with the last cursor held in the cursor field, so every open needs exactly one close. Only
 * getInstance, getDatabase, open and close are synchronized. The other helpers call the database
 * field directly, so open must have succeeded before they are used.
 */
package com.calvivik.util.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static DatabaseManager instance;
    private SQLiteDatabase database = null;

    /**
     * Counts outstanding opens; the file opens only when the count goes from 0 to 1 and closes
     * only when it returns to 0, so close must never outnumber open.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * The last cursor returned by queryFirst, queryFirstOrdered or queryWithAndColumns; each of
     * those calls replaces it, and the final close closes whichever cursor is held.
     */
    private Cursor cursor = null;

    public static synchronized DatabaseManager getInstance() {
        if(instance == null){
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase(){
        return database;
    }

    public synchronized void open(File dbFile){
        // A null file leaves the count unchanged.
        if(dbFile == null){
            return;
        }

        // For example, open, open, close leaves the count at 1 and the database open; a second
        // close brings the count to 0 and closes it.
        if(1 == openCount.incrementAndGet()){
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
    }

    public synchronized void close(){
        if(0 == openCount.decrementAndGet()){
            if(cursor != null) {
                cursor.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns 0 when an exception is caught, whereas SQLiteDatabase.insert reports a failed insert
     * as -1, so callers may see either value.
     */
    public long insert(String tableName,String nullField,ContentValues cv){
        long result = 0;
        try{
            result = database.insert(tableName,nullField,cv);
        }catch (Exception e){
            System.out.println(e.getMessage());
            Log.d("Databasehelper---->insert","");
        }
        return result;
    }

    public long deleteByIdColumn(String tableName,String idColumn,long id){
        long result = -1;
        try{
            // The long id is concatenated into the clause, so the text is always numeric; the
            // result is -1 if the delete throws, and otherwise the number of rows removed.
            result = database.delete(tableName, idColumn + " = " + id, null);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("EBT-delete","删除失败");
        }
        return result;
    }

    public Cursor queryByIntColumn(String table, String columnName, int value, String[] retColumns){
        // The int value is written into the clause directly rather than bound as an argument.
        return database.query(table, retColumns, columnName + " = " + value, null, null, null, null);
    }

    public Cursor queryFirst(String table, String[] retColumns){
        // The cursor is not closed here: it is stored in the field, replacing any earlier one, and
        // left on its first row if one exists.
        cursor = database.query(table, retColumns, null, null,null,null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor queryFirstOrdered(String table, String[] retColumns, String orderColumn){
        cursor = database.query(table, retColumns, null, null,null,null, orderColumn);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     *
     * @param table
     * @param columns
     * @param whereArgs 与column一一对应的数组，每一个元素与其对应的column的值
     * @return : 如果没有查出数据，cursor为空，需要判断
     */
    public Cursor queryWithAndColumns(String table, String[] columns,String[] whereArgs,String[] retColumns, String orderBy,String limit) throws Exception{
        try {
            // 查询是columns后面需要接 “= ？”的格式，代表对应查询key的值，然后把值通过whereArg传入
            StringBuffer wherebuf = new StringBuffer();
            // For example, columns {"a","b"} build "a = ? and b = ?"; whereArgs must hold one
            // value per column, in the same order.
            for(int i = 0;i < columns.length; i ++){
                wherebuf.append(columns[i]);
                wherebuf.append(" = ?");
                //如果不是最后一个字段就加上 and
                if(i != columns.length - 1){
                    wherebuf.append(" and ");
                }
            }

            // The leading true makes this a DISTINCT query; the cursor is stored in the field and
            // moved to its first row.
            cursor = database.query(true,table, retColumns, wherebuf.toString(), whereArgs,null,null,orderBy,limit);
            cursor.moveToFirst();

        }catch (Exception e){
            // Rethrows the exception unchanged, so failures reach the caller, as the throws clause
            // declares.
            throw e;
        }

        return cursor;
    }

    /**
     * 带AND查询的更新
     * @param table
     * @param columns
     * @param whereArgs
     * @param values
     * @return
     */
    public boolean updateWithAndColumns(String table, String[] columns,String[] whereArgs,ContentValues values){
        boolean isSuccess = false;
        try {

            StringBuffer wherebuf = new StringBuffer();
            // Builds the same "col = ? and ..." clause as queryWithAndColumns.
            for(int j = 0;j < columns.length; j ++){
                wherebuf.append(columns[j]);
                wherebuf.append(" = ?");
                //如果不是最后一个字段就加上 and
                if(j != columns.length - 1){
                    wherebuf.append(" and ");
                }
            }
            String where = wherebuf.toString();
            int row = database.update(table,values,where,whereArgs);

            // true only when at least one row changed; zero matching rows and a caught exception
            // both give false.
            if(row > 0){
                isSuccess = true;
            }
        }catch (Exception e){
            Log.e("EBT-db", "更新失败\n"+ e.getMessage());
        }

        return isSuccess;
    }







    /**
     *
     * @param table 表名
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public int update(String table, ContentValues values, String whereClause,String[] whereArgs){
        return database.update(table,values,whereClause,whereArgs);
    }

    public int deleteWhere(String table,String whereClause, String[] whereArgs){
        return database.delete(table,whereClause,whereArgs);
    }

    public void execSql(String sql) {
        database.execSQL(sql);
    }

    public void execSqlWithArgs(String sql,Object[] args){
        database.execSQL(sql,args);
    }

    public void beginTransaction(){
        database.beginTransaction();
    }

    /**
     * 提交事务
     */
    public void commitTransaction(){
        // Marks the transaction successful and then ends it, so the work done since
        // beginTransaction is committed.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }

    public void endTransaction(){
        database.endTransaction();
    }

    /**
     * 回滚事务
     */
    public void rollbackTransaction(){
        // Ending a transaction that was never marked successful makes SQLite roll it back.
        database.endTransaction();
    }

    public Long queryLongValue(String sql){
        Long value = null;
        // Reads column 0 of the first row, so the query must return at least one row.
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        value = cursor.getLong(0);
        cursor.close();
        return value;
    }

    /**
     * @description 获得最后插入数据库表单的id
     * @param tableName : 表名
     * @return
     */
    public long getSequenceNumber(String tableName){

        long seq = 0;
        Cursor cursor = null;
        StringBuffer sql = new StringBuffer();
        // sqlite_sequence only has rows for tables declared with AUTOINCREMENT; any other table,
        // or one with no inserts yet, gives 0.
        sql.append("select  seq from sqlite_sequence WHERE name = ?");
        cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(tableName) });
        cursor.moveToFirst();
        if(cursor.moveToFirst()){
            seq = cursor.getLong(0);
        }
        cursor.close();
        return  seq;
    }
    /**
     * 通过SQL语句查询数据库
     * @param sql
     * @param selectionArgs
     * @return
     */
    public Cursor rawQuery(String sql,String[] selectionArgs){
        return database.rawQuery(sql, selectionArgs);
    }

    /**
     * 通过表格名称来查询信息
     * @param tableName
     * @return
     */
    public Cursor queryAll(String tableName) {
        return queryColumns(tableName, null);
    }

    /**
     * 通过id来查询信息
     * @param tableName
     * @param id
     * @return
     */
    public Cursor queryById(String tableName, long id) {
        // Assumes the table has a column named id; the long is bound as a string argument.
        return queryWhere(tableName, null, " id=?",new String[] { id + "" });
    }

    /**
     * 根据单个条件，查询单个结果
     * @param tableName
     * @param columnName
     * @param id
     * @return
     */
    public Cursor queryByColumn(String tableName,String columnName,long id){
        // Returns a cursor over every matching row, unordered.
        return queryWhereOrdered(tableName, null, columnName + "=?",new String[] { id +""},null);
    }

    /**
     * 根据单个条件，查询结果后排序
     * @param tableName
     * @param columnName
     * @param id
     * @param orderBy
     * @return
     */
    public Cursor queryByColumnOrdered(String tableName,String columnName,long id,String orderBy){
        return queryWhereOrdered(tableName, null, columnName + "=?",new String[] { id +""},orderBy);
    }

    /**
     * 通过表格名称和列名称来查询信息
     * @param tableName
     * @param columns
     * @return
     */
    public Cursor queryColumns(String tableName, String[] columns) {
        return queryWhereOrdered(tableName, columns, null, null, null);
    }

    /**
     * 通过表名查询并排序
     * @param tableName
     * @param orderBy
     * @return
     */
    public Cursor queryOrdered(String tableName,String orderBy){
        return queryWhereOrdered(tableName, null, null,null,orderBy);
    }

    public Cursor queryWhere(String tableName, String[] columns,
                          String selection, String[] args) {
        return queryWhereOrdered(tableName, columns, selection, args, null);
    }

    public Cursor queryWhereOrdered(String tableName, String[] columns,
                          String selection, String[] args, String orderBy){
        // The queryAll through queryWhere helpers all end here; null columns selects every column,
        // and a null selection returns every row.
        return database.query(tableName, columns, selection, args, null, null,
                orderBy);
    }

    /**
     * 通过id删除记录
     * @param tableName
     * @param id
     * @return
     */
    public int deleteById(String tableName,long id){
        // Like queryById, this needs a column named id; returns the number of rows deleted.
        return database.delete(tableName, " id=?", new String[] {id + ""});
    }


    /**
     * 通过指定参数统计行数
     * @param tableName
     * @param where
     * @param args
     * @return
     */
    public Long countRows(String tableName,String where,String [] args){
        Long result = null;
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT COUNT(*) FROM ");
        // where is appended after WHERE exactly as given, so it must be a non-empty condition; for
        // example, "state=?" with args {"1"} counts rows whose state is 1.
        sql.append(tableName).append(" WHERE ").append(where);
        Cursor cursor = database.rawQuery(sql.toString(), args);
        cursor.moveToFirst();
        // COUNT(*) returns exactly one row, so the first row always exists.
        result = cursor.getLong(0);
        cursor.close();
        return result;
    }
}
