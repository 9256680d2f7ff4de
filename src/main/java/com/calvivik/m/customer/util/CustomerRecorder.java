/*
 * Writes customer interaction rows through the InteractionUtil singleton, and deletes or edits
 * them through its DAO query builder. Every recording method stamps the row with the current time,
 * the given category and the current user identity read from CustomerData, then inserts it. The
 * methods differ in how they fill the row uuid and the customer uuid. Batch rows hold a
 * comma-separated list of customer uuids in their description, and removeCustomerInteractions with
 * the topic flag strips one uuid from such lists in CATEGORY_TOPIC rows using removeSubstring.
 * deleteInteractionByUuid also posts a CustomerEvent on the default EventBus after deleting.
 */
package com.calvivik.m.customer.util;

import android.content.Context;
import android.util.Log;

import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.listener.ICustomer;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.dynamic.CustomerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CustomerRecorder {

    public static final String TAG = "CustomerRecorder";

    public static final int CATEGORY_1 = 1;
    public static final int CATEGORY_2 = 2;
    public static final int CATEGORY_3 = 3;

    /**
     * Only category this class queries by name: removeCustomerInteractions treats the descriptions
     * of rows in this category as comma-separated uuid lists and edits them.
     */
    public static final int CATEGORY_TOPIC = 7;


    /**
     * Inserts one row per element, all sharing one timestamp taken before the loop, and each row
     * uses the customer's uuid both as its own uuid and as its customer uuid. Every element must
     * implement ICustomer or the cast throws ClassCastException; an empty list inserts nothing.
     */
    public static <E> void recordInteractionsForCustomers(Context context, ArrayList<E> customers, int category, String des) {
        long updateTime = System.currentTimeMillis();
        InteractionUtil util = InteractionUtil.getInstance(context);

        String userIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());

        for (E customer : customers) {
            CustomerInteraction interaction = new CustomerInteraction();
            interaction.setDescription(des);
            interaction.setUpdateTime(updateTime);
            interaction.setCategory(category);
            interaction.setUserIdentity(userIdentity);
            interaction.setCustomerUuid(((ICustomer) customer).getCustomerUuid());
            interaction.setUuid(((ICustomer) customer).getCustomerUuid());
            util.insert(interaction);
        }

    }

    /**
     * Inserts a single row for the whole list. Its description joins the customer uuids with
     * commas, its uuid is a fresh random UUID, and no customer uuid is set on it.
     */
    public static <E> void recordBatchInteraction(Context context, ArrayList<E> customers, int category) {
        long updateTime = System.currentTimeMillis();
        InteractionUtil util = InteractionUtil.getInstance(context);


        // Each uuid is followed by a comma, so the builder ends with one extra comma.
        StringBuilder builder = new StringBuilder();
        for (E customer : customers) {
            builder.append(((ICustomer) customer).getCustomerUuid() + ",");
        }

        String str = builder.toString();
        // Drops that trailing comma: for uuids "a" and "b" the builder holds "a,b," and the
        // description becomes "a,b". An empty list leaves an empty string, and the row is still
        // inserted.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        String userIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());

        CustomerInteraction interaction = new CustomerInteraction();
        interaction.setDescription(str);
        interaction.setUpdateTime(updateTime);
        interaction.setCategory(category);
        interaction.setUserIdentity(userIdentity);


        interaction.setUuid(UUID.randomUUID().toString());


        util.insert(interaction);
    }

    /**
     * Same as one pass of the per-customer loop: the customer's uuid fills both the row uuid and
     * the customer uuid.
     */
    public static void recordCustomerInteraction(Context context, ICustomer customerModel, int category, String des) {
        long updateTime = System.currentTimeMillis();
        InteractionUtil util = InteractionUtil.getInstance(context);
        CustomerInteraction interaction = new CustomerInteraction();
        interaction.setDescription(des);
        interaction.setUpdateTime(updateTime);
        interaction.setCategory(category);
        interaction.setUserIdentity(String.valueOf(CustomerData.getCurrentUserIdentity()));

        interaction.setUuid(customerModel.getCustomerUuid());

        interaction.setCustomerUuid(customerModel.getCustomerUuid());
        util.insert(interaction);
    }

    /**
     * Deletes every row tied to the customer uuid. When the flag is set, it then removes that uuid
     * from the comma lists in the current user's CATEGORY_TOPIC rows.
     */
    public static void removeCustomerInteractions(Context context, String uuid, boolean removeTopicCategory) {
        InteractionUtil util = InteractionUtil.getInstance(context);
        // This delete filters on customer uuid only, so it removes matching rows of every user
        // identity.
        util.getTopicItemDao()
                .queryBuilder().where(CustomerInteractionDao.Properties.CustomerUuid.eq(uuid))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        if (removeTopicCategory) {
            // Only the current user's topic rows are loaded, so rows of other users keep the uuid
            // in their descriptions.
            List<CustomerInteraction> topicInteractions = util.getTopicItemDao()
                    .queryBuilder().where(CustomerInteractionDao.Properties.Category.eq(CATEGORY_TOPIC), CustomerInteractionDao.Properties.UserIdentity.eq(String.valueOf(CustomerData.getCurrentUserIdentity())))
                    .list();
            if (topicInteractions != null) {
                for (CustomerInteraction item : topicInteractions) {
                    if (item != null && item.getDescription() != null) {
                        if (item.getDescription().contains(uuid)) {
                            // For "a,b,c" and uuid "b" the result is "a,c"; for a description
                            // holding only "b" the result is the empty string.
                            String des = removeSubstring(item.getDescription(), uuid);
                            // Only a row whose description actually changed is written back.
                            if (!equalsNullSafe(des, item.getDescription())) {
                                // A non-empty list is saved back over the same row. An emptied
                                // list means no uuid remains, so the row is deleted by its own
                                // uuid instead.
                                if (des != null && des.length() > 0) {
                                    item.setDescription(des);
                                    util.getTopicItemDao().insertOrReplace(item);
                                } else {
                                    util.getTopicItemDao()
                                            .queryBuilder().where(CustomerInteractionDao.Properties.Uuid.eq(item.getUuid()))
                                            .buildDelete().executeDeleteWithoutDetachingEntities();
                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Two nulls count as equal; one null and one non-null string do not.
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    // Removes the first match together with one adjacent separator character.
    public static String removeSubstring(String str, String subString) {
        // subString is compiled as a regular expression, so any regex metacharacters in it act as
        // pattern syntax rather than being matched literally.
        Pattern pattern = Pattern.compile(subString);
        Matcher matcher = pattern.matcher(str);

        if (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();

            String pre = str.substring(0, startIndex);
            String end = str.substring(endIndex);

            // When text precedes the match, its last character, the separator before the match, is
            // dropped: "a,b,c" minus "b" gives pre "a," then "a", and end ",c", so "a,c". When the
            // match is at the start, the character after it is dropped instead, so "a,b" minus "a"
            // gives "b".
            if (pre.length() > 0) {
                pre = pre.substring(0, pre.length() - 1);
            } else {
                if (end.length() > 0) {
                    end = end.substring(1, end.length());
                }
            }

            return pre + end;
        }
        // Without a match the input comes back unchanged, which removeCustomerInteractions detects
        // with equalsNullSafe before it skips the write.
        return str;
    }

    /**
     * Uses the one uuid as both the row uuid and the customer uuid.
     */
    public static void recordInteractionForUuid(Context context, String uuid, int category, String des) {
        long updateTime = System.currentTimeMillis();
        InteractionUtil util = InteractionUtil.getInstance(context);
        String userIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());
        CustomerInteraction interaction = new CustomerInteraction();
        interaction.setDescription(des);
        interaction.setUpdateTime(updateTime);
        interaction.setCategory(category);

        interaction.setUuid(uuid);
        interaction.setCustomerUuid(uuid);
        interaction.setUserIdentity(userIdentity);
        util.insert(interaction);
    }


    /**
     * Unlike recordInteractionForUuid, the row uuid and the customer uuid are set separately, so
     * the row can have its own uuid while pointing at a customer.
     */
    public static void recordInteractionWithUuid(Context context, String customerUuid, String uuid, int category, String des) {
        Log.d(TAG, "recordInteractions start");
        long updateTime = System.currentTimeMillis();
        InteractionUtil util = InteractionUtil.getInstance(context);
        String userIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());
        CustomerInteraction interaction = new CustomerInteraction();
        interaction.setDescription(des);
        interaction.setUpdateTime(updateTime);
        interaction.setCategory(category);
        interaction.setCustomerUuid(customerUuid);
        interaction.setUserIdentity(userIdentity);
        interaction.setUuid(uuid);
        util.insert(interaction);
        Log.d(TAG, "recordInteractions stop");
    }


    /**
     * Matches on the row's own uuid, not the customer uuid. It then posts an empty CustomerEvent
     * on the default EventBus so subscribers learn that the data changed.
     */
    public static void deleteInteractionByUuid(Context context, String topicuuid) {
        InteractionUtil util = InteractionUtil.getInstance(context);
        util.getTopicItemDao()
                .queryBuilder().where(CustomerInteractionDao.Properties.Uuid.eq(topicuuid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        CustomerEvent event = new CustomerEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Passes the current time to CustomerData.updateThresholdTime and returns whatever that call
     * returns.
     */
    public static long updateThresholdTime(Context context) {
        long timestamp = System.currentTimeMillis();

        CustomerData data = new CustomerData(context);
        return data.updateThresholdTime(timestamp);
    }

}
