/*
 * Maps CustomerInteraction entities to the customer_interaction SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Column order is fixed in three places that must agree: the
 * Properties ordinals, the CREATE TABLE statement, and the bind and cursor indexes. A property
 * with ordinal n binds at position n+1 and is read at offset+n. AbstractDao calls bindValues for
 * writes, readEntity and readKey for loads, and updateKeyAfterInsert to copy the new row id back.
 * queryCustomerInteractions adds a cached, parameterised lookup on the uuid column.
 */
package com.calvivik.m.customer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "customer_interaction".
 */
public class CustomerInteractionDao extends AbstractDao<CustomerInteraction, Long> {

    public static final String TABLENAME = "customer_interaction";

    /**
     * Properties of entity CustomerInteraction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is marked as the primary key by the fourth argument. The ordinals are the
         * column indexes that bindValues and readEntity use, so moving a property means changing
         * all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "uuid");
        public final static Property Category = new Property(2, Integer.class, "category", false, "category");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property ChangeStatus = new Property(4, Integer.class, "ChangeStatus", false, "ChangeStatus");
        public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "updateTime");
        public final static Property UserIdentity = new Property(6, String.class, "userIdentity", false, "userIdentity");
        public final static Property CustomerUuid = new Property(7, String.class, "customerUuid", false, "customerUuid");
    }

    /**
     * Built once, on the first call to queryCustomerInteractions, and reused after that; creation
     * is guarded by synchronizing on this DAO.
     */
    private Query<CustomerInteraction> customerInteractionQuery;

    public CustomerInteractionDao(DaoConfig config) {
        super(config);
    }

    public CustomerInteractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that
        // leaves id unbound gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'customer_interaction' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'uuid' TEXT," + // 1: uuid
                "'category' INTEGER," + // 2: category
                "'description' TEXT," + // 3: description
                "'ChangeStatus' INTEGER," + // 4: ChangeStatus
                "'updateTime' INTEGER," + // 5: updateTime
                "'userIdentity' TEXT," + // 6: userIdentity
                "'customerUuid' TEXT);"); // 7: customerUuid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'customer_interaction'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerInteraction entity) {
        // The statement is reused between rows, so old bindings are cleared first; each null field
        // is then skipped and stays SQL NULL. For example, id null, uuid "u1" and category 3 binds
        // only position 2 to "u1" and position 3 to 3.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(3, category);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Integer ChangeStatus = entity.getChangeStatus();
        if (ChangeStatus != null) {
            stmt.bindLong(5, ChangeStatus);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }

        String userIdentity = entity.getUserIdentity();
        if (userIdentity != null) {
            stmt.bindString(7, userIdentity);
        }

        String customerUuid = entity.getCustomerUuid();
        if (customerUuid != null) {
            stmt.bindString(8, customerUuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds id; a NULL there yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomerInteraction readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so that an SQL NULL becomes a Java null instead
        // of whatever the primitive getter returns.
        CustomerInteraction entity = new CustomerInteraction( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // category
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ChangeStatus
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updateTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userIdentity
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // customerUuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomerInteraction entity, int offset) {
        // Same column-to-field mapping as the constructor form above, but writes into an existing
        // entity, so the same object is refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChangeStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserIdentity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustomerUuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(CustomerInteraction entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomerInteraction entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns every row whose uuid column equals the argument. The query is built once with a null
     * placeholder as parameter 0, which setParameter replaces on each call.
     */
    public List<CustomerInteraction> queryCustomerInteractions(String CustomerUuid) {
        synchronized (this) {
            if (customerInteractionQuery == null) {
                QueryBuilder<CustomerInteraction> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Uuid.eq(null));
                customerInteractionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a Query instance tied to the calling thread, so setting the
        // parameter here does not disturb a concurrent call on another thread.
        Query<CustomerInteraction> query = customerInteractionQuery.forCurrentThread();
        query.setParameter(0, CustomerUuid);
        return query.list();
    }

}
