/*
 * Maps Label objects to rows of the LABEL table for greenDAO. Each entry in Properties fixes a
 * field's column position, and that position is shared by the CREATE statement, by bindValues,
 * which writes a Label into a statement, and by the readEntity overloads, which build or refill a
 * Label from a cursor. The base AbstractDao drives these methods and tracks the Long primary key
 * through readKey, getKey and updateKeyAfterInsert.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.Label;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class LabelDao extends AbstractDao<Label, Long> {

    public static final String TABLENAME = "LABEL";

    /**
     * Ordinal n is column n: bindValues binds it to parameter n+1 and readEntity reads cursor
     * column offset+n, so reordering entries needs matching changes in all three places.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Selected = new Property(3, Boolean.class, "selected", false, "SELECTED");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Version = new Property(5, Date.class, "version", false, "VERSION");
        public final static Property Custom = new Property(6, Boolean.class, "custom", false, "CUSTOM");
        public final static Property Deleted = new Property(7, Boolean.class, "deleted", false, "DELETED");
    }

    public LabelDao(DaoConfig config) {
        super(config);
    }

    public LabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS 'LABEL', so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and COLOR are NOT NULL, which matches bindValues and readEntity treating them as
        // always present; booleans and VERSION are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT NOT NULL ," + // 1: name
                "'COLOR' TEXT NOT NULL ," + // 2: color
                "'SELECTED' INTEGER," + // 3: selected
                "'USER_ID' TEXT," + // 4: userId
                "'VERSION' INTEGER," + // 5: version
                "'CUSTOM' INTEGER," + // 6: custom
                "'DELETED' INTEGER" + // 7: deleted
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Label entity) {
        // Statements are reused by the base class, so old bindings are cleared first; any
        // parameter left unbound below then goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check; Android's bindString throws IllegalArgumentException for
        // null, so a Label needs a name and a color before it is saved.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getColor());

        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(4, selected ? 1l: 0l);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        Date version = entity.getVersion();
        if (version != null) {
            // Stored as milliseconds since the epoch: a Date of 1000 ms is written as 1000 and
            // read back as new Date(1000).
            stmt.bindLong(6, version.getTime());
        }

        Boolean custom = entity.getCustom();
        if (custom != null) {
            stmt.bindLong(7, custom ? 1l: 0l);
        }

        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(8, deleted ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Label readEntity(Cursor cursor, int offset) {
        // offset is where Label's columns begin in the cursor: 0 for a plain LABEL query, and
        // higher when other columns come first. A stored 0 reads back as false, any other number
        // as true, and NULL as null.
        Label entity = new Label(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getString(offset + 2), // color
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // selected
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // version
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // custom
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // deleted

        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Label entity, int offset) {
        // Refills an existing Label in place, using the same column mapping as the two-argument
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setColor(cursor.getString(offset + 2));
        entity.setSelected(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setCustom(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDeleted(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);

    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Label entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity; that rowid is its _id because the
        // column is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Label entity) {
        // Gives null both for a null entity and for one whose id has not been set yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
