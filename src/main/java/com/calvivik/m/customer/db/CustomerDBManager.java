/*
 * Lazily created singleton for customer-list work on the local database. Most methods build a new
 * CustomerData from the given Context on each call and delegate to it: saving one simplified
 * customer, clearing a table, reading the list, and counting. saveSimpleCustomers instead opens
 * the shared DatabaseManager, bulk-inserts into customer_simple in one transaction, and closes it.
 * getSimpleCustomerNames is built on top of getSimpleCustomers.
 */
package com.calvivik.m.customer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户本地数据库管理类
 */
public class CustomerDBManager {

    /**
     * The class keeps no other state, so each call gets its database access through the Context it
     * is passed.
     */
    private static CustomerDBManager instance = null;

    private CustomerDBManager() {
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CustomerDBManager getInstance() {
        if (null == instance) {
            synchronized (CustomerDBManager.class) {
                if (null == instance) {
                    instance = new CustomerDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the id from the customerId argument, not from the detail, and copies only portrait
     * path, name and sex. The tag is fixed to 0. customer must not be null.
     */
    public void saveSimpleCustomer(Context context, CustomerDetail customer, String customerId) {

        CustomerData customerData = new CustomerData(context);
        CustomerSimple customerSimple = new CustomerSimple();
        customerSimple.setCustomerId(customerId);
        customerSimple.setPortraitPath(customer.getPortraitPath());
        customerSimple.setName(customer.getName());
        customerSimple.setSex(customer.getSex());
        customerSimple.setTag(0);
        customerData.insertObject("customer_simple", customerSimple);
    }

    /**
     * Delegates the whole operation to CustomerData for the given table name.
     */
    public void clearTable(Context context, String tableName) {
        CustomerData customerData = new CustomerData(context);
        customerData.clearTable(tableName);
    }

    /**
     * A null list returns before the database is touched. An empty list still opens the database,
     * runs an empty transaction and closes it.
     */
    public void saveSimpleCustomers(Context context, List<CustomerSimple> customers) {
        if (customers == null) {
            return;
        }

        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("INSERT INTO customer_simple(customerId,name,namePrefix,portraitPath,tag,sex)");
        insertBuffer.append(" VALUES( ?, ?, ?, ?, ?, ?)");

        DatabaseManager databaseManger = DatabaseManager.getInstance(context);
        databaseManger.open();
        SQLiteDatabase database = databaseManger.getSqliteDatabase();
        // Compiled once and rebound for each row, so every insert reuses the same SQL.
        SQLiteStatement statement = database.compileStatement(insertBuffer.toString());

        database.beginTransaction();
        try {
            // Null strings are bound as empty strings and a null tag or sex as 0, so this path
            // never writes SQL NULL; a customer with null name and sex is stored with name "" and
            // sex 0.
            for (CustomerSimple customerSimple : customers) {
                statement.bindString(1, customerSimple.getCustomerId() == null ? "" : customerSimple.getCustomerId());//注意这里是从1开始的！！！！
                statement.bindString(2, customerSimple.getName() == null ? "" : customerSimple.getName());
                statement.bindString(3, customerSimple.getNamePrefix() == null ? "" : customerSimple.getNamePrefix());
                statement.bindString(4, customerSimple.getPortraitPath() == null ? "" : customerSimple.getPortraitPath());
                statement.bindLong(5, customerSimple.getTag() == null ? 0L : customerSimple.getTag());
                statement.bindLong(6, customerSimple.getSex() == null ? 0L : customerSimple.getSex());

                statement.executeInsert();
            }

            // If any row throws, this is skipped and endTransaction rolls back every row inserted
            // so far; the exception is only printed and the caller gets no signal.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        databaseManger.close();
    }

    public List<CustomerSimple> getSimpleCustomers(Context context) {
        CustomerData customerData = new CustomerData(context);
        return customerData.getListOfCustomerSimple();
    }

    /**
     * Returns the count exactly as CustomerData reports it.
     */
    public long getBadgeViewNum(Context context) {
        CustomerData customerData = new CustomerData(context);
        return customerData.getNumberOfContactForCustomerGetNew();
    }


    /**
     * Keeps the order of getSimpleCustomers; a customer with a null name adds a null entry.
     */
    public List<String> getSimpleCustomerNames(Context context) {
        List<CustomerSimple> customerSimples = getSimpleCustomers(context);
        List<String> names = new ArrayList<>();
        for (CustomerSimple customerSimple : customerSimples) {
            names.add(customerSimple.getName());
        }
        return names;
    }

}
