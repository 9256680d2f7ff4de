/*
 * Maps BeanCustomerTape objects to a six-column SQLite table keyed by a text UUID, through
 * greenDAO's AbstractDao. createTable and dropTable handle the schema, bindValues turns an entity
 * into statement parameters, and readKey and both readEntity methods rebuild keys and entities
 * from a cursor row starting at a given offset. Each field keeps the same position everywhere:
 * Properties ordinal and cursor offset n, bind index n + 1. A column change must therefore be made
 * in all of these places.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.BeanCustomerTape;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "BEAN_CUSTOMER_TAPE".
 */
public class BeanCustomerTapeDao extends AbstractDao<BeanCustomerTape, String> {

    public static final String TABLENAME = "BEAN_CUSTOMER_TAPE";

    /**
     * Ordinals follow the column order of createTable; Uuid is the only primary key, and NoteUuid
     * and ServerId are plain text columns with no constraint tying them to other tables.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property NoteUuid = new Property(1, String.class, "noteUuid", false, "NOTE_UUID");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property ServerId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property CreateTime = new Property(4, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property TapeDuration = new Property(5, Integer.class, "tapeDuration", false, "TAPE_DURATION");
    }


    public BeanCustomerTapeDao(DaoConfig config) {
        super(config);
    }

    public BeanCustomerTapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement does nothing on an existing table, so a changed
        // column list here does not alter a table already created.
        db.execSQL("CREATE TABLE " + constraint + "'BEAN_CUSTOMER_TAPE' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'NOTE_UUID' TEXT ," + // 1: noteUuid
                "'FILE_PATH' TEXT ," + // 2: filePath
                "'SERVER_ID' TEXT ," + // 3: serverId
                "'CREATE_TIME' INTEGER ," + // 4: createTime
                "'TAPE_DURATION' INTEGER);"); // 5: tapeDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEAN_CUSTOMER_TAPE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BeanCustomerTape entity) {
        // Without this, a field that is null now but was set for an earlier entity bound to this
        // statement would keep that earlier value.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String noteUuid = entity.getNoteUuid();
        if (noteUuid != null) {
            stmt.bindString(2, noteUuid);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates go in as epoch milliseconds in an INTEGER column.
            stmt.bindLong(5, createTime.getTime());
        }

        Integer tapeDuration = entity.getTapeDuration();
        if (tapeDuration != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(6, tapeDuration);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the UUID at the key's offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BeanCustomerTape readEntity(Cursor cursor, int offset) {
        return new BeanCustomerTape(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // noteUuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // createTime
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // tapeDuration
        );
    }

    @Override
    public void readEntity(Cursor cursor, BeanCustomerTape entity, int offset) {
        // Overwrites every field of the given entity, setting null where the column is NULL, so no
        // value from before survives.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNoteUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setTapeDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected String updateKeyAfterInsert(BeanCustomerTape entity, long rowId) {
        // The UUID is supplied by the entity, so the rowId SQLite assigns is not used as the key.
        return entity.getUuid();
    }

    @Override
    public String getKey(BeanCustomerTape entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
