/*
 * Maps ProposalModule objects to rows of the PROPOSAL_MODULE table through greenDAO's AbstractDao,
 * keyed by a Long _id. createTable and dropTable manage the schema, and bindValues writes an
 * entity into a reused statement. The readKey and readEntity methods read it back from a cursor at
 * a column offset, all in the 12-column order of Properties. The isCustom flag is stored as the
 * integer 1 or 0 and decoded by testing for non-zero, and dates are kept as epoch milliseconds.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "PROPOSAL_MODULE".
 */
public class ProposalModuleDao extends AbstractDao<ProposalModule, Long> {

    /**
     * This name is also written literally in the CREATE and DROP statements below, so a rename
     * must update those strings too.
     */
    public static final String TABLENAME = "PROPOSAL_MODULE";

    /**
     * Ordinal, Java type, field name, key flag and column name of each column. The ordinals are
     * readEntity's cursor offsets and are one less than bindValues' parameter indexes; for example
     * ModuleUpdateTime, ordinal 11, is bound at 12.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property ModuleName = new Property(2, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property ModuleVer = new Property(3, String.class, "moduleVer", false, "MODULE_VER");
        public final static Property CorpId = new Property(4, Integer.class, "corpId", false, "CORP_ID");
        public final static Property ModuleType = new Property(5, int.class, "moduleType", false, "MODULE_TYPE");
        /**
         * IsCustom is a Java boolean kept in an INTEGER NOT NULL column, since SQLite has no
         * boolean type.
         */
        public final static Property IsCustom = new Property(6, boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property ModuleOrder = new Property(7, Integer.class, "moduleOrder", false, "MODULE_ORDER");
        public final static Property SubProducts = new Property(8, String.class, "subProducts", false, "SUB_PRODUCTS");
        public final static Property ModuleContent = new Property(9, String.class, "moduleContent", false, "MODULE_CONTENT");
        public final static Property ModuleCreateTime = new Property(10, Date.class, "moduleCreateTime", false, "MODULE_CREATE_TIME");
        public final static Property ModuleUpdateTime = new Property(11, Date.class, "moduleUpdateTime", false, "MODULE_UPDATE_TIME");
    }


    public ProposalModuleDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed only to the base class; this DAO keeps no field for it.
     */
    public ProposalModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists chooses between CREATE TABLE IF NOT EXISTS, which leaves an existing table
        // alone, and a plain CREATE, which fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_MODULE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'UUID' TEXT ," + // 1: uuid
                "'MODULE_NAME' TEXT ," + // 2: moduleName
                "'MODULE_VER' TEXT ," + // 3: moduleVer
                "'CORP_ID' INTEGER ," + // 4: corpId
                "'MODULE_TYPE' INTEGER NOT NULL ," + // 5: moduleType
                "'IS_CUSTOM' INTEGER NOT NULL ," + // 6: isCustom
                "'MODULE_ORDER' INTEGER ," + // 7: moduleOrder
                "'SUB_PRODUCTS' TEXT ," + // 8: subProducts
                "'MODULE_CONTENT' TEXT ," + // 9: moduleContent
                "'MODULE_CREATE_TIME' INTEGER ," + // 10: moduleCreateTime
                "'MODULE_UPDATE_TIME' INTEGER);"); // 11: moduleUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_MODULE'");
    }

    /**
     * Binds the entity in createTable's column order after clearBindings resets all parameters to
     * NULL. The reset is what makes a skipped null field store NULL rather than the previous
     * entity's value.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalModule entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id is inserted as NULL, and SQLite then assigns the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(3, moduleName);
        }

        String moduleVer = entity.getModuleVer();
        if (moduleVer != null) {
            stmt.bindString(4, moduleVer);
        }

        Integer corpId = entity.getCorpId();
        if (corpId != null) {
            stmt.bindLong(5, corpId);
        }
        // moduleType and isCustom are primitives in NOT NULL columns, so both are bound on every
        // call without a null check.
        stmt.bindLong(6, entity.getModuleType());
        // true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getIsCustom() ? 1L : 0L);

        Integer moduleOrder = entity.getModuleOrder();
        if (moduleOrder != null) {
            stmt.bindLong(8, moduleOrder);
        }

        String subProducts = entity.getSubProducts();
        if (subProducts != null) {
            stmt.bindString(9, subProducts);
        }

        String moduleContent = entity.getModuleContent();
        if (moduleContent != null) {
            stmt.bindString(10, moduleContent);
        }

        Date moduleCreateTime = entity.getModuleCreateTime();
        if (moduleCreateTime != null) {
            // Stored as epoch milliseconds from Date.getTime(), and read back with new Date(long).
            stmt.bindLong(11, moduleCreateTime.getTime());
        }

        Date moduleUpdateTime = entity.getModuleUpdateTime();
        if (moduleUpdateTime != null) {
            stmt.bindLong(12, moduleUpdateTime.getTime());
        }
    }

    /**
     * Returns the _id at offset, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds an entity from 12 columns starting at offset. isCustom reads as true for any non-zero
     * value, so a stored 1, or any other non-zero number written outside this DAO, gives true, and
     * only 0 gives false. moduleType is read directly because its column is NOT NULL.
     */
    @Override
    public ProposalModule readEntity(Cursor cursor, int offset) {
        return new ProposalModule(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleVer
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // corpId
                cursor.getInt(offset + 5), // moduleType
                cursor.getShort(offset + 6) != 0, // isCustom
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // moduleOrder
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subProducts
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // moduleContent
                cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // moduleCreateTime
                cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // moduleUpdateTime
        );
    }

    /**
     * Refreshes an existing entity in place, with the same column layout and decoding as the
     * constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, ProposalModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleVer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCorpId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setModuleType(cursor.getInt(offset + 5));
        entity.setIsCustom(cursor.getShort(offset + 6) != 0);
        entity.setModuleOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSubProducts(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModuleContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModuleCreateTime(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setModuleUpdateTime(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
    }

    /**
     * Stores the row id that SQLite returned from the insert as the entity's id; because _id is
     * the INTEGER PRIMARY KEY, the two are the same value.
     */
    @Override
    protected Long updateKeyAfterInsert(ProposalModule entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(ProposalModule entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells the base class that these entities are modifiable.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
