package com.calvivik.m.data.greendao;

import com.calvivik.m.AppContext;

/**
 * The app's one greenDAO 3 session (the cloud download tables), on the database file
 * "ebt_cloud.db" in the app's database folder.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "ebt_cloud.db";

    private static GreenDaoManager instance;

    private final DaoSession session;

    private GreenDaoManager() {
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version rises,
        // so stored rows are lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContext.getContext(), DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized so only one session is built. The first caller opens the database file on its
     * own thread.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
