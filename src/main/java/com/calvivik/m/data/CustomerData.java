/*
 * Reads and writes customers and their related rows in the app's SQLite database through one
 * shared DatabaseManager. The related rows are contact details, notes, attachments, addresses,
 * groups, contact-import records and interactions. It also reads the phone's contacts and a
 * SharedPreferences name set. Most public methods open the manager, build SQL from escaped values
 * and the current user's identity clause, run it, and close the manager in a finally block,
 * yielding 0, false, null or an empty list when an exception is caught. Deletion removes rows
 * still marked ADD and flags the rest with the DELETE status. Contact import merges device
 * contacts with customer_from_contact rows through CustomerListUtil.
 */
package com.calvivik.m.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventRefreshBadge;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.CustomerListUtil;
import com.calvivik.m.customer.model2.CustomerFromContact;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.ACustomerInfoItemContent;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.CustomerInfoItemContactContent;
import com.calvivik.m.data.entity.CustomerInfoItemEmailContent;
import com.calvivik.m.data.entity.CustomerInfoItemIMContent;
import com.calvivik.m.data.entity.DBConstant;
import com.calvivik.m.data.entity.EntityCustomerAddress;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.data.entity.EntityCustomerCGroup;
import com.calvivik.m.data.entity.EntityCustomerGroups;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.enumlist.proposal.EnumProfession;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.DateUtils3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * 涉及客戶的資料庫操作。
 */
public class CustomerData {
    /**
     * Two sets of codes share the range 0 to 5: ORDER_ASC and ORDER_DESC give a direction, and the
     * ORDER_BY_* values give a sort key. The values 0 and 1 each appear in both sets, so a bare
     * value does not say which set it belongs to.
     */
    public static final int ORDER_ASC = 0;
    public static final int ORDER_BY_AGE = 1;
    public static final int ORDER_BY_DEMO = 3;
    public static final int ORDER_BY_LEVEL = 2;
    public static final int ORDER_BY_PREFIX = 0;
    public static final int ORDER_BY_REGULAR = 4;
    public static final int ORDER_BY_SEX = 5;
    public static final int ORDER_DESC = 1;
    private static final String TAG = CustomerData.class.getSimpleName();
    /**
     * Three distinct codes, 100, 110 and 120, kept apart from the 0 to 5 range used by the ORDER_*
     * constants.
     */
    public static final int WAIT_DELETE = 110;
    public static final int WAIT_NEW = 100;
    public static final int WAIT_UPDATE = 120;
    /**
     * Each method opens this manager before running SQL and closes it in a finally block.
     * softDelete, hardDelete and their variants are the exceptions: they run on whatever
     * connection the caller has already opened.
     */
    private DatabaseManager databaseManager;
    private Context mContext;

    public CustomerData(Context context) {
        super();
        // The manager comes from DatabaseManager.getInstance, while the context is kept for the
        // contacts provider, SharedPreferences, string resources and the interaction DAO.
        this.databaseManager = DatabaseManager.getInstance(context);
        this.mContext = context;
    }

