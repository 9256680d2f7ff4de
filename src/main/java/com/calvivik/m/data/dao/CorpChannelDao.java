/*
 * Maps CorpChannel objects to a nine-column SQLite table whose key is an autoincrementing integer
 * _id, via greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues writes
 * an entity's fields as statement parameters, the readEntity methods rebuild entities from cursor
 * rows, and updateKeyAfterInsert hands the generated id back to the entity. Unlike a
 * caller-supplied text key, the key here can come from the database. Field position n is
 * Properties ordinal n, cursor offset n and bind index n + 1 throughout.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.CorpChannel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * DAO for table "CORP_CHANNEL".
 */
public class CorpChannelDao extends AbstractDao<CorpChannel, Long> {

    public static final String TABLENAME = "CORP_CHANNEL";

    public static class Properties {
        /**
         * Only Id is the primary key and it maps to the _id column; the other properties are plain
         * columns, including IsCopChannel, whose property name keeps its capital I.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelID = new Property(1, String.class, "channelID", false, "CHANNEL_ID");
        public final static Property CoprtCode = new Property(2, String.class, "coprtCode", false, "COPRT_CODE");
        public final static Property ParentID = new Property(3, String.class, "parentID", false, "PARENT_ID");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        /**
         * Stored as TEXT, unlike IsCopChannel, so this flag is kept as whatever string the entity
         * holds.
         */
        public final static Property IsLeafCode = new Property(5, String.class, "isLeafCode", false, "IS_LEAF_CODE");
        public final static Property Category = new Property(6, String.class, "category", false, "CATEGORY");
        public final static Property ValCode = new Property(7, String.class, "valCode", false, "VAL_CODE");
        public final static Property IsCopChannel = new Property(8, Boolean.class, "IsCopChannel", false, "IS_COP_CHANNEL");
    }


    public CorpChannelDao(DaoConfig config) {
        super(config);
    }

    public CorpChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign an _id above any used before in this table when none
        // is bound.
        db.execSQL("CREATE TABLE " + constraint + "'CORP_CHANNEL' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CHANNEL_ID' TEXT ," + // 1: channelID
                "'COPRT_CODE' TEXT ," + // 2: coprtCode
                "'PARENT_ID' TEXT ," + // 3: parentID
                "'CHANNEL_NAME' TEXT ," + // 4: channelName
                "'IS_LEAF_CODE' TEXT ," + // 5: isLeafCode
                "'CATEGORY' TEXT ," + // 6: category
                "'VAL_CODE' TEXT ," + // 7: valCode
                "'IS_COP_CHANNEL' INTEGER);"); // 8: IsCopChannel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CORP_CHANNEL'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CorpChannel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the parameter unbound, which lets SQLite generate the key on
            // insert; a non-null id is written as given.
            stmt.bindLong(1, id);
        }

        String channelID = entity.getChannelID();
        if (channelID != null) {
            stmt.bindString(2, channelID);
        }

        String coprtCode = entity.getCoprtCode();
        if (coprtCode != null) {
            stmt.bindString(3, coprtCode);
        }

        String parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindString(4, parentID);
        }

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }

        String isLeafCode = entity.getIsLeafCode();
        if (isLeafCode != null) {
            stmt.bindString(6, isLeafCode);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(7, category);
        }

        String valCode = entity.getValCode();
        if (valCode != null) {
            stmt.bindString(8, valCode);
        }

        Boolean IsCopChannel = entity.getIsCopChannel();
        if (IsCopChannel != null) {
            // True and false are stored as 1 and 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(9, IsCopChannel ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the key's offset, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CorpChannel readEntity(Cursor cursor, int offset) {
        return new CorpChannel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coprtCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isLeafCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // valCode
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // IsCopChannel
        );
    }

    @Override
    public void readEntity(Cursor cursor, CorpChannel entity, int offset) {
        // Sets each field, id included, from the row and writes null for NULL columns, so the
        // entity ends up matching the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoprtCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsLeafCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setValCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsCopChannel(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CorpChannel entity, long rowId) {
        // Writing the rowId into the entity is what gives a newly inserted CorpChannel its
        // generated id; for an INTEGER PRIMARY KEY the rowId and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CorpChannel entity) {
        // Gives null both for a null entity and for an entity whose id has not been set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
