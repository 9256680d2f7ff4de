/*
 * Maps BeanAccountHistory objects to rows of a four-column SQLite table keyed by a text UUID,
 * through the greenDAO AbstractDao base class. The static createTable and dropTable manage the
 * schema, bindValues turns an entity into statement parameters for writes, and readKey and the
 * readEntity methods turn cursor rows back into keys and entities. Property ordinals, column
 * order, cursor offsets and bind indexes minus one all line up, so adding or reordering a column
 * means changing each of them together.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.BeanAccountHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "BEAN_ACCOUNT_HISTORY".
 */
public class BeanAccountHistoryDao extends AbstractDao<BeanAccountHistory, String> {

    public static final String TABLENAME = "BEAN_ACCOUNT_HISTORY";

    /**
     * Each ordinal is the column's position within a row, matching the offsets used when reading;
     * only Uuid is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property AccountName = new Property(1, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property LoginSucceed = new Property(2, Boolean.class, "loginSucceed", false, "LOGIN_SUCCEED");
        public final static Property LoginTime = new Property(3, Date.class, "loginTime", false, "LOGIN_TIME");
    }


    public BeanAccountHistoryDao(DaoConfig config) {
        super(config);
    }

    public BeanAccountHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'BEAN_ACCOUNT_HISTORY' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'ACCOUNT_NAME' TEXT ," + // 1: accountName
                "'LOGIN_SUCCEED' INTEGER ," + // 2: loginSucceed
                "'LOGIN_TIME' INTEGER);"); // 3: loginTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEAN_ACCOUNT_HISTORY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BeanAccountHistory entity) {
        // Clearing first makes every field skipped below a SQL NULL rather than a value left from
        // an earlier binding on this statement.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid stays unbound, so the NOT NULL primary key makes the insert fail.
            stmt.bindString(1, uuid);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }

        Boolean loginSucceed = entity.getLoginSucceed();
        if (loginSucceed != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column.
            stmt.bindLong(3, loginSucceed ? 1L : 0L);
        }

        Date loginTime = entity.getLoginTime();
        if (loginTime != null) {
            // Stored as milliseconds since the epoch, the value Date.getTime gives, and rebuilt
            // with new Date when read.
            stmt.bindLong(4, loginTime.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BeanAccountHistory readEntity(Cursor cursor, int offset) {
        // Any nonzero LOGIN_SUCCEED reads back as true, and a NULL column in any position gives a
        // null field rather than a default value.
        return new BeanAccountHistory(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountName
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // loginSucceed
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // loginTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, BeanAccountHistory entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginSucceed(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setLoginTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected String updateKeyAfterInsert(BeanAccountHistory entity, long rowId) {
        // The key is the entity's own UUID, so the SQLite rowId of the new row is ignored.
        return entity.getUuid();
    }

    @Override
    public String getKey(BeanAccountHistory entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
