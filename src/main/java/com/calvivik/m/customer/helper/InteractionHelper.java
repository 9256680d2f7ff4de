/*
 * Writes and removes customer activity records (CustomerInteraction) through the InteractionUtil
 * singleton and its greenDAO DAO. Each insert helper stamps every record with one timestamp taken
 * at the start of the call, the category passed in, and the current user identity as a string; the
 * helpers differ in how record and customer uuids are chosen. The batch helpers cast each element
 * to CustomerIdentity, so any other element type throws ClassCastException.
 * removeCustomerInteraction deletes a customer's records and can also strip the customer's uuid
 * from the comma-joined descriptions of category 7 records, using removeMatchedPart and
 * equalsNullSafe.
 */
package com.calvivik.m.customer.helper;

import android.content.Context;

import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.interfaces.CustomerIdentity;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.customer.db.CustomerInteractionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InteractionHelper {


    /**
     * 快速添加一个客户信息的简单动态,此参数不做过多的描述和流程校验
     *
     * @param context       context
     * @param description   描述
     * @param uuid          关联的动态的uuid,同时作为客户uuid
     * @param interactionId 动态类型的唯一标识
     */
    public static void addCustomerInteraction(Context context, String uuid, int interactionId, String description) {
        long updateTime = System.currentTimeMillis();
        InteractionUtil enity = InteractionUtil.getInstance(context);
        // Appending an empty string turns the identity into text whatever its type, matching the
        // string form queried in removeCustomerInteraction.
        String userIdentity = CustomerData.getCurrentUserIdentity() + "";
        CustomerInteraction obj = new CustomerInteraction();
        obj.setDescription(description);
        obj.setUpdateTime(updateTime);
        obj.setCategory(interactionId);
        obj.setUuid(uuid);
        obj.setCustomerUuid(uuid);
        obj.setUserIdentity(userIdentity);
        enity.insert(obj);
    }

    /**
     * 快速批量添加客户信息的简单动态,此参数不做过多的描述和流程校验
     *
     * @param context       context
     * @param entities      一批客户信息的实体类(必须是CustomerIdentity对象),getCustomerUuid获取uuid
     * @param interactionId 动态类型的唯一标识
     * @param description   描述
     */
    public static <E> void addInteractionsForCustomers(Context context, ArrayList<E> entities, int interactionId, String description) {
        long updateTime = System.currentTimeMillis();
        InteractionUtil enity = InteractionUtil.getInstance(context);
        String userIdentity = CustomerData.getCurrentUserIdentity() + "";
        // Each record is inserted by its own call, and its uuid equals the customer uuid.
        // insertImportInteractions differs: it gives each record a random uuid.
        for (E beItme : entities) {
            CustomerInteraction obj = new CustomerInteraction();
            obj.setDescription(description);
            obj.setUpdateTime(updateTime);
            obj.setCategory(interactionId);
            obj.setUserIdentity(userIdentity);
            CustomerIdentity item = (CustomerIdentity) beItme;
            obj.setCustomerUuid(item.getCustomerUuid());
            obj.setUuid(item.getCustomerUuid());
            enity.insert(obj);
        }
    }

    /**
     * 添加数据时的导入动态,此参数不做过多的描述和流程校验
     *
     * @param context       context
     * @param entities      一批客户信息的实体类(必须是CustomerIdentity对象),getCustomerUuid获取uuid
     * @param interactionId 动态类型的唯一标识
     */
    public static <E> void insertImportInteractions(Context context, ArrayList<E> entities, int interactionId) {
        // A null list returns without writing. An empty list still reaches insertInTx, with no
        // records.
        if (entities == null) {
            return;
        }
        long updateTime = System.currentTimeMillis();
        InteractionUtil enity = InteractionUtil.getInstance(context);
        String userIdentity = CustomerData.getCurrentUserIdentity() + "";
        CustomerInteractionDao dao = enity.getTopicItemDao();
        int size = entities.size();
        // Records are collected first and written in one insertInTx call, greenDAO's batch insert
        // inside a single transaction.
        ArrayList<CustomerInteraction> list = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            CustomerInteraction obj = new CustomerInteraction();
            obj.setDescription("导入客户");
            obj.setUpdateTime(updateTime);
            obj.setCategory(interactionId);
            obj.setUserIdentity(userIdentity);
            obj.setUuid(UUID.randomUUID().toString());
            obj.setCustomerUuid(((CustomerIdentity) entities.get(i)).getCustomerUuid());
            list.add(obj);
        }
        dao.insertInTx(list);
    }


    /**
     * 添加合并动态,描述为以逗号分隔的客户uuid,此参数不做过多的描述和流程校验
     *
     * @param context       context
     * @param entities      一批客户信息的实体类(必须是CustomerIdentity对象),getCustomerUuid获取uuid
     * @param interactionId 动态类型的唯一标识
     */
    public static <E> void addMergedInteraction(Context context, ArrayList<E> entities, int interactionId) {

        long updateTime = System.currentTimeMillis();
        InteractionUtil enity = InteractionUtil.getInstance(context);
        String uuids = "";
        for (E e : entities) {
            CustomerIdentity obj = (CustomerIdentity) e;
            uuids += obj.getCustomerUuid() + ",";
        }
        // Drops the trailing comma. Example: uuids a and b build "a,b," and become "a,b"; an empty
        // list leaves the description empty.
        if (uuids.length() > 0) {
            uuids = uuids.substring(0, uuids.length() - 1);
        }
        String userIdentity = CustomerData.getCurrentUserIdentity() + "";

        // Only one record is written for the whole merge, with a random uuid and no customer uuid
        // set.
        CustomerInteraction ci = new CustomerInteraction();
        ci.setDescription(uuids);
        ci.setUpdateTime(updateTime);
        ci.setCategory(interactionId);
        ci.setUserIdentity(userIdentity);
        ci.setUuid(UUID.randomUUID().toString());

        enity.insert(ci);
    }

    /**
     * 销毁数据时,直接删除动态
     *
     * @param context             context
     * @param auuid               客户的uuid
     * @param removeFromCandidate 是否同时从类别为7的动态描述中移除该uuid
     */
    public static void removeCustomerInteraction(Context context, String auuid, boolean removeFromCandidate) {
        InteractionUtil interactionUtil = InteractionUtil.getInstance(context);
        // Deletes in the database directly, without detaching entities, so CustomerInteraction
        // objects already loaded in the DAO session are left as they are.
        interactionUtil.getTopicItemDao().queryBuilder().where(CustomerInteractionDao.Properties.CustomerUuid.eq(auuid)).buildDelete().executeDeleteWithoutDetachingEntities();

        if (removeFromCandidate) {
            // Only category 7 records belonging to the current user are scanned for the uuid
            // inside their descriptions.
            List<CustomerInteraction> candidateInteractions = interactionUtil.getTopicItemDao().queryBuilder().where(CustomerInteractionDao.Properties.Category.eq(7),
                    CustomerInteractionDao.Properties.UserIdentity.eq(CustomerData.getCurrentUserIdentity() + "")).list();
            if (candidateInteractions != null) {
                for (CustomerInteraction ci : candidateInteractions) {
                    if (ci != null && ci.getDescription() != null) {
                        // contains is a plain substring test, while removeMatchedPart treats the
                        // uuid as a regular expression, so the equality check below skips records
                        // the regex leaves unchanged.
                        if (ci.getDescription().contains(auuid)) {
                            String ori = ci.getDescription();
                            String desc = removeMatchedPart(ci.getDescription(), auuid);
                            //如果没有实际改动，就继续查找下一条
                            if (equalsNullSafe(desc,ori)) {
                                continue;
                            }
                            //如果跟客户关联的描述字段为空，就删除
                            if (desc==null||desc.length()==0) {
                                interactionUtil.getTopicItemDao().queryBuilder().where(CustomerInteractionDao.Properties.Uuid.eq(ci.getUuid())).buildDelete().executeDeleteWithoutDetachingEntities();
                            } else {
                                ci.setDescription(desc);
                                interactionUtil.getTopicItemDao().insertOrReplace(ci);
                            }
                            // Stops after the first record actually changed, so a uuid present in
                            // several category 7 records is removed from only one of them per
                            // call.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when both are null or both hold equal text. Null against non-null is false.
     */
    public static boolean equalsNullSafe(String str1, String str2){
        if(str1==null){
            return str2==null;
        }else{
            return str1.equals(str2);
        }
    }

    /**
     * Removes the first regex match of findPart and one neighbouring character, which in a
     * comma-joined list is the separator. Example: source "a,b,c" with "b" splits into "a," and
     * ",c"; the last character of the first part is dropped, giving "a,c". With "a" the first part
     * is empty, so the leading character of ",b,c" is dropped instead, giving "b,c". No match
     * returns source unchanged.
     */
    public static String removeMatchedPart(String source, String findPart) {
        Pattern p = Pattern.compile(findPart);
        Matcher m = p.matcher(source);
        if (m.find()) {
            int start = m.start();
            int end = m.end();

            String first = source.substring(0, start);
            String second = source.substring(end);
            //找到“,”并删除、
            if (first.length() > 0) {
                first = first.substring(0, first.length() - 1);
            } else if (second.length() > 0) {
                second = second.substring(1, second.length());
            }
            return first + second;
        }
        return source;
    }


}
