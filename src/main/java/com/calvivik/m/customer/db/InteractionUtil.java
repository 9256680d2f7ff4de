/*
 * Singleton around a greenDAO CustomerInteraction DAO that is built on the database opened by
 * DatabaseManager. insert and update post a CustomerEvent on the default EventBus so subscribers
 * can react, and insertWithNoNotify stores without posting. Each write catches and prints its
 * exceptions instead of passing them on.
 */
package com.calvivik.m.customer.db;

import android.content.Context;

import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.dao.DaoMaster;
import com.calvivik.m.homepage.CustomerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import de.greenrobot.dao.query.Query;

public class InteractionUtil {
    private CustomerInteractionDao interActionDao;

    private static InteractionUtil instance;

    /**
     * The session and DAO are created once here and reused by every later call.
     */
    private InteractionUtil(Context context) {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        DaoMaster daoMaster = new DaoMaster(manager.open());
        interActionDao = daoMaster.newSession().getCustomerInteractionDao();
    }

    /**
     * Synchronized so only one instance is built; only the Context from the first call is used,
     * and later contexts are ignored.
     */
    public synchronized static InteractionUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new InteractionUtil(ctx);
        }
        return instance;
    }

    public CustomerInteractionDao getTopicItemDao() {
        return interActionDao;
    }

    public List<CustomerInteraction> query(Query<CustomerInteraction> queryBuilder) {
        return queryBuilder.list();
    }

    public void insert(CustomerInteraction interaction) {
        try {
            long result = interActionDao.insert(interaction);
            // The event is posted only when the row id returned by insert is non-zero.
            if (0 != result) {
                EventBus.getDefault().post(new CustomerEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(CustomerInteraction interaction) {
        try {
            interActionDao.update(interaction);
            // Posted only when update returns without throwing.
            EventBus.getDefault().post(new CustomerEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert as insert(), but it ignores the returned row id and posts no event.
     */
    public void insertWithNoNotify(CustomerInteraction interaction) {
        try {
            interActionDao.insert(interaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
