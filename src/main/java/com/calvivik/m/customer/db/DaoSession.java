/*
 * Holds one CustomerInteractionDao per session. The constructor clones that DAO's config, gives
 * the clone an identity scope of the requested type, builds the DAO on it and registers it for
 * CustomerInteraction.
 */
package com.calvivik.m.customer.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig customerInteractionDaoConfig;

    private final CustomerInteractionDao customerInteractionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope its own rather than sharing it with other
        // sessions built from the same map.
        customerInteractionDaoConfig = daoConfigMap.get(CustomerInteractionDao.class).clone();
        customerInteractionDaoConfig.initIdentityScope(identityScopeType);

        customerInteractionDao = new CustomerInteractionDao(customerInteractionDaoConfig, this);

        registerDao(CustomerInteraction.class, customerInteractionDao);
    }

    public void clear() {
        // Empties the identity scope cache, so later loads build fresh entity objects instead of
        // returning cached ones.
        customerInteractionDaoConfig.getIdentityScope().clear();
    }

    public CustomerInteractionDao getCustomerInteractionDao() {
        return customerInteractionDao;
    }

}