    /**
     * 根据对象和指定表名插入一条数据
     */
    public long insertObject(String tablename, Object object) {
        // Returns 0 when object is null or the insert throws; otherwise it returns whatever
        // DatabaseManager.insert reports for the new row.
        long iReturn = 0;
        if (object != null) {
            try {
                databaseManager.open();
                iReturn = databaseManager.insert(tablename, null, object);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.close();
                }
            }
        }
        return iReturn;
    }

    /**
     * 清空表并重置自增序列
     *
     * @param tableName 表名
     * @return 返回是否成功
     */
    public boolean clearTable(String tableName) {
        // A null or empty table name returns false before any SQL runs.
        if (TextUtils.isEmpty(tableName))
            return false;
        // The table name is written as a single-quoted literal with its quotes doubled by
        // escapeSqlValue; SQLite accepts a quoted string in the table-name position of DELETE, so
        // a name like it's becomes 'it''s'.
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("delete from '");
        sbSql.append(escapeSqlValue(tableName));
        sbSql.append("';");

        // Setting the table's sqlite_sequence row to 0 makes AUTOINCREMENT keys restart from 1 on
        // the next insert; a table without AUTOINCREMENT has no row there, and the update changes
        // nothing.
        StringBuilder sbResetSql = new StringBuilder();
        sbResetSql.append("update sqlite_sequence set seq=0 where name='");
        sbResetSql.append(escapeSqlValue(tableName));
        sbResetSql.append("';");
        // The two statements run one after the other without a transaction. If the reset throws
        // after the delete has run, the rows stay deleted and the method still returns false.
        try {
            databaseManager.open();
            databaseManager.executeSql(sbSql.toString());
            databaseManager.executeSql(sbResetSql.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return true;
    }

    /**
     * 根据对象和指定表名，修改一条数据
     */
    public int updateObjectWithChangeStatus(String tablename, Object object, String uuid) {
        // A null object returns 0 without touching the database.
        if (object == null) {
            return 0;
        }

        int iReturn = 0;
        try {
            databaseManager.open();
            // Rows are matched on the uuid column; the result is whatever updateWithChangeStatus
            // returns, and it is left at 0 when an exception is caught.
            iReturn = databaseManager.updateWithChangeStatus(tablename, new String[]{"uuid"}, new String[]{uuid}, object);
        } catch (Exception e) {
            e.printStackTrace();

            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 根据对象和指定表名，修改一条数据(不更改ChangeStatus字段)
     */
    public boolean updateObjectWithoutChangeStatus(String tablename, Object object, String uuid) {
        if (object == null) {
            return false;
        }

        boolean iReturn = false;
        try {
            databaseManager.open();
            // Same lookup by uuid as updateObjectWithChangeStatus, but through
            // DatabaseManager.update, whose boolean result is returned; the result is false for a
            // null object or a caught exception.
            iReturn = databaseManager.update(tablename, new String[]{"uuid"}, new String[]{uuid}, object);
        } catch (Exception e) {
            e.printStackTrace();

            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 根据对象和指定表插入或修改一条数据
     */
    public int insertOrUpdateObjectWithChangeStatus(String tablename, Object object, String uuid) {
        if (object == null) {
            return 0;
        }

        int iReturn = 0;
        try {
            databaseManager.open();
            // A one-column query on uuid chooses the branch: at least one row means update, while
            // no row or a null cursor means insert.
            Cursor cursor = databaseManager.query(tablename, new String[]{"uuid"},
                    "uuid=?", new String[]{uuid}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // In the update branch, the result is the return value of updateWithChangeStatus.
                iReturn = databaseManager.updateWithChangeStatus(tablename, new String[]{"uuid"}, new String[]{uuid}, object);
                cursor.close();
            } else {
                // In the insert branch, the long row id from insertWithChangeStatus is narrowed to
                // int, so the return value carries either an update result or a new row id
                // depending on the branch taken.
                iReturn = (int) databaseManager.insertWithChangeStatus(tablename, null, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 根据UUID删除指定表里的一条数据:软删除 + 硬删除
     */
    public long pretendDeleteAnObject(String tableName, String uuid) {
        // Returns the rows flagged by softDelete plus the rows removed by hardDelete. Their
        // conditions split on whether ChangeStatus equals ADD, so each row is counted once. The
        // customer table is the exception: there hardDelete also removes unassigned rows that
        // softDelete may have just flagged, so one row can count twice.
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += softDelete(tableName, uuid);
            iReturn += hardDelete(tableName, uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 删除多个对象(软删除 + 硬删除)
     */
    public long pretendDeleteObjects(String tableName, List<String> uuids) {
        long iReturn = 0;
        try {
            databaseManager.open();
            // All soft and hard deletes for the list run inside one transaction that is marked
            // successful only after the loop finishes; endTransaction in finally ends it either
            // way.
            databaseManager.beginTransaction();
            for (String id : uuids) {
                // Example: for uuids [a, b], where a has ChangeStatus ADD and b has another
                // status, a is removed by hardDelete and b is flagged by softDelete, giving a
                // total of 2.
                iReturn += softDelete(tableName, id);
                iReturn += hardDelete(tableName, id);
            }
            databaseManager.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.endTransaction();
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 获取联系人列表
     */
    public List<ImportedContact> getListOfContactForCustomerGet() {
        // Stays null if an exception is caught after the early returns, so callers can receive
        // null, the raw device list or the merged list.
        List<ImportedContact> listOfContact = null;
        try {
            databaseManager.open();
            // Up to 5000 device contacts are read. A null or empty result is returned as is, and
            // the return still passes through the finally block that closes the manager.
            List<ImportedContact> list = getListOfContact(5000);
            if (list == null || list.size() == 0) {
                return list;
            }

            StringBuffer sb = new StringBuffer();
            // Selects the customer_from_contact rows that are not deleted and belong to the
            // current user or to no user. They are ordered by contactSortkey in SQL, but are
            // sorted again below with a different comparator.
            sb.append("select * from customer_from_contact where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(getIdentityWhereClauseString("identity"));
            sb.append(" ORDER BY contactSortkey ASC;");
            List<CustomerFromContact> excluded = databaseManager.sql2VOList(sb.toString(), new CustomerFromContact());
            // The device list is sorted before the check, so even the early return below hands
            // back a sorted list.
            Collections.sort(list, CustomerListUtil.contactSortKeyComparator);
            if (excluded == null || excluded.size() == 0) {
                return list;
            }
            // Both lists are sorted before filterContacts and mergeContacts take them in this
            // order. The flags passed here, true and false, differ from those used by the count
            // and import variants.
            Collections.sort(excluded, CustomerListUtil.contactSortComparator);
            excluded = CustomerListUtil.filterContacts(excluded);
            listOfContact = CustomerListUtil.mergeContacts(list, excluded, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        // After the merge, a contact marked hasImported is reset to false when its name is missing
        // from CustomerDBManager.getSimpleCustomerNames; contacts not marked are left alone.
        // Example: with names [Amy] and merged contacts Amy and Ben both marked, Amy stays marked
        // and Ben is unmarked.
        if (listOfContact != null && listOfContact.size() > 0) {
            List<String> mImportedNameList = CustomerDBManager.getInstance().getSimpleCustomerNames(mContext);
            for (ImportedContact importedContact : listOfContact) {
                if (importedContact.hasImported && !mImportedNameList.contains(importedContact.getName())) {
                    importedContact.hasImported = false;
                }
            }
        }
        return listOfContact;
    }


    /**
     * 获取联系人数量
     */
    public long getNumberOfContactForCustomerGet() {
        // Counts what getListOfContactForCustomerGet would list, but merges with the flags false,
        // false and skips the hasImported correction. No device contacts give 0.
        List<ImportedContact> merged = null;
        try {
            databaseManager.open();
            List<ImportedContact> list = getListOfContact(5000);
            if (list == null || list.size() == 0) {
                return 0;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_from_contact where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(getIdentityWhereClauseString("identity"));
            sb.append(" ORDER BY contactSortkey ASC;");
            List<CustomerFromContact> excluded = databaseManager.sql2VOList(sb.toString(), new CustomerFromContact());
            Collections.sort(list, CustomerListUtil.contactSortKeyComparator);
            if (excluded == null || excluded.size() == 0) {

                // With no import records the device count is the answer; for example, 12 phone
                // contacts give 12.
                return list.size();
            }
            Collections.sort(excluded, CustomerListUtil.contactSortComparator);
            excluded = CustomerListUtil.filterContacts(excluded);
            merged = CustomerListUtil.mergeContacts(list, excluded, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return merged.size();
    }

    /**
     * 获取联系人数量（不含已略过的联系人）
     */
    public long getNumberOfContactForCustomerGetNew() {
        // Same pipeline as getNumberOfContactForCustomerGet, but both the no-records branch and
        // the merged branch pass through getListContactsExceptPassed, so names stored by
        // setPassedName are not counted.
        List<ImportedContact> merged = null;
        try {
            databaseManager.open();
            List<ImportedContact> list = getListOfContact(5000);
            if (list == null || list.size() == 0) {
                return 0;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_from_contact where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(getIdentityWhereClauseString("identity"));
            sb.append(" ORDER BY contactSortkey ASC;");

            List<CustomerFromContact> excluded = databaseManager.sql2VOList(sb.toString(), new CustomerFromContact());
            Collections.sort(list, CustomerListUtil.contactSortKeyComparator);
            if (excluded == null || excluded.size() == 0) {
                return getListContactsExceptPassed(list).size();
            }
            Collections.sort(excluded, CustomerListUtil.contactSortComparator);
            excluded = CustomerListUtil.filterContacts(excluded);
            merged = CustomerListUtil.mergeContacts(list, excluded, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        // Example: 10 merged contacts, 3 of whose names are in the stored set, give 7.
        return getListContactsExceptPassed(merged).size();
    }

    private List<ImportedContact> getListContactsExceptPassed(List<ImportedContact> source) {
        // A null source gives a new empty list. With no stored set, the source list itself is
        // returned unfiltered, nameless contacts included.
        List<ImportedContact> out = new ArrayList<>();
        if (null == source) {
            return out;
        }
        Set<String> names = getPassedName();
        if (null == names) {
            return source;
        }
        // Otherwise contacts without a name are dropped, and so are those whose name is in the
        // set. Example: source [Amy, Ben, a contact with no name] with the set {Ben} yields [Amy].
        for (ImportedContact contact : source) {
            if (TextUtils.isEmpty(contact.name)) {
                continue;
            }
            if (!names.contains(contact.name)) {
                out.add(contact);
            }
        }
        return out;
    }

    private Set<String> getPassedName() {
        // Reads the string set under key set in the private passed_contact preferences file; the
        // result is null until setPassedName has stored one.
        SharedPreferences prefernce = mContext.getSharedPreferences("passed_contact", Context.MODE_PRIVATE);
        return prefernce.getStringSet("set", null);
    }

    public void setPassedName() {
        // Snapshots every non-empty name among up to 5000 device contacts into that set, replacing
        // any earlier set. Duplicate names collapse into one entry. If the device list is empty,
        // nothing is written and the previous set stays.
        Set<String> names = new HashSet<>();
        List<ImportedContact> list = getListOfContact(5000);
        if (list != null && list.size() > 0) {
            for (ImportedContact contact : list) {
                if (contact == null || TextUtils.isEmpty(contact.name)) {
                    continue;
                }
                names.add(contact.name);
            }
            setPassedName(names);
        }
    }

    private void setPassedName(Set<String> set) {
        // commit writes before EventRefreshBadge is posted on the default EventBus, so the
        // preferences already hold the new set when subscribers react.
        SharedPreferences prefernce = mContext.getSharedPreferences("passed_contact", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefernce.edit();
        editor.putStringSet("set", set);
        editor.commit();
        EventBus.getDefault().post(new EventRefreshBadge());
    }

    // 插入联系人
    // 回傳值：如果引入聯絡人，則返回新客戶的uuid；如果忽略聯絡人，則返回該記錄的uuid；失敗時返回null
    public String insertCustomerFromContact(Object source, boolean needImport) {
        CustomerFromContact newCustomer = null;
        String resultUuid = null;

        // A CustomerFromContact argument is stored as given. An ImportedContact is turned into a
        // new record with a random uuid, ChangeStatus 1, and the contact's name, raw id and sort
        // key.
        if (source instanceof CustomerFromContact) {
            newCustomer = (CustomerFromContact) source;
        } else if (source instanceof ImportedContact) {
            ImportedContact importedContact = (ImportedContact) source;
            newCustomer = new CustomerFromContact();

            newCustomer.setUuid(UUID.randomUUID().toString());
            newCustomer.setChangeStatus(1);
            newCustomer.setContactName(importedContact.name);
            newCustomer.setContactRawId(importedContact.rawContactId);
            newCustomer.setContactSortKey(importedContact.sortKeyString);

            // With needImport, the contact also becomes a customer row owned by the current
            // identity; its ChangeStatus is 1 when a user is logged in and 0 otherwise.
            if (needImport) {
                Customer customer = new Customer();
                int identity = getCurrentUserIdentity();
                String customerUuid = UUID.randomUUID().toString();
                customer.setUuid(customerUuid);
                customer.setName(importedContact.name);
                customer.setNamePrefix(String.valueOf(importedContact.sortKeyChar));
                customer.setChangeStatus(identity > 0 ? 1 : 0);
                customer.setIdentity(identity);
                customer.setSortKeyString(importedContact.sortKeyString);
                customer.setSortKeyChar(String.valueOf(importedContact.sortKeyChar));
                customer.setImportContact("1");
                customer.setCreateTime(new Date());

                customer.setLastActiveTime2(System.currentTimeMillis());
                // The defaults below apply only to fields that the new Customer leaves null.
                if (customer.getCareerCategory() == null) { // 默认职业细分
                    customer.setCareerCategory(EnumProfession.ONE.getCode());
                }
                if (customer.getSex() == null) { // 默认性别
                    customer.setSex(1);
                }
                if (customer.getBirthday() == null) { // 默认生日
                    customer.setBirthday(DateUtils3.getDefaultBirthday());
                }
                if (customer.getIsMarrage() == null) { // 默认婚姻状况
                    customer.setIsMarrage(0);
                }
                if (customer.getState() == null) { // 默认客户状态
                    customer.setState(1);
                }
                // If the customer insert reports no row, the method returns null before any
                // customer_from_contact record is written.
                long rowId = insertObject("customer", customer);
                if (rowId <= 0) {
                    return null;
                }

                resultUuid = customer.getUuid();
                // The contact record is linked to the new customer by name and by customer uuid.
                newCustomer.setCustomerName(importedContact.name);
                newCustomer.setCustomerUuid(customerUuid);
            } else {
                // Without needImport, the record is stored with contactIgnore 1 and no customer is
                // created.
                newCustomer.setContactIgnore(1);
            }
        }

        // Identity is set for both source types, so an incoming CustomerFromContact also gets the
        // current user's identity, which is 0 when nobody is logged in. The duplicate check in the
        // following condition runs first, so its cleanup happens even when a new customer was just
        // created.
        newCustomer.setIdentity(getCurrentUserIdentity());
        // 如果已存在相同联系人信息（姓名+rawContactId+身份）且忽略状态相同的记录，且未新建客户，则不再插入新记录；
        // 其余相同联系人信息的记录会被删除。
        if (checkAndDeleteCustomerFromContact(newCustomer) && resultUuid == null) {
            // In this branch no record is inserted, and the uuid returned is newCustomer's own,
            // not the uuid of the matching row that was kept.
            return newCustomer.getUuid();
        } else {
            // Reached when no matching row with the same ignore state survives, or when a customer
            // was just created.
            long rowId = insertObject("customer_from_contact", newCustomer);

            // 忽略联系人时返回插入记录的 uuid
            if (rowId > 0 && !needImport) {
                return newCustomer.getUuid();
            }
        }

        // Trace: an ImportedContact with needImport true returns the new customer's uuid even if
        // this insert reported no row; a CustomerFromContact with needImport true returns null
        // here, because resultUuid was never set.
        return resultUuid;
    }

    // 查找同名、同rawContactId、同身份的未删除记录：保留第一条忽略状态相同的记录，删除其余记录。
    // 找到忽略状态相同的记录时返回 true。
    private boolean checkAndDeleteCustomerFromContact(CustomerFromContact cc) {
        if (cc == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            databaseManager.open();

            // Matches contactName, contactRawId and identity as quoted literals and skips rows
            // with ChangeStatus 3; the ignore flag is compared in Java rather than in SQL.
            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select uuid,contactIgnore from customer_from_contact where ");
            sbSql.append("contactName='" + escapeSqlValue(cc.contactName) + "' and ");
            sbSql.append("contactRawId='" + escapeSqlValue(cc.contactRawId) + "' and ");
            sbSql.append("identity='" + cc.identity + "' and ");
            sbSql.append("ChangeStatus<>3");

            cursor = databaseManager.rawQuery(sbSql.toString(), null);
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }

            boolean bAllCustomersAreIgnored = true;
            ArrayList<String> uuids = new ArrayList<String>();
            while (cursor.moveToNext()) {
                // The first row whose contactIgnore agrees with cc.contactIgnore, as judged by
                // CustomerListUtil.sameOptionalInt, is kept and clears the flag. Every other row
                // is queued for deletion, later agreeing rows included. isNull is checked so that
                // a NULL column arrives as null rather than as whatever getInt yields. Example:
                // rows r1 (null), r2 (1) and r3 (1), checked against 1, keep r2, delete r1 and r3,
                // and return true.
                if (bAllCustomersAreIgnored && CustomerListUtil.sameOptionalInt(
                        cursor.isNull(1) ? null : cursor.getInt(1), cc.contactIgnore)) {
                    bAllCustomersAreIgnored = false;
                    continue;
                }

                uuids.add(cursor.getString(0));
            }
            // The cursor is closed and nulled before the deletes, so the finally block skips it.
            cursor.close();
            cursor = null;

            // Each delete runs on its own, outside any transaction.
            for (String uuid : uuids) {
                databaseManager.delete("customer_from_contact", "uuid='" + escapeSqlValue(uuid) + "'", null);
            }

            // When no row agreed, all matches have been deleted, and false tells
            // insertCustomerFromContact to insert a fresh record.
            if (bAllCustomersAreIgnored) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return true;
    }

    // 转义 SQL 字符串中的单引号
    private static String escapeSqlValue(Object value) {
        // Doubles every single quote so the value can sit inside a quoted SQL literal; for
        // example, O'Neil becomes O''Neil. A null value turns into the text null through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    // 硬删除指定联系人在 customer_from_contact 中的未删除记录
    public void removeIgnoredCustomerFromContact(ImportedContact contact) {
        // Nothing happens for a null contact or a null raw id.
        if (contact == null || contact.rawContactId == null) {
            return;
        }

        // Removes all non-deleted rows for that raw contact id that belong to the current user or
        // to no user, whatever their contactIgnore value. The manager is not opened here, because
        // hardDeleteWithWhereClause calls it directly.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("contactRawId='" + escapeSqlValue(contact.rawContactId) + "'");
        whereClause.append(" and ");
        whereClause.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
        whereClause.append(getIdentityWhereClauseString("identity"));
        hardDeleteWithWhereClause("customer_from_contact", whereClause.toString());
    }

    // 更新获取客户门槛时间
    public long updateThresholdTime(Long thresholdTime) {
        // A null time returns 0 without running any query.
        if (thresholdTime == null) {
            return 0;
        }

        long iReturn = 0;
        Cursor cursor = null;
        try {
            databaseManager.open();

            // customer_get keeps a single threshold row with type 0: the first call inserts it
            // with a random uuid, and later calls update its thresholdTime.
            String strSql = "select * from customer_get where type=0";
            cursor = databaseManager.rawQuery(strSql, null);
            if (cursor == null) {
                return 0;
            }

            ContentValues values = new ContentValues();
            values.put("thresholdTime", thresholdTime);
            if (cursor.getCount() == 0) {
                values.put("uuid", UUID.randomUUID().toString());
                values.put("type", "0");
                // Only the insert path sets the return value, to the new row id; the update path
                // leaves it at 0. Example: the first call returns the row id, and a second call
                // returns 0.
                iReturn = databaseManager.insert("customer_get", null, values);
            } else {
                databaseManager.update("customer_get", values, "type=0", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 获取导入联系人列表
     */
    public List<ImportedContact> getListOfContactForCustomerImport() {
        // Same pipeline as getListOfContactForCustomerGet, except that mergeContacts gets the
        // flags false, true; the hasImported correction afterwards is identical.
        List<ImportedContact> listOfContact = null;
        try {
            databaseManager.open();
            List<ImportedContact> list = getListOfContact(5000);
            if (list == null || list.size() == 0) {
                return list;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_from_contact where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(getIdentityWhereClauseString("identity"));
            sb.append(" ORDER BY contactSortkey ASC;");
            List<CustomerFromContact> excluded = databaseManager.sql2VOList(sb.toString(), new CustomerFromContact());
            Collections.sort(list, CustomerListUtil.contactSortKeyComparator);
            if (excluded == null || excluded.size() == 0) {
                return list;
            }
            Collections.sort(excluded, CustomerListUtil.contactSortComparator);
            excluded = CustomerListUtil.filterContacts(excluded);
            listOfContact = CustomerListUtil.mergeContacts(list, excluded, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        if (listOfContact != null && listOfContact.size() > 0) {
            List<String> mImportedNameList = CustomerDBManager.getInstance().getSimpleCustomerNames(mContext);
            for (ImportedContact importedContact : listOfContact) {
                if (importedContact.hasImported && !mImportedNameList.contains(importedContact.getName())) {
                    importedContact.hasImported = false;
                }
            }
        }
        return listOfContact;
    }

    public long getNumberOfCustomerNewInDateRegion(Date startTime, Date endTime) {
        Cursor cursor = null;
        try {
            databaseManager.open();
            // Counts non-deleted customers of any identity whose createTime lies strictly between
            // the two bounds. The bounds are compared as text made by DateUtils3.toDateString, so
            // createTime has to be stored in a form that sorts the same way.
            int iResult = 0;
            String strFrom = DateUtils3.toDateString(startTime);
            String strTo = DateUtils3.toDateString(endTime);
            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select COUNT(customer.createTime) from customer where ");
            sbSql.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sbSql.append(" and createTime > '");
            sbSql.append(strFrom);
            sbSql.append("' and createTime < '");
            sbSql.append(strTo);
            sbSql.append("';");
            cursor = databaseManager.rawQuery(sbSql.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                iResult = cursor.getInt(0);
            }
            // Returning from inside try still runs finally, which closes the cursor and the
            // manager.
            return iResult;
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return 0;
    }

    public static int getCurrentUserIdentity() {
        // Missing user info means identity 0, the value the other methods treat as nobody logged
        // in.
        UserInfo userInfo = AppContext.getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getUserId();
    }

    public static boolean isLogin() {
        // Counts as logged in only when user info exists and its id is positive.
        UserInfo userInfo = AppContext.getUserInfo();
        return userInfo != null && userInfo.getUserId() > 0;
    }

    public static String getIdentityWhereClauseString(String key) {
        // Example: identity 42 gives " and (identity='42' or identity=0  or identity IS NULL) ",
        // which is appended after another condition. With nobody logged in, identity is 0 and only
        // unassigned rows pass.
        int identity = getCurrentUserIdentity();
        StringBuilder sbSql = new StringBuilder();
        sbSql.append(" and (");
        sbSql.append(key);
        sbSql.append("='" + identity + "' or " + key + "=0  or " + key + " IS NULL) ");
        return sbSql.toString();
    }


    /**
     * 获取时间段内计划书相关互动的数量
     */
    public long getNumberOfCustomerProposalInDateRegion(Date startTime, Date endTime) {
        // Returns 0 when nobody is logged in. Otherwise it counts the interactions of every user,
        // because no UserIdentity condition is added.
        if (getCurrentUserIdentity() == 0) {
            return 0;
        }
        InteractionUtil interactionUtil = InteractionUtil.getInstance(mContext.getApplicationContext());
        QueryBuilder<CustomerInteraction> builder = interactionUtil.getTopicItemDao().queryBuilder();
        // Category 4 or 5 forms one OR condition and the strict time window, in epoch
        // milliseconds, forms another; where() combines them with AND.
        WhereCondition cond = builder.or(CustomerInteractionDao.Properties.Category.eq(4),
                CustomerInteractionDao.Properties.Category.eq(5));
        WhereCondition cond2 = builder.and(CustomerInteractionDao.Properties.UpdateTime.gt(startTime.getTime()),
                CustomerInteractionDao.Properties.UpdateTime.lt(endTime.getTime()));
        builder.where(cond, cond2);
        return builder.count();
    }

    public long getNumberOfCustomerIntouchInDateRegion(Date startTime, Date endTime) {
        // Unlike the proposal count, this one filters on the current UserIdentity and on category
        // 6 alone. getListOfCustomerIntouchInDateRegion also accepts category 8, so the count and
        // the list can differ.
        int identity = getCurrentUserIdentity();
        if (identity == 0) {
            return 0;
        }
        InteractionUtil interactionUtil = InteractionUtil.getInstance(mContext.getApplicationContext());
        QueryBuilder<CustomerInteraction> builder = interactionUtil.getTopicItemDao().queryBuilder();
        WhereCondition cond = CustomerInteractionDao.Properties.Category.eq(6);
        WhereCondition cond2 = builder.and(CustomerInteractionDao.Properties.UpdateTime.gt(startTime.getTime()),
                CustomerInteractionDao.Properties.UpdateTime.lt(endTime.getTime()));
        WhereCondition cond3 = CustomerInteractionDao.Properties.UserIdentity.eq(identity);
        builder.where(cond, cond2, cond3);
        return builder.count();
    }

    public List<CustomerModelDetail> getListOfCustomerNewInDateRegion(Date startTime, Date endTime) {
        // Starts as an empty list but is replaced by getCursorData's result, which can be null,
        // before the conversion with type 0.
        List<Customer> list = new ArrayList<Customer>();
        try {
            SQLiteDatabase db = databaseManager.open();
            String strFrom = DateUtils3.toDateString(startTime);
            String strTo = DateUtils3.toDateString(endTime);
            StringBuilder sbSql = new StringBuilder();
            // Unlike getNumberOfCustomerNewInDateRegion, this query also applies the identity
            // clause, so the list can be shorter than that count.
            sbSql.append("select * from customer where ");
            sbSql.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sbSql.append(getIdentityWhereClauseString("identity"));
            sbSql.append(" and createTime > '");
            sbSql.append(strFrom);
            sbSql.append("' and createTime < '");
            sbSql.append(strTo);
            sbSql.append("';");
            // Type 0 makes getCursorData take lastActiveTime2 from each customer row.
            list = getCursorData(db, sbSql.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return CustomerConverter.toModelDetails(list, 0);
    }

    private List<Customer> getCursorData(SQLiteDatabase db, String strSql, int type) {
        // Returns null for a null database, empty SQL or a null cursor.
        if (db == null || TextUtils.isEmpty(strSql)) {
            return null;
        }
        Cursor cursor = db.rawQuery(strSql, null);
        if (cursor != null) {
            List<Customer> list = new ArrayList<Customer>();
            while (cursor.moveToNext()) {
                // 这里我采用的是通过检索列名的索引，然后根据该索引来获取值
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                // The query must return the uuid, name and portraitPath columns, plus
                // lastActiveTime2 or updateTime as the type needs. getColumnIndex gives -1 for a
                // missing column, and the read then fails.
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String portraitPath = cursor.getString(cursor.getColumnIndex("portraitPath"));
                Customer customer = new Customer();
                customer.setUuid(uuid);
                customer.setName(name);
                customer.setPortraitPath(portraitPath);

                long times = 0;
                // Type 0 reads lastActiveTime2, types 1 and 2 read updateTime, and any other type
                // leaves 0. The value is stored in lastActiveTime2 in every case, so callers read
                // one field whatever its source.
                switch (type) {
                    case 0:
                        times = cursor.getLong(cursor.getColumnIndex("lastActiveTime2"));
                        break;
                    case 1:
                    case 2:
                        times = cursor.getLong(cursor.getColumnIndex("updateTime"));
                        break;
                }
                customer.setLastActiveTime2(times);

                list.add(customer);
            }
            cursor.close();
            return list;
        }
        return null;
    }

    public List<CustomerModelDetail> getListOfCustomerProposalInDateRegion(Date startTime, Date endTime) {
        // Returns an empty list when nobody is logged in; the join itself has no UserIdentity
        // condition.
        if (getCurrentUserIdentity() == 0) {
            return new ArrayList<CustomerModelDetail>();
        }
        List<Customer> list = null;
        try {
            databaseManager.open();
            StringBuffer sbSql = new StringBuffer();
            // The inner join keeps customers with at least one category 4 or 5 interaction
            // strictly inside the window, and group by c.uuid collapses several such interactions
            // into one customer row.
            sbSql.append("select c.* from customer c ");
            sbSql.append("inner join customer_interaction ci on c.uuid=ci.customerUuid and ");
            sbSql.append("(ci.category=4 or ci.category=5) and ");
            sbSql.append("ci.updateTime>" + startTime.getTime() + " and ci.updateTime<" + endTime.getTime());
            sbSql.append(" and c.ChangeStatus<>3");
            sbSql.append(" group by c.uuid");
            // Full customer rows are mapped by sql2VOList and then converted with type 1.
            list = databaseManager.sql2VOList(sbSql.toString(), new Customer());
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return CustomerConverter.toModelDetails(list, 1);
    }

    public List<CustomerModelDetail> getListOfCustomerProposalInDateRegion2(Date startTime, Date endTime) {
        // Like getListOfCustomerProposalInDateRegion, but restricted to the current UserIdentity
        // and reading only four columns.
        int identity = getCurrentUserIdentity();
        if (identity == 0) {
            return new ArrayList<CustomerModelDetail>();
        }
        List<Customer> list = null;
        try {
            SQLiteDatabase db = databaseManager.open();
            StringBuffer sbSql = new StringBuffer();
            // ci.updateTime is not aggregated, so for a customer with several matching
            // interactions, SQLite takes the value from one row of the group without saying which.
            sbSql.append("select c.uuid,c.name,c.portraitPath,ci.updateTime from customer c ");
            sbSql.append("inner join customer_interaction ci on c.uuid=ci.customerUuid and ");
            sbSql.append("(ci.category=4 or ci.category=5) and ");
            sbSql.append("ci.UserIdentity=" + identity + " and ");
            sbSql.append("ci.updateTime>" + startTime.getTime() + " and ci.updateTime<" + endTime.getTime());
            sbSql.append(" and c.ChangeStatus<>3");
            sbSql.append(" group by c.uuid");
            // Type 1 stores that ci.updateTime as lastActiveTime2.
            list = getCursorData(db, sbSql.toString(), 1);
            if (list == null) {
                return CustomerConverter.toModelDetails(list, 1);
            }
            // A customer whose lastActiveTime2 is still null or 0 falls back to its updateTime
            // when that is set; otherwise the value stays as it is.
            for (Customer customer : list) {
                if (customer.getLastActiveTime2() == null || customer.getLastActiveTime2() == 0) {
                    if (customer.getUpdateTime() != null) {
                        customer.setLastActiveTime2(customer.getUpdateTime().getTime());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return CustomerConverter.toModelDetails(list, 1);
    }

    public List<CustomerModelDetail> getListOfCustomerIntouchInDateRegion(Date startTime, Date endTime) {
        // Returns an empty list when nobody is logged in. Otherwise it joins the current user's
        // interactions of category 6 or 8 that fall strictly inside the window, one row per
        // customer, and type 2 stores ci.updateTime as lastActiveTime2.
        int identity = getCurrentUserIdentity();
        if (identity == 0) {
            return new ArrayList<CustomerModelDetail>();
        }
        List<Customer> list = null;
        try {
            SQLiteDatabase db = databaseManager.open();
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("select c.uuid,c.name,c.portraitPath,ci.updateTime  from customer c ");
            sbSql.append("inner join customer_interaction ci on c.uuid=ci.customerUuid and ");
            sbSql.append("(ci.category=6 or ci.category=8) and ");
            sbSql.append("ci.UserIdentity=" + identity + " and ");
            sbSql.append("ci.updateTime>" + startTime.getTime() + " and ci.updateTime<" + endTime.getTime());
            sbSql.append(" and c.ChangeStatus<>3");
            sbSql.append(" group by c.uuid");
            list = getCursorData(db, sbSql.toString(), 2);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return CustomerConverter.toModelDetails(list, 2);
    }

    /**
     * 从通讯录导入的客户表中，获取“列表”的数据
     */
    public List<CustomerFromContact> getListOfCustomerFromContact() {
        try {
            // Returns the non-deleted import records of this user and of no user, sorted by
            // contactSortkey, or null if the query throws; the SQL is built before the manager is
            // opened.
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_from_contact where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(getIdentityWhereClauseString("identity"));
            sb.append(" ORDER BY contactSortkey ASC;");
            databaseManager.open();
            return databaseManager.sql2VOList(sb.toString(), new CustomerFromContact());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    public List<CustomerSimple> getListOfCustomerSimple() {
        try {
            // Every customer_simple row, with no status or identity filter; null on a caught
            // exception.
            databaseManager.open();
            String strSql = "select * from customer_simple ;";
            return databaseManager.sql2VOList(strSql, new CustomerSimple());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    /**
     * All customers not deleted, of every identity, by sort key.
     */
    public List<Customer> getListOfCustomers() {
        return getListOfCustomersByIdentity(0, false);
    }

    /**
     * The customers new this month.
     */
    public List<CustomerModelDetail> getListOfNewCustomerGet() {
        // DateUtils.getDateRange(0) supplies the pair of dates passed on as start and end.
        Date[] month = DateUtils.getDateRange(0);
        return getListOfCustomerNewInDateRegion(month[0], month[1]);
    }

    /**
     * 获取某个用户的客户
     *
     * @param includeNotAssignedCustomers 是否包含未分派给用户的客户
     */
    public List<Customer> getListOfCustomersByIdentity(int identity, boolean includeNotAssignedCustomers) {

        // The four cases: identity 7 with includeNotAssignedCustomers allows identity 7, 0 or
        // NULL; identity 7 without it allows 7 only; identity 0 with it allows 0 or NULL; identity
        // 0 without it adds no identity condition at all.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from customer where ");
        sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
        if (includeNotAssignedCustomers) {
            if (identity > 0) { // 大於0，代表用戶已登陸
                sb.append(" and (identity='" + identity + "' or identity=0  or identity IS NULL) ");
            } else {
                sb.append(" and (identity=0  or identity IS NULL) ");
            }
        } else {
            if (identity > 0) { // 大於0，代表用戶已登陸
                sb.append(" and identity='" + identity + "' ");
            }
        }
        try {
            // Rows come back ordered by sortKeyString; null is returned on a caught exception.
            String strSql = sb.toString() + " ORDER BY sortKeyString ASC;";
            databaseManager.open();
            return databaseManager.sql2VOList(strSql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    public List<Customer> getListOfCustomersByBirthday(String birthday) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(" AND ");
            // The birthday text is matched anywhere in the column through LIKE '%…%'. Only quotes
            // are escaped, so % or _ in the argument still act as wildcards.
            sb.append(" birthday like '%" + escapeSqlValue(birthday) + "%' ");
            sb.append(" AND ");
            // For rows with no state, state != 1 evaluates to NULL, so IS NULL is added to keep
            // them; only rows whose state is exactly 1 are left out.
            sb.append(" ( ");
            sb.append(" state != 1 ");
            sb.append(" OR ");
            sb.append(" state IS NULL ");
            sb.append(" ) ");
            sb.append(" ORDER BY sortKeyString ASC;");
            String strSql = sb.toString();
            databaseManager.open();
            return databaseManager.sql2VOList(strSql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public Customer getCustomerByUUID(String uuid) {
        try {
            // Returns the non-deleted customer with this uuid as built by sql2VO, or null when the
            // query throws.
            databaseManager.open();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer where ");
            sb.append("uuid = '" + escapeSqlValue(uuid) + "' and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            return databaseManager.sql2VO(sb.toString(), new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    /**
     * 从精简版客户通讯录里通过UUId获取一个客户
     */
    public Customer getCustomerSimpleByUUID(String uuid) {
        try {
            databaseManager.open();
            // Matches customer_simple.customerId and maps the row into a Customer object.
            String strSql = "select * from customer_simple where customerId = '" + escapeSqlValue(uuid) + "';";
            return databaseManager.sql2VO(strSql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    /**
     * 向精简版客户通讯录里添加一个客户
     */
    public void insertCustomerToSimple(CustomerDetail customer) {
        // Copies five fields into customer_simple and ignores a null customer. The single insert
        // runs in its own transaction, and no exception is caught here.
        if (customer == null) {
            return;
        }

        String tableName = "customer_simple";
        ContentValues values = new ContentValues();
        values.put("customerId", customer.getCustomerId());
        values.put("name", customer.getName());
        values.put("sex", customer.getSex());
        values.put("tag", customer.getTag());
        values.put("namePrefix", customer.getNamePrefix());
        databaseManager.open();
        databaseManager.beginTransaction();
        databaseManager.insert(tableName, "", values);
        databaseManager.setTransactionSuccessful();
        databaseManager.endTransaction();
        databaseManager.close();
    }

    /**
     * 向精简版客户通讯录里更新一个客户
     */
    public void updateCustomerToSimple(CustomerDetail customer) {
        if (customer == null) {
            return;
        }

        String tableName = "customer_simple";
        ContentValues values = new ContentValues();
        // Rows are matched by customerId, and the same five fields are rewritten, customerId
        // included with its current value.
        values.put("customerId", customer.getCustomerId());
        values.put("name", customer.getName());
        values.put("sex", customer.getSex());
        values.put("tag", customer.getTag());
        values.put("namePrefix", customer.getNamePrefix());
        databaseManager.open();
        databaseManager.beginTransaction();
        databaseManager.update(tableName, values, "customerId" + "=?",
                new String[]{customer.getCustomerId()});
        databaseManager.setTransactionSuccessful();
        databaseManager.endTransaction();
        databaseManager.close();
    }

    /**
     * 从精简版客户通讯录里通过UUId删除一个客户
     */
    public void deleteCustomerIfExists(String uuid) {
        // A null or empty uuid does nothing; otherwise every customer_simple row with that
        // customerId is removed.
        if (uuid == null || "".equals(uuid)) {
            return;
        }
        databaseManager.open();
        databaseManager.delete("customer_simple", "customerId" + "=?", new String[]{uuid});
        databaseManager.close();
    }

    public void deleteCustomerFromContact(List<String> mDeleteCustomerUuidList) {
        // A null or empty list returns at once.
        if (mDeleteCustomerUuidList == null || mDeleteCustomerUuidList.size() <= 0) {
            return;
        }
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("DELETE FROM customer_from_contact WHERE customerUuid=?;");

        // A local DatabaseManager from getInstance shadows the field for this method.
        DatabaseManager databaseManager = DatabaseManager.getInstance(mContext);
        databaseManager.open();
        SQLiteDatabase sqLiteDatabase = databaseManager.getSqliteDatabase();
        // One compiled DELETE is reused: each uuid is bound to parameter 1 and executed, all
        // inside one SQLite transaction. The transaction commits only if every delete finishes;
        // after an exception, endTransaction rolls the whole batch back.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sbSql.toString());
        sqLiteDatabase.beginTransaction();
        try {
            for (int i = 0, size = mDeleteCustomerUuidList.size(); i < size; i++) {
                sqLiteStatement.bindString(1, mDeleteCustomerUuidList.get(i));
                sqLiteStatement.executeUpdateDelete();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        databaseManager.close();
    }
    public boolean isCustomerExisting(String uuid) {
        // Looks in customer_simple, not in customer, by customerId; a null or empty uuid returns
        // false without a query.
        if (uuid == null || uuid.length() == 0) {
            return false;
        }
        databaseManager.open();
        Cursor cursor = databaseManager.query("customer_simple", new String[]{"customerId"},
                "customerId" + "=?", new String[]{uuid});
        databaseManager.close();
        if (cursor == null || cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }

        return true;
    }

    public boolean checkCustomerExist(String uuid) {
        // 判斷客戶是否存在
        if (uuid == null || uuid.trim().length() == 0) {
            return false;
        }

        // A uuid made only of spaces was already rejected. The count covers non-deleted customer
        // rows, and a caught exception leaves it at 0, which reads as not existing.
        long count = 0;
        try {
            databaseManager.open();
            StringBuffer sb = new StringBuffer();
            sb.append("select count(*) from customer where ");
            sb.append("uuid = '" + escapeSqlValue(uuid) + "' and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            count = databaseManager.getCount(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return count > 0;
    }

    /**
     * 根据UUID删除一个客户:软删除 + 硬删除
     */
    public long pretendDeleteACustomerByUuid(String uuid) {
        // Uses the customer-table form of hardDelete, which also removes unassigned rows with this
        // uuid whatever their status. The sum can therefore count a row twice when softDelete
        // flagged it first.
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += softDelete("customer", uuid);
            iReturn += hardDelete("customer", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 根据UUID删除指定表里的一条数据:软删除 + 硬删除
     */
    public long pretendDeleteByUuid(String dbName, String uuid) {
        // Same two steps on any table by uuid; the total is the flagged count plus the removed
        // count.
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += softDelete(dbName, uuid);
            iReturn += hardDelete(dbName, uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 根据字段名和内容删除指定表里的数据:软删除 + 硬删除
     */
    public long pretendDeleteByColumeNameAndValue(String dbName, String columeName, String value) {
        // Uses the field-based variants, which match columeName instead of uuid and apply no
        // identity rule, even for the customer table.
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += softDelete(dbName, columeName, value);
            iReturn += hardDelete(dbName, columeName, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemContactContentByCustomerUuid(String uuid) {
        List<ACustomerInfoItemContent> data = new ArrayList<>();
        try {
            databaseManager.open();
            List<CustomerInfoItemContactContent> list = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            // Rows with ctype '1' are mapped as CustomerInfoItemContactContent; the email and IM
            // methods below use '2' and '3'.
            sb.append("select * from customer_contact where ");
            sb.append("customerUUId='" + escapeSqlValue(uuid) + "' and ");
            sb.append("customer_contact.ctype='1' ");
            sb.append(" and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            // Rows with the larger isDefault value come first.
            sb.append(" ORDER BY customer_contact.isDefault DESC");

            list = databaseManager.sql2VOList(sb.toString(), new CustomerInfoItemContactContent());
            if (list != null) {
                data.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        // Always a non-null list, empty when nothing matches or an exception is caught.
        return data;
    }

    /**
     * 根据联系方式UUID删除联系方式
     * 软删除 + 硬删除
     */
    public long pretendDeleteAContact(String uuid) {
        long iReturn = 0;
        try {
            // Works on customer_contact by the contact row's own uuid, not by the customer's.
            databaseManager.open();
            iReturn += softDelete("customer_contact", uuid);
            iReturn += hardDelete("customer_contact", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemEmailContentByCustomerID(String customerUuid) {
        List<ACustomerInfoItemContent> data = new ArrayList<>();
        try {
            databaseManager.open();
            List<CustomerInfoItemEmailContent> list = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            // Same query shape as the contact method, with ctype '2' rows mapped as email content;
            // the result is never null.
            sb.append("select * from customer_contact where ");
            sb.append("customerUUId='" + escapeSqlValue(customerUuid) + "' and ");
            sb.append("customer_contact.ctype='2' ");
            sb.append(" and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(" ORDER BY customer_contact.isDefault DESC");
            list = databaseManager.sql2VOList(sb.toString(), new CustomerInfoItemEmailContent());
            if (list != null) {
                data.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return data;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemIMContentByCustomerID(String customerUuid) {
        List<ACustomerInfoItemContent> data = new ArrayList<>();
        try {
            databaseManager.open();
            List<CustomerInfoItemIMContent> list = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            // Same query shape with ctype '3' rows mapped as IM content; the result is never null.
            sb.append("select * from customer_contact where ");
            sb.append("customerUUId='" + escapeSqlValue(customerUuid) + "' and ");
            sb.append("customer_contact.ctype='3' ");
            sb.append(" and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(" ORDER BY customer_contact.isDefault DESC");
            list = databaseManager.sql2VOList(sb.toString(), new CustomerInfoItemIMContent());
            if (list != null) {
                data.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return data;
    }

    public List<EntityCustomerNote> getListOfNoteByCustomerUuid(String uuid) {
        try {
            databaseManager.open();
            // Newest first: the note insert and update methods store lastUpdateTime as yyyy-MM-dd
            // HH:mm:ss text, and that format sorts lexically in time order. The result is null on
            // a caught exception.
            String strSql = "select * from customer_note where customerUUId='" + escapeSqlValue(uuid) + "' and " +
                    DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE +
                    " ORDER BY lastUpdateTime DESC";
            List<EntityCustomerNote> list = databaseManager.sql2VOList(strSql, new EntityCustomerNote());

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public long insertEntityCustomerNote(EntityCustomerNote entityCustomerNote) {
        // Returns 0 for a null note; otherwise the insert result, left at 0 if an exception is
        // caught.
        long iReturn = 0;
        if (entityCustomerNote == null) {
            return iReturn;
        }

        try {
            databaseManager.open();
            ContentValues values = new ContentValues();
            // Only non-null fields go into the values, so any column left out takes the table's
            // default.
            if (entityCustomerNote.uuid != null) {
                values.put("uuid", entityCustomerNote.uuid);
            }
            if (entityCustomerNote.customerUuid != null) {
                values.put("customerUuid", entityCustomerNote.customerUuid);
            }

            if (entityCustomerNote.description != null) {
                values.put("description", entityCustomerNote.description);
            }
            if (entityCustomerNote.typeUuid != null) {
                values.put("typeUuid", entityCustomerNote.typeUuid);
            }
            if (entityCustomerNote.createTime != null) {
                values.put("createTime", entityCustomerNote.createTime);
            }
            if (entityCustomerNote.lastUpdateTime != null) {
                // lastUpdateTime is converted to text in yyyy-MM-dd HH:mm:ss form, which matches
                // the ordering used by getListOfNoteByCustomerUuid.
                values.put("lastUpdateTime",
                        DateUtils3.format(entityCustomerNote.lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            }
            if (entityCustomerNote.lastActiveTime2 != null) {
                values.put("lastActiveTime2",
                        entityCustomerNote.lastActiveTime2);
            }
            if (entityCustomerNote.ChangeStatus != null) {
                values.put("ChangeStatus", entityCustomerNote.ChangeStatus);
            }
            iReturn = databaseManager.insert("customer_note", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return iReturn;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    public int updateEntityCustomerNoteWithChangeStatus(EntityCustomerNote entityCustomerNote) {
        // Returns 1 when a row was written and 0 otherwise, including for a null note or a null
        // uuid.
        if (entityCustomerNote == null) {
            return 0;
        }
        if (entityCustomerNote.uuid == null) {
            return 0;
        }
        int iReturn = 0;
        try {
            // Values are built exactly as in insertEntityCustomerNote, before the manager is
            // opened.
            ContentValues values = new ContentValues();
            if (entityCustomerNote.uuid != null) {
                values.put("uuid", entityCustomerNote.uuid);
            }
            if (entityCustomerNote.customerUuid != null) {
                values.put("customerUuid", entityCustomerNote.customerUuid);
            }

            if (entityCustomerNote.description != null) {
                values.put("description", entityCustomerNote.description);
            }
            if (entityCustomerNote.typeUuid != null) {
                values.put("typeUuid", entityCustomerNote.typeUuid);
            }
            if (entityCustomerNote.createTime != null) {
                values.put("createTime", entityCustomerNote.createTime);
            }
            if (entityCustomerNote.lastUpdateTime != null) {
                values.put("lastUpdateTime",
                        DateUtils3.format(entityCustomerNote.lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            }
            if (entityCustomerNote.lastActiveTime2 != null) {
                values.put("lastActiveTime2",
                        entityCustomerNote.lastActiveTime2);
            }
            if (entityCustomerNote.ChangeStatus != null) {
                values.put("ChangeStatus", entityCustomerNote.ChangeStatus);
            }
            databaseManager.open();

            // 判断记录是否存在，存在则删除后重新插入
            StringBuffer sbSql = new StringBuffer();
            // Only uuid and ChangeStatus are read, which is enough to choose between insert,
            // delete-only and replace.
            sbSql.append("select uuid,ChangeStatus from customer_note where ");
            sbSql.append("uuid='" + escapeSqlValue(entityCustomerNote.uuid) + "';");

            Cursor cursor = databaseManager.rawQuery(sbSql.toString(), null);
            // A null or empty cursor is treated as "no such row" and the note is inserted.
            if (cursor == null || !cursor.moveToFirst()) {
                long rowId = databaseManager.insert("customer_note", null, values);
                if (rowId > 0) {
                    iReturn = 1;
                }
            } else {
                if (cursor.moveToFirst()) {
                    // The incoming Integer is unboxed for the != comparison with the stored int,
                    // so the two compare numerically. A null incoming status skips the check and
                    // goes straight to replace.
                    int nChangeStatus_db = cursor.getInt(cursor.getColumnIndex("ChangeStatus"));
                    Integer nChangeStatus_ws = entityCustomerNote.ChangeStatus;
                    if (nChangeStatus_ws != null && nChangeStatus_ws != nChangeStatus_db) {
                        // 本地状态为 1 而传入状态为 3 时，只删除本地记录，不再重新插入
                        if (nChangeStatus_db == 1 && nChangeStatus_ws == 3) {
                            databaseManager.delete("customer_note", "uuid='" + escapeSqlValue(entityCustomerNote.uuid) + "'", null);
                            // Example: a stored 1 and an incoming 3 remove the row and return 0,
                            // with finally still closing the manager; a stored 2 and an incoming 3
                            // fall through, replace the row and return 1.
                            return 0;
                        }
                    }

                    // 其余情况：删除本地记录后重新插入
                    databaseManager.delete("customer_note", "uuid='" + escapeSqlValue(entityCustomerNote.uuid) + "'", null);
                    // Replacing by delete and insert resets any column missing from values to its
                    // default instead of keeping the old value.
                    long rowId = databaseManager.insert("customer_note", null, values);
                    if (rowId > 0) {
                        iReturn = 1;
                    }
                }
            }
        } catch (Exception e) {
            // A caught exception forces the result to 0, even if a write already happened.
            iReturn = 0;
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    private Long getNotNullLong(Long longValue) {
        // Maps null to 0L and passes every other value through.
        if (longValue == null) {
            return 0L;
        } else {
            return longValue;
        }
    }

    public EntityCustomerNote getNoteByUuid(String uuid) {
        try {
            // Returns the non-deleted note with this uuid, or null when the query throws.
            databaseManager.open();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_note where ");
            sb.append("uuid='" + escapeSqlValue(uuid) + "' and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            return databaseManager.sql2VO(sb.toString(), new EntityCustomerNote());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    public List<EntityCustomerAttachment> getListOfAttachmentByCustomerUuid(String uuid) {

        try {
            databaseManager.open();
            // Newest first by lastUpdateTime; null rather than an empty list when an exception is
            // caught.
            String strSql = "select * from customer_attachment where customerUUId='" + escapeSqlValue(uuid) + "' and " +
                    DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE +
                    " ORDER BY lastUpdateTime DESC";
            List<EntityCustomerAttachment> list = databaseManager.sql2VOList(strSql, new EntityCustomerAttachment());

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    public EntityCustomerAttachment getAttachmentByUuid(String uuid) {
        try {
            // Returns the non-deleted attachment with this uuid, or null when the query throws.
            databaseManager.open();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_attachment where ");
            sb.append("uuid='" + escapeSqlValue(uuid) + "' and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            return databaseManager.sql2VO(sb.toString(), new EntityCustomerAttachment());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    /**
     * 根据附件UUID删除附件
     * 软删除 + 硬删除
     */
    public long pretendDeleteAnAttachment(String uuid) {
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += softDelete("customer_attachment", uuid);
            iReturn += hardDelete("customer_attachment", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    /**
     * 插入附件记录
     */
    public String insertEntityCustomerAttachment(EntityCustomerAttachment attachmentData, String customerUUId) {
        // The passed object is changed in place: it gets the customer uuid, a random uuid if its
        // own is null or empty, and the ADD status. Because of that status, a later soft-plus-hard
        // delete removes the row outright while the status is still ADD.
        attachmentData.customerUUId = customerUUId;
        if (TextUtils.isEmpty(attachmentData.uuid)) {
            attachmentData.uuid = UUID.randomUUID().toString();
        }
        attachmentData.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_ADD;

        // -1 stands for no insert; only a positive id returns the uuid, and anything else returns
        // null.
        long id = -1;
        try {
            databaseManager.open();
            id = databaseManager.insert("customer_attachment", null, attachmentData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        if (id > 0) {
            return attachmentData.uuid;
        } else {
            return null;
        }
    }

    /**
     * 根据地址UUID删除地址
     * 软删除 + 硬删除
     */
    public long pretendDeleteAnAddress(String uuid) {
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += softDelete("customer_address", uuid);
            iReturn += hardDelete("customer_address", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return iReturn;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemAddressContentByCustomerUuid(String customerUuid) {
        // There is no ORDER BY, so rows come in whatever order SQLite returns them; the list is
        // never null.
        List<ACustomerInfoItemContent> data = new ArrayList<>();
        try {
            databaseManager.open();
            List<EntityCustomerAddress> list = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer_address where ");
            sb.append("customerUUId='" + escapeSqlValue(customerUuid) + "' and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            list = databaseManager.sql2VOList(sb.toString(), new EntityCustomerAddress());
            if (list != null) {
                data.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return data;
    }

    public Customer getDefaultDemonstrate() {
        try {

            // Returns the row that sql2VO builds from the non-deleted customers with isTopDemo 1,
            // or null on a caught exception.
            StringBuffer sb = new StringBuffer();
            sb.append("select * from customer where ");
            sb.append("isTopDemo = 1 and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);

            databaseManager.open();
            Customer customer = databaseManager.sql2VO(sb.toString(), new Customer());

            return customer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    /**
     * 设置默认的演示客户
     */
    public Customer setADefaultCustomer() {
        try {
            List<Customer> list = new ArrayList<Customer>();
            StringBuffer sb = new StringBuffer();
            // Only customers with relationFlag 1 qualify; lower(namePrefix) makes the pick
            // case-insensitive, and limit 1 keeps the first.
            sb.append("select * from customer where ");
            sb.append("relationFlag=1 and ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            sb.append(" ORDER BY lower(namePrefix) asc limit 1");

            databaseManager.open();
            list = databaseManager.sql2VOList(sb.toString(), new Customer());
            if (list.size() > 0) { // 如果本地已有符合条件的客戶
                Customer customer = list.get(0);
                if (customer == null || TextUtils.isEmpty(customer.getUuid())) {
                    return null;
                }

                // The chosen row is marked isTopDemo 1 through updateWithChangeStatus, and if no
                // row is reported the method returns null instead of the customer. Other rows that
                // already carry isTopDemo 1 keep it.
                ContentValues values = new ContentValues();
                values.put("isTopDemo", 1);
                long rowId = databaseManager.updateWithChangeStatus("customer", new String[]{"uuid"}, new String[]{customer.getUuid()}, values);
                if (rowId > 0) {
                    customer.setIsTopDemo(1);
                } else {
                    return null;
                }

                return customer;
            } else {
                // 生成并返回一个客戶
                Customer customer = new Customer();
                // With no qualifying customer, a new Customer is built in memory with the ADD
                // status and isTopDemo 1, and it is returned; nothing in this method inserts it.
                String uuid = UUID.randomUUID().toString();
                customer.setUuid(uuid);
                customer.setIsRegular(1);
                customer.setChangeStatus(DBConstant.COLUMN_CHANGE_STATUS_ADD);
                customer.setIsDemo(0);
                customer.setName("帅哥");
                customer.setCareerCategory(1);
                customer.setSex(1);
                customer.setBirthday(DateUtils3.getBirthdayByAge(30));
                customer.setIsTopDemo(1);
                return customer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    public List<ImportedContact> getListOfContact(int maxCount) {
        // Reads the device contacts provider, which requires the contacts read permission. A
        // caught exception, a refused permission included, returns whatever contacts were read so
        // far.
        List<ImportedContact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            ContentResolver resolver = mContext.getContentResolver();

            // Only the display name and the name raw contact id are fetched, in descending raw id
            // order.
            cursor = resolver.query(uri, new String[]{
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.NAME_RAW_CONTACT_ID},
                    null, null, ContactsContract.Contacts.NAME_RAW_CONTACT_ID + " desc");

            if (cursor == null) {
                return list;
            }

            // i < maxCount is tested before moveToNext, so the cursor never moves past the limit,
            // and a maxCount of 0 gives an empty list. Example: 6000 contacts with maxCount 5000
            // give the 5000 with the highest raw ids.
            for (int i = 0; i < maxCount && cursor.moveToNext(); i++) {
                ImportedContact contact = new ImportedContact(
                        cursor.getString(0),
                        cursor.getString(1),
                        false);
                list.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public EntityCustomerGroups getGroupByGroupUuid(String strGroupUuid) {
        // An empty or null uuid returns null without running a query.
        if (!TextUtils.isEmpty(strGroupUuid)) {
            try {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("select * from customer_groups where ");
                stringBuffer.append("uuid =" + "'" + escapeSqlValue(strGroupUuid) + "' and ");
                stringBuffer.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);

                databaseManager.open();
                return databaseManager.sql2VO(stringBuffer.toString(), new EntityCustomerGroups());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.close();
                }
            }
        }

        return null;
    }

    /**
     * @return 所有组
     */
    public ArrayList<EntityCustomerGroups> getAllGroups() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select * from customer_groups where ");
            stringBuffer.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);

            databaseManager.open();
            // The cast assumes sql2VOList returns an ArrayList; if it does not, the
            // ClassCastException is caught and null is returned.
            return (ArrayList<EntityCustomerGroups>) databaseManager.sql2VOList(stringBuffer.toString(), new EntityCustomerGroups());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    /**
     * Rows of the group are hard-deleted first, then soft-deleted, and its customer links in
     * customer_c_group are then soft- or hard-deleted as well.
     */
    public long pretendDeleteGroupByUuid(String uuid) {
        // The sum covers group rows and link rows together. The hard and soft conditions split on
        // ADD, so the order of the two group deletes does not change which rows end up removed and
        // which end up flagged.
        long iReturn = 0;
        try {
            databaseManager.open();
            iReturn += hardDelete("customer_groups", uuid);
            iReturn += softDelete("customer_groups", uuid);

            // Links are found by their groupUuid column, not by their own uuid.
            iReturn += softDeleteWithExtraCondition("customer_c_group", "groupUuid", uuid);
            iReturn += hardDeleteWithExtraCondition("customer_c_group", "groupUuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return iReturn;
    }

    public EntityCustomerCGroup getGroupUuidByCustomerUuid(String strCustomerUuid) {
        try {
            // Returns the customer_c_group row for this customer as built by sql2VO, or null on a
            // caught exception.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select * from customer_c_group where ");
            stringBuffer.append("customerUUId =" + "'" + escapeSqlValue(strCustomerUuid) + "' and ");
            stringBuffer.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);

            databaseManager.open();
            return databaseManager.sql2VO(stringBuffer.toString(), new EntityCustomerCGroup());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return null;
    }

    /**
     * 通过Group名称，得到组UUID
     */
    public String getGroupUuidByName(String groupName) {
        Cursor cursor = null;
        String groupUUID = null;
        try {
            // The group name is matched exactly among non-deleted groups. When several groups
            // share the name, the first row returned wins; with no match, the result is null.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select customer_groups.uuid ");
            stringBuffer.append("from customer_groups ");
            stringBuffer.append("where ");
            stringBuffer.append("name='" + escapeSqlValue(groupName) + "' and ");
            stringBuffer.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            databaseManager.open();
            cursor = databaseManager.rawQuery(stringBuffer.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                groupUUID = cursor.getString(0);
            }

            return groupUUID;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return groupUUID;
    }

    /**
     * 进行默认组的写入
     * 仅在本地没有未删除的分组时写入
     */
    public void initCustomerGroups() {
        Cursor cursor = null;
        try {
            // count(*) yields one row, so the inner check comes down to whether the count is 0.
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) ");
            sb.append("from customer_groups ");
            sb.append("where ");
            sb.append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);
            databaseManager.open();
            cursor = databaseManager.rawQuery(sb.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                if (count == 0) { // 当表没有数据时，插入数据
                    // Each name from the customer_group_types string array becomes a group with
                    // remark 1 and the DEFAULT status; the groups are inserted one by one, without
                    // a transaction.
                    String[] strGroups = mContext.getResources().getStringArray(R.array.customer_group_types);
                    String uuid;
                    EntityCustomerGroups group;
                    for (String strGroup : strGroups) {
                        group = new EntityCustomerGroups();
                        uuid = UUID.randomUUID().toString();
                        group.setUuid(uuid);
                        group.setName(strGroup);
                        group.setRemark("1");
                        group.setChangeStatus(DBConstant.COLUMN_CHANGE_STATUS_DEFAULT);
                        databaseManager.insert("customer_groups", null, group);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
    }

    /**
     * 插入一条客户组信息
     */
    public String addANewGroup(String strGroupName) {
        // The uuid is generated before the insert, so it is returned whatever the insert reports,
        // and also when an exception is caught after it was set.
        String uuid = null;
        try {
            databaseManager.open();
            EntityCustomerGroups group = new EntityCustomerGroups();
            uuid = UUID.randomUUID().toString();
            group.setUuid(uuid);
            group.setName(strGroupName);
            group.setChangeStatus(DBConstant.COLUMN_CHANGE_STATUS_ADD);
            databaseManager.insert("customer_groups", null, group);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return uuid;
    }

    /**
     * 软删除
     */
    public int softDelete(String strTableName, String uuid) {
        // Example: uuid a1 gives the condition uuid='a1' and ChangeStatus<>ADD, which leaves rows
        // still in ADD state for hardDelete. The manager is not opened here, so the caller must
        // have opened it.
        return databaseManager.updateColumnByWhereClause(strTableName, "ChangeStatus",
                DBConstant.COLUMN_CHANGE_STATUS_DELETE,
                "uuid='" + escapeSqlValue(uuid) + "' and ChangeStatus<>" + DBConstant.COLUMN_CHANGE_STATUS_ADD);
    }

    /**
     * 硬删除
     */
    public int hardDelete(String strTableName, String uuid) {
        int nReturn = 0;
        // For the customer table, rows with this uuid and no owner, meaning identity NULL or 0,
        // are removed whatever their status.
        if ("customer".equals(strTableName)) {
            nReturn += databaseManager.delete(strTableName,
                    "uuid='" + escapeSqlValue(uuid) + "' and (identity is null or identity=0);", null);
        }
        // Then any row with this uuid still in ADD state is removed, and the two counts are added
        // together.
        nReturn += databaseManager.delete(strTableName,
                "uuid='" + escapeSqlValue(uuid) + "' and ChangeStatus="
                        + DBConstant.COLUMN_CHANGE_STATUS_ADD, null);
        return nReturn;
    }

    public int softDelete(String strTableName, String strFieldName, String uuid) {
        // Same rule as softDelete(table, uuid), but it matches strFieldName instead of uuid, so
        // one call can flag every row that shares a parent value.
        return databaseManager.updateColumnByWhereClause(strTableName, "ChangeStatus",
                DBConstant.COLUMN_CHANGE_STATUS_DELETE,
                strFieldName + "='" + escapeSqlValue(uuid) + "' and ChangeStatus<>" + DBConstant.COLUMN_CHANGE_STATUS_ADD);
    }

    public int hardDelete(String strTableName, String strFieldName, String uuid) {
        // A field-based hard delete with only the ADD condition; no identity rule is applied, even
        // for the customer table.
        return databaseManager.delete(strTableName,
                strFieldName + "='" + escapeSqlValue(uuid) + "' and ChangeStatus="
                        + DBConstant.COLUMN_CHANGE_STATUS_ADD, null);
    }

    /**
     * 硬删除
     */
    public int hardDeleteWithWhereClause(String strTableName, String whereClause) {
        // The where clause is used verbatim with no bound arguments, so callers must escape any
        // values themselves.
        return databaseManager.delete(strTableName, whereClause, null);
    }

    /**
     * 软删除
     */
    public int softDeleteWithExtraCondition(String strTableName, String strFieldName, String uuid) {
        // The condition is identical to that of softDelete(table, field, value).
        return databaseManager.updateColumnByWhereClause(strTableName, "ChangeStatus",
                DBConstant.COLUMN_CHANGE_STATUS_DELETE,
                strFieldName + "='" + escapeSqlValue(uuid) + "' and ChangeStatus<>" + DBConstant.COLUMN_CHANGE_STATUS_ADD);
    }

    /**
     * 硬删除
     */
    public int hardDeleteWithExtraCondition(String strTableName, String strFieldName, String uuid) {
        // The condition is identical to that of hardDelete(table, field, value).
        return databaseManager.delete(strTableName,
                strFieldName + "='" + escapeSqlValue(uuid) + "' and ChangeStatus="
                        + DBConstant.COLUMN_CHANGE_STATUS_ADD, null);
    }

    private String getNotNullString(String stringValue) {
        if (stringValue == null) {
            return "";
        } else {
            return stringValue;
        }
    }
}
