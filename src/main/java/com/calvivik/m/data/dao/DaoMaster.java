/*
 * Sets up the greenDAO database layer. The constructor registers each DAO class with the base
 * master, which keeps one DaoConfig per class in daoConfigMap, and newSession combines that map
 * with the open database to make a DaoSession. The nested helpers plug into Android's
 * SQLiteOpenHelper lifecycle, stamping the database with SCHEMA_VERSION. Create a helper, obtain a
 * database from it, wrap that in a DaoMaster, then open sessions.
 */
package com.calvivik.m.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the base master; raising it makes Android call
     * onUpgrade for databases stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Called by OpenHelper.onCreate with ifNotExists set to true.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {

    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {

    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, true);
        }
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs dropAllTables before onCreate, in that order, with no per-version migration of
            // existing rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class that DaoSession looks up in daoConfigMap must be registered here, or the
        // session constructor fails when it calls clone on a missing entry.
        registerDaoClass(ProposalDao.class);
        registerDaoClass(ProposalDesignDao.class);
        registerDaoClass(ProposalModuleDao.class);
        registerDaoClass(ProposalApplicantDao.class);
        registerDaoClass(ProposalInsurantDao.class);
        registerDaoClass(ProposalFavoriteDao.class);
        registerDaoClass(ProposalHistoryDao.class);
        registerDaoClass(ProposalFolderDao.class);

        registerDaoClass(ProposalProductDao.class);
        registerDaoClass(ProposalHistoryDao.class);
        registerDaoClass(ProposalOperationDao.class);
        registerDaoClass(VProposalCustomerDao.class);
        registerDaoClass(VProposalFolderDao.class);
        registerDaoClass(VProposalProductDao.class);
        registerDaoClass(VProposalFolder2Dao.class);

        registerDaoClass(LabelDao.class);

        registerDaoClass(CorpChannelDao.class);
        registerDaoClass(ViewDemoProCustomerProductDao.class);
        registerDaoClass(ViewDemoProUnionInsurantDao.class);
        registerDaoClass(ViewDemoProDetailDao.class);
        registerDaoClass(UserAuthorDao.class);
        registerDaoClass(ProposalPolicyDao.class);

        registerDaoClass(BeanAccountHistoryDao.class);
        registerDaoClass(BeanCustomerTapeDao.class);
        registerDaoClass(com.calvivik.m.customer.db.CustomerInteractionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the session identity scope; both overloads share this master's database and
        // config map, which DaoSession clones rather than changes.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
