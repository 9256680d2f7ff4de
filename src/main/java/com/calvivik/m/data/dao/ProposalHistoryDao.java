/*
 * Maps ProposalHistory objects to rows of the PROPOSAL_HISTORY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. createTable and dropTable manage the schema. bindValues writes
 * an entity's fields into a prepared statement, and the readKey and readEntity methods read a row
 * back from a cursor, starting at a column offset the caller gives. All of them, like the
 * Properties list, depend on one fixed 14-column order. After an insert the base class calls
 * updateKeyAfterInsert to store the new row id in the entity, and _queryProposal_ProposalHistorys
 * lists the rows whose PROPOSAL_UUID equals a given value through one lazily built query.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "PROPOSAL_HISTORY".
 */
public class ProposalHistoryDao extends AbstractDao<ProposalHistory, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable; those SQL strings
     * do not read this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "PROPOSAL_HISTORY";

    /**
     * Describes each column for greenDAO queries: ordinal, Java type, field name, primary-key flag
     * and column name. The ordinal is the column's position in createTable and its offset in
     * readEntity, and bindValues binds it at ordinal plus one because SQLite parameters start at
     * 1; for example UserId, ordinal 13, is bound at index 14 and read from offset + 13.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProposalUuid = new Property(1, String.class, "proposalUuid", false, "PROPOSAL_UUID");
        public final static Property ServerId = new Property(2, String.class, "serverId", false, "SERVER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property ShareType = new Property(6, Integer.class, "shareType", false, "SHARE_TYPE");
        /**
         * Stored as an INTEGER of milliseconds since the epoch, the value of Date.getTime(), and
         * rebuilt with new Date(long) when read.
         */
        public final static Property CreateTime = new Property(7, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property PushContact = new Property(8, String.class, "pushContact", false, "PUSH_CONTACT");
        public final static Property PushCustomerUuid = new Property(9, String.class, "pushCustomerUuid", false, "PUSH_CUSTOMER_UUID");
        public final static Property PushCustomerName = new Property(10, String.class, "pushCustomerName", false, "PUSH_CUSTOMER_NAME");
        public final static Property PushUrl = new Property(11, String.class, "pushUrl", false, "PUSH_URL");
        public final static Property PushWeiXinUrl = new Property(12, String.class, "pushWeiXinUrl", false, "PUSH_WEI_XIN_URL");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
    }

    private DaoSession daoSession;

    /**
     * Query used by _queryProposal_ProposalHistorys; it stays null until the first call builds it
     * under the DAO's lock, and is reused after that.
     */
    private Query<ProposalHistory> proposal_proposalhistorysQuery;

    public ProposalHistoryDao(DaoConfig config) {
        super(config);
    }

    public ProposalHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left alone; with false, an existing table makes execSQL throw. _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so it is the SQLite rowid and ids of deleted rows are not
        // handed out again.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_HISTORY' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PROPOSAL_UUID' TEXT ," + // 1: proposalUuid
                "'SERVER_ID' TEXT ," + // 2: serverId
                "'TITLE' TEXT ," + // 3: title
                "'CONTENT' TEXT ," + // 4: content
                "'TYPE' INTEGER ," + // 5: type
                "'SHARE_TYPE' INTEGER ," + // 6: shareType
                "'CREATE_TIME' INTEGER ," + // 7: createTime
                "'PUSH_CONTACT' TEXT ," + // 8: pushContact
                "'PUSH_CUSTOMER_UUID' TEXT ," + // 9: pushCustomerUuid
                "'PUSH_CUSTOMER_NAME' TEXT ," + // 10: pushCustomerName
                "'PUSH_URL' TEXT ," + // 11: pushUrl
                "'PUSH_WEI_XIN_URL' TEXT ," + // 12: pushWeiXinUrl
                "'USER_ID' TEXT);"); // 13: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw; with true
        // the call does nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_HISTORY'");
    }

    /**
     * Fills the insert or update statement in createTable's column order, with parameter n holding
     * the column whose ordinal is n - 1. clearBindings runs first because the statement is reused
     * across entities. A null field is simply not bound, so without the reset it would keep the
     * previous entity's value instead of becoming NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and inserting NULL into the INTEGER PRIMARY KEY
        // column makes SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String proposalUuid = entity.getProposalUuid();
        if (proposalUuid != null) {
            stmt.bindString(2, proposalUuid);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        Integer type = entity.getType();
        // Integer values are widened to long because SQLiteStatement binds only 64-bit integers.
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(7, shareType);
        }

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // A Date is written as its epoch milliseconds; for example new Date(1000) is stored as
            // 1000.
            stmt.bindLong(8, createTime.getTime());
        }

        String pushContact = entity.getPushContact();
        if (pushContact != null) {
            stmt.bindString(9, pushContact);
        }

        String pushCustomerUuid = entity.getPushCustomerUuid();
        if (pushCustomerUuid != null) {
            stmt.bindString(10, pushCustomerUuid);
        }

        String pushCustomerName = entity.getPushCustomerName();
        if (pushCustomerName != null) {
            stmt.bindString(11, pushCustomerName);
        }

        String pushUrl = entity.getPushUrl();
        if (pushUrl != null) {
            stmt.bindString(12, pushUrl);
        }

        String pushWeiXinUrl = entity.getPushWeiXinUrl();
        if (pushWeiXinUrl != null) {
            stmt.bindString(13, pushWeiXinUrl);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
    }

    /**
     * Offset is the index of this entity's first column in the cursor, 0 for a plain select of
     * this table; a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from 14 consecutive columns starting at offset, in Properties order.
     * With offset 5, for example, id comes from column 5 and userId from column 18. Every field is
     * an object type, so each column is checked with isNull and SQL NULL becomes Java null.
     */
    @Override
    public ProposalHistory readEntity(Cursor cursor, int offset) {
        return new ProposalHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // proposalUuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // shareType
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pushContact
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pushCustomerUuid
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pushCustomerName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pushUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pushWeiXinUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // userId
        );
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, using the same column
     * layout as the constructor-based readEntity above; a column change has to be made in both.
     */
    @Override
    public void readEntity(Cursor cursor, ProposalHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProposalUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setShareType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setPushContact(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPushCustomerUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPushCustomerName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPushUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPushWeiXinUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * The base class calls this after an insert and passes the row id SQLite returned. Because _id
     * is the INTEGER PRIMARY KEY, that row id is the new _id, and storing it lets later update and
     * delete calls find the row.
     */
    @Override
    protected Long updateKeyAfterInsert(ProposalHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, whose id is still null.
     */
    @Override
    public Long getKey(ProposalHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells the base class that entities of this type may be changed and written
     * back.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProposalHistory> _queryProposal_ProposalHistorys(String proposalUuid) {
        // The query is built only once; the lock stops two threads that both see null from each
        // building their own copy.
        synchronized (this) {
            if (proposal_proposalhistorysQuery == null) {
                QueryBuilder<ProposalHistory> queryBuilder = queryBuilder();
                // eq(null) only sets up the PROPOSAL_UUID = ? condition; the real value is
                // supplied on each call by setParameter(0, ...).
                queryBuilder.where(Properties.ProposalUuid.eq(null));
                proposal_proposalhistorysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so the parameter set
        // next cannot change the value seen by the same query running on another thread.
        Query<ProposalHistory> query = proposal_proposalhistorysQuery.forCurrentThread();
        query.setParameter(0, proposalUuid);
        return query.list();
    }
}
