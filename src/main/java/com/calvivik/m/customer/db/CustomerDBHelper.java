/*
 * Defines the local SQLite schema for four customer tables and manages it through
 * SQLiteOpenHelper. All constructors chain down to the five-argument one. onCreate builds the four
 * tables on a fresh database. onUpgrade drops all four tables and builds them again, so no stored
 * rows survive a version change.
 */
package com.calvivik.m.customer.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CustomerDBHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本号
     */
    private static final int VERSION = 17;
    private static final String TAG = "CustomerDBHelper";

    //customer_from_contact表建表SQL
    String create_sql_customer_from_contact = "create table if not exists " + "customer_from_contact" + "(" + "uuid" + " varchar, " +
            "customerName" + " varchar, " + "customerUuid" + " varchar, " + "contactName" + " varchar, " +
            "contactRawId" + " varchar, " + "contactSortKey" + " varchar" + ")";

    //customer表建表SQL
    String create_sql_customer = "create table if not exists " + "customer" + "(" + "uuid" + " varchar not null, " +
            "name" + " varchar, " + "sortKeyString" + " varchar, " + "sortKeyChar" + " varchar, " +
            "importContact" + " varchar, " + "lastActiveTime" + " INTEGER" + ")";

    //customer_contact表建表SQL
    String create_sql_customer_contact = "CREATE TABLE customer_contact(" +
            " uuid  VARCHAR2(100) PRIMARY KEY," +
            " id  INTEGER," +
            " ctype  INTEGER NOT NULL DEFAULT 0," +
            " classification  INTEGER," +
            " cvalue  VARCHAR(100) NOT NULL," +
            " customerId  INTEGER," +
            " customerUUId  VARCHAR2(100) NOT NULL," +
            " isDefault  INTEGER DEFAULT 0," +
            " description  VARCHAR(100)," +
            " createTime  DATETIME DEFAULT (datetime())," +
            " lastUpdateTime  DATETIME," +
            " remark  VARCHAR(50)," +
            " ChangeStatus INTEGER NOT NULL DEFAULT 0)";

    //customer_address表建表SQL
    String create_sql_customer_address = "CREATE TABLE customer_address (" +
            "uuid  VARCHAR2(100) PRIMARY KEY NOT NULL, " +
            "customerUUId  VARCHAR2(100) NOT NULL," +
            "\taddressType  INTEGER, " +
            "typeRemark varchar(50), " +
            "countryCode varchar(20), " +
            " province varchar(50), " +
            "city  varchar(50), " +
            "district varchar(50), " +
            "details varchar(500), " +
            "zipCode varchar(10), " +
            "lastUpdateTime DATETIME, " +
            "ChangeStatus INTEGER NOT NULL DEFAULT 0" +
            ")";

    /**
     * The drops use IF EXISTS, so onUpgrade still succeeds when a table was never created.
     */
    String drop_sql_customer_from_contact = "DROP TABLE IF EXISTS customer_from_contact";
    String drop_sql_customer = "DROP TABLE IF EXISTS customer";

    /**
     * The customer_contact and customer_address create statements have no IF NOT EXISTS, so they
     * rely on these two drops having run first.
     */
    String drop_sql_customer_contact = "DROP TABLE IF EXISTS customer_contact";
    String drop_sql_customer_address = "DROP TABLE IF EXISTS customer_address";

    /**
     * Every shorter constructor ends here; a null factory or error handler leaves SQLiteOpenHelper
     * to use its default cursor factory and error handling.
     */
    public CustomerDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Opens the named database at VERSION with default factory and error handler.
     */
    public CustomerDBHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    /**
     * A version lower than the one stored in the file reaches SQLiteOpenHelper's onDowngrade,
     * which this class does not override.
     */
    public CustomerDBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public CustomerDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        this(context, name, factory, version, null);
    }

    /**
     * Called by the platform only for a database file that has no version yet; it creates the
     * tables in the same order that onUpgrade recreates them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create_sql_customer_from_contact);
        db.execSQL(create_sql_customer);
        db.execSQL(create_sql_customer_contact);
        db.execSQL(create_sql_customer_address);
    }

    /**
     * Ignores oldVersion and newVersion: any upgrade, for example from 16 to 17, ends with the
     * same four empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "db onUpgrade");
        /**
         * 数据库升级的时候，删除所有表，然后重新建表
         */
        db.execSQL(drop_sql_customer_from_contact);
        db.execSQL(drop_sql_customer);
        db.execSQL(drop_sql_customer_contact);
        db.execSQL(drop_sql_customer_address);
        // Recreation must follow every drop, because two of these create statements would fail on
        // a table that still exists.
        db.execSQL(create_sql_customer_from_contact);
        db.execSQL(create_sql_customer);
        db.execSQL(create_sql_customer_contact);
        db.execSQL(create_sql_customer_address);
    }
}
