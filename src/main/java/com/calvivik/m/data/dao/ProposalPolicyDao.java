/*
 * Stores ProposalPolicy rows, each linking a proposal uuid to a policy uuid with the policy's name
 * and two dates, and loads all policies of one proposal. AbstractDao drives the per-row methods:
 * bindValues turns an object into statement parameters, readKey and the readEntity pair turn a
 * cursor row back, and updateKeyAfterInsert stores the new row id. Dates live in INTEGER columns
 * as epoch milliseconds, so bindValues converts with getTime and readEntity with new Date(long).
 * _queryProposal_ProposalPolicys builds its query once and reuses it on every call and thread.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalPolicy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "PROPOSAL_POLICY".
 */
public class ProposalPolicyDao extends AbstractDao<ProposalPolicy, Long> {

    public static final String TABLENAME = "PROPOSAL_POLICY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column the to-many query below filters on.
         */
        public final static Property ProposalUuid = new Property(1, String.class, "proposalUuid", false, "PROPOSAL_UUID");
        public final static Property PolicyUuid = new Property(2, String.class, "policyUuid", false, "POLICY_UUID");
        public final static Property PolicyName = new Property(3, String.class, "policyName", false, "POLICY_NAME");
        /**
         * Date properties map to INTEGER columns holding epoch milliseconds.
         */
        public final static Property PolicyCreateDate = new Property(4, Date.class, "policyCreateDate", false, "POLICY_CREATE_DATE");
        public final static Property PolicyUpdateDate = new Property(5, Date.class, "policyUpdateDate", false, "POLICY_UPDATE_DATE");
    }

    private DaoSession daoSession;

    /**
     * Built lazily on first use, then shared by all later calls; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<ProposalPolicy> proposal_proposalpolicysQuery;

    public ProposalPolicyDao(DaoConfig config) {
        super(config);
    }

    public ProposalPolicyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint; the uuid, name and date columns accept NULL, matching the
        // null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_POLICY' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PROPOSAL_UUID' TEXT ," + // 1: proposalUuid
                "'POLICY_UUID' TEXT ," + // 2: policyUuid
                "'POLICY_NAME' TEXT ," + // 3: policyName
                "'POLICY_CREATE_DATE' INTEGER ," + // 4: policyCreateDate
                "'POLICY_UPDATE_DATE' INTEGER);"); // 5: policyUpdateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_POLICY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalPolicy entity) {
        // Each field below is bound only when non-null; clearing first makes every skipped
        // parameter NULL instead of a value left from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String proposalUuid = entity.getProposalUuid();
        if (proposalUuid != null) {
            stmt.bindString(2, proposalUuid);
        }

        String policyUuid = entity.getPolicyUuid();
        if (policyUuid != null) {
            stmt.bindString(3, policyUuid);
        }

        String policyName = entity.getPolicyName();
        if (policyName != null) {
            stmt.bindString(4, policyName);
        }

        Date policyCreateDate = entity.getPolicyCreateDate();
        if (policyCreateDate != null) {
            // Example: a Date whose getTime() is 1500 is stored as 1500 and read back by
            // readEntity as new Date(1500), an equal but new object.
            stmt.bindLong(5, policyCreateDate.getTime());
        }

        Date policyUpdateDate = entity.getPolicyUpdateDate();
        if (policyUpdateDate != null) {
            stmt.bindLong(6, policyUpdateDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalPolicy readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which here is column ordinals 0
        // to 5; a NULL column becomes a null field, never a zero date.
        return new ProposalPolicy(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // proposalUuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // policyUuid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // policyName
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // policyCreateDate
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // policyUpdateDate
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProposalPolicy entity, int offset) {
        // Refills an existing object in place and sets every field, null ones included, so no
        // value from a row read earlier survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProposalUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPolicyUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPolicyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPolicyCreateDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setPolicyUpdateDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected Long updateKeyAfterInsert(ProposalPolicy entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalPolicy entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProposalPolicy> _queryProposal_ProposalPolicys(String proposalUuid) {
        // Synchronizing makes concurrent first calls build the query only once.
        synchronized (this) {
            if (proposal_proposalpolicysQuery == null) {
                QueryBuilder<ProposalPolicy> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real uuid is set on each call below, so
                // one built query serves every proposal.
                queryBuilder.where(Properties.ProposalUuid.eq(null));
                proposal_proposalpolicysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot disturb a call running on another thread.
        Query<ProposalPolicy> query = proposal_proposalpolicysQuery.forCurrentThread();
        query.setParameter(0, proposalUuid);
        // An empty list when no row carries this proposal uuid.
        return query.list();
    }
}
