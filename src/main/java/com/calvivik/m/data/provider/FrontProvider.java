/*
 * Static helpers read and write product, company and history rows in a SQLite database file at a
 * fixed path. Each public method opens the shared static connection, runs its query or update, and
 * then closes it, so no connection is kept between calls. Reads fetch cProduct rows by Id. When
 * several rows match, the values from the last row win, and absent columns read as 0. Writes
 * either use ContentValues with a bound Id, or build an UPDATE string with the values appended;
 * the string-built ones return false only when a SQLException is caught.
 */
package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calvivik.m.utils.DateFormatter;
import com.calvivik.m.utils.PathConstants;

import java.io.File;

public class FrontProvider {
    /**
     * The one connection that every method uses. openSQLite sets it, and it still refers to the
     * closed database after closeSQLite, so each use must be preceded by openSQLite.
     */
    private static SQLiteDatabase db = null;

    /**
     * Opens the database only when the file already exists, so the create half of
     * openOrCreateDatabase is not used here. Otherwise it prints a message to standard error and
     * leaves db as it was.
     */
    private static void openSQLite() {
        File file = new File(PathConstants.DATABASE_PATH);
        if (file.exists()) {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            System.err.println("没有数据文件...");
        }
    }

    /**
     * Each public method pairs exactly one call to this with its own openSQLite, so a caller must
     * not expect the connection to stay open afterwards.
     */
    private static void closeSQLite() {
        db.close();
    }

    /**
     * Selects all columns of rows whose Id equals the argument, binding the Id as a string. For
     * example, Id 42 gives selection "Id=?" with argument "42". Requires db to be open already.
     */
    private static Cursor query(String TableName, int Id) {
        return db.query(TableName, null, "Id=?", new String[]{Id + ""},
                null, null, null);
    }

    /**
     * 根据条件查询
     *
     * @param TableName 数据库表名
     * @param where     - 数据库操作语句
     * @return 游标
     */
    private static Cursor query(String TableName, String where) {
        // The selection is passed as is with no bound arguments, so it must be a complete SQL
        // condition such as "IsLocal =1".
        return db.query(TableName, null, where, null, null, null, null);
    }

    /**
     * 返回查询的指定column int值，如果不存在，返回0
     *
     * @param cursor      游标
     * @param ColumnName  列名
     * @return int
     */
    private static int getInt(Cursor cursor, String ColumnName) {
        return cursor.getColumnIndex(ColumnName) == -1 ? 0 : cursor
                .getInt(cursor.getColumnIndex(ColumnName));
    }

    /**
     * Any nonzero stored integer counts as true; an absent column reads as 0 and so gives false.
     */
    private static boolean getBoolean(Cursor cursor, String ColumnName) {
        return getInt(cursor, ColumnName) != 0;
    }

    /**
     * Reports success when at least one row changed, so an Id with no row gives false. The method
     * opens and closes the connection itself.
     */
    private static boolean update(String TableName, ContentValues values, int Id) {
        openSQLite();
        int count = db.update(TableName, values, " Id = ?",
                new String[]{Id + ""});
        closeSQLite();
        return count > 0;
    }

    /**
     * Returns a fixed string without touching the database.
     */
    public static String getAgentId() {
        return "123AC";
    }

    /**
     * Returns true when the row's d_resourceVersion differs from LocalResourceVersion. For
     * example, 5 against 3 gives true. With no matching row both values stay 0, so the result is
     * false.
     */
    public static boolean checkProductSourceUpdate(int productId) {
        openSQLite();
        Cursor cursor = query("cProduct", productId);
        int substractResourceVersion = 0;
        int localResourceVersion = 0;
        while (cursor.moveToNext()) {
            substractResourceVersion = getInt(cursor, "d_resourceVersion");
            localResourceVersion = getInt(cursor, "LocalResourceVersion");
        }
        cursor.close();
        closeSQLite();
        return substractResourceVersion != localResourceVersion;
    }

    /**
     * Same comparison as the resource check, on the product version columns. For example,
     * d_productVersion 7 and LocalProductVersion 7 give false.
     */
    public static boolean checkProductDataUpdate(int productId) {
        openSQLite();
        Cursor cursor = query("cProduct", productId);
        int substractProductVersion = 0;
        int localProductVersion = 0;
        while (cursor.moveToNext()) {
            substractProductVersion = getInt(cursor, "d_productVersion");
            localProductVersion = getInt(cursor, "LocalProductVersion");
        }
        cursor.close();
        closeSQLite();
        return substractProductVersion != localProductVersion;
    }

    /**
     * 从ProductId获取Product所属的CompanyId
     *
     * @param productId - 产品ID
     * @return int -  公司ID
     */
    public static int getCompanyIdByProductId(int productId) {
        // Stays 0 when no row matches or the CompanyId column is absent.
        int companyId = 0;
        openSQLite();
        Cursor cursor = query("cProduct", productId);
        while (cursor.moveToNext()) {
            companyId = getInt(cursor, "CompanyId");
        }
        cursor.close();
        closeSQLite();
        return companyId;
    }

    /**
     * 是否新产品数据（本地产品数据版本号为-1）
     *
     * @param productId - 产品ID
     * @return boolean - 是否新产品数据
     */
    public static boolean isNewProductData(int productId) {
        // When no row matches, the value stays 0 and the result is false; only a stored -1 yields
        // true.
        openSQLite();
        Cursor cursor = query("cProduct", productId);
        int localProductVersion = 0;
        while (cursor.moveToNext()) {
            localProductVersion = getInt(cursor, "LocalProductVersion");
        }
        cursor.close();
        closeSQLite();
        return localProductVersion == -1;
    }

    /**
     * 更新本地产品资源版本号
     *
     * @param productId - 产品ID
     * @param resourceVersion - 资源版本号
     * @return boolean - 是否成功
     */
    public static boolean updateLocalProductResourceVersion(int productId, int resourceVersion) {
        // Besides the given version, sets LocalResourceSuccess to 1 and stamps the current time.
        // The row is matched by bound Id in update.
        ContentValues values = new ContentValues(3);
        values.put("LocalResourceVersion", resourceVersion);
        values.put("LocalResourceSuccess", 1);
        values.put("LocalResourceUpdateTime", DateFormatter.getCurrentTime());
        return update("cProduct", values, productId);
    }

    /**
     * 更新本地产品数据版本号
     *
     * @param productId - 产品ID
     * @param productVersion - 产品版本号
     * @return boolean - 是否成功
     */
    public static boolean updateLocalProductDataVersion(int productId, int productVersion) {
        // Product-data counterpart: sets LocalProductSuccess to 1 and stamps the time along with
        // the given version.
        ContentValues values = new ContentValues(3);
        values.put("LocalProductVersion", productVersion);
        values.put("LocalProductSuccess", 1);
        values.put("LocalProductUpdateTime", DateFormatter.getCurrentTime());
        return update("cProduct", values, productId);
    }

    /**
     * 更新本地产品资源版本号
     *
     * @param productId - 产品ID
     * @return boolean - 是否成功
     */
    public static boolean updateLocalProductResourceVersion(int productId) {

        // Copies the row's own d_resourceVersion into LocalResourceVersion inside SQL, so no read
        // is needed first. Afterwards checkProductSourceUpdate returns false for this product. The
        // time is quoted as a string literal and productId is appended as a number.
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("cProduct").append(" SET ");
        sql.append("LocalResourceVersion").append("=").append("d_resourceVersion").append(",");
        sql.append("LocalResourceSuccess").append("=").append("1,");
        sql.append("LocalResourceUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("'");
        sql.append(" WHERE ").append("Id").append("=").append(productId);

        try {
            openSQLite();
            db.execSQL(sql.toString());
            closeSQLite();
            // execSQL returns no row count, so true is returned even when no row has this Id.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新本地产品数据版本号
     *
     * @param productId       产品ID
     */
    public static boolean updateLocalProductDataVersion(int productId) {
        // Copies d_productVersion into LocalProductVersion in one statement; afterwards
        // checkProductDataUpdate returns false for this product.
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("cProduct").append(" SET ");
        sql.append("LocalProductVersion").append("=").append("d_productVersion").append(",");
        sql.append("LocalProductSuccess").append("=").append("1,");
        sql.append("LocalProductUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("'");
        sql.append(" WHERE ").append("Id").append("=").append(productId);
        try {
            openSQLite();
            db.execSQL(sql.toString());
            closeSQLite();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否本地产品
     */
    public static boolean isLocalProduct(int productId){
        // IsLocal is read through getBoolean, so any nonzero value counts. No matching row yields
        // false.
        openSQLite();
        Cursor cursor = query("cProduct", productId);
        boolean isLocalProduct = false;
        while (cursor.moveToNext()) {
            isLocalProduct = getBoolean(cursor, "IsLocal");
        }
        cursor.close();
        closeSQLite();
        return isLocalProduct;
    }

    /**
     * 获取本地产品数目
     * @return productCount - 产品数目
     */
    public static int getLocalProductCount() {
        openSQLite();
        // Counts only rows whose IsLocal equals exactly 1. A row holding 2 is not counted here,
        // although isLocalProduct would report it as local.
        Cursor cursor = query("cProduct", "IsLocal =1");
        int count = cursor.getCount();
        cursor.close();
        closeSQLite();
        return count;
    }

    /**
     * 移动产品到本地
     * @param productId       产品ID
     * @return boolean - 是否成功
     */
    public static boolean updateProductToLocal(int productId) {
        // Combines both version copies with IsLocal=1 in a single UPDATE, so the row becomes local
        // and both update checks return false afterwards.
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("cProduct").append(" SET ");
        sql.append("LocalResourceVersion").append("=").append("d_resourceVersion").append(",");
        sql.append("LocalResourceSuccess").append("=").append("1,");
        sql.append("LocalResourceUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("LocalProductVersion").append("=").append("d_productVersion").append(",");
        sql.append("LocalProductSuccess").append("=").append("1,");
        sql.append("LocalProductUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("IsLocal").append("=").append("1");
        sql.append(" WHERE ").append("Id").append("=").append(productId);
        try {
            openSQLite();
            db.execSQL(sql.toString());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the return value is chosen, on the success path and the exception path
            // alike.
            closeSQLite();
        }
    }

    /**
     * 移动产品到本地
     * @param productId       产品ID
     * @param productVersion  产品数据版本号
     * @param resourceVersion 产品资源版本号
     * @return boolean - 是否成功
     */
    public static boolean updateProductToLocal(int productId, int productVersion, int resourceVersion) {
        // Writes the caller's versions into both the Local and d_ columns, so they match and both
        // update checks return false afterwards. It also sets IsLocal to 1. The ints are appended
        // as bare numbers.
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("cProduct").append(" SET ");
        sql.append("LocalResourceVersion").append("=").append(resourceVersion + "").append(",");
        sql.append("LocalResourceSuccess").append("=").append("1,");
        sql.append("LocalResourceUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("LocalProductVersion").append("=").append(productVersion + "").append(",");
        sql.append("LocalProductSuccess").append("=").append("1,");
        sql.append("LocalProductUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("d_resourceVersion").append("=").append(resourceVersion + "").append(",");
        sql.append("d_productVersion").append("=").append(productVersion + "").append(",");
        sql.append("IsLocal").append("=").append("1");
        sql.append(" WHERE ").append("Id").append("=").append(productId);

        try {
            openSQLite();
            db.execSQL(sql.toString());
            closeSQLite();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移动企业产品到本地
     * @param productId       产品ID
     * @param productVersion  产品数据版本号
     * @param resourceVersion 产品资源版本号
     * @return boolean - 是否成功
     */
    public static boolean updateCorpProductToLocal(int productId, int productVersion, int resourceVersion) {
        // Same statement as the cProduct variant but on CorpProduct. isLocalProduct and the update
        // checks read only cProduct, so they do not see this change.
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("CorpProduct").append(" SET ");
        sql.append("LocalResourceVersion").append("=").append(resourceVersion + "").append(",");
        sql.append("LocalResourceSuccess").append("=").append("1,");
        sql.append("LocalResourceUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("LocalProductVersion").append("=").append(productVersion + "").append(",");
        sql.append("LocalProductSuccess").append("=").append("1,");
        sql.append("LocalProductUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("d_resourceVersion").append("=").append(resourceVersion + "").append(",");
        sql.append("d_productVersion").append("=").append(productVersion + "").append(",");
        sql.append("IsLocal").append("=").append("1");
        sql.append(" WHERE ").append("Id").append("=").append(productId);

        try {
            openSQLite();
            db.execSQL(sql.toString());
            closeSQLite();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets versions and times like updateProductToLocal with versions, but leaves
     * LocalResourceSuccess, LocalProductSuccess and IsLocal as they were.
     */
    public static boolean updateProductToLocal4Version(int productId, int productVersion, int resourceVersion) {
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("cProduct").append(" SET ");
        sql.append("LocalResourceVersion").append("=").append(resourceVersion + "").append(",");
        sql.append("LocalResourceUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("LocalProductVersion").append("=").append(productVersion + "").append(",");
        sql.append("LocalProductUpdateTime").append("='").append(DateFormatter.getCurrentTime()).append("',");
        sql.append("d_resourceVersion").append("=").append(resourceVersion + "").append(",");
        sql.append("d_productVersion").append("=").append(productVersion + "");
        sql.append(" WHERE ").append("Id").append("=").append(productId);

        try {
            openSQLite();
            db.execSQL(sql.toString());
            closeSQLite();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * updateTime is bound through the ? placeholder in execSQL, while companyId is appended. A
     * true result does not mean that a company row existed.
     */
    public static boolean updateCompanyToLocal4UpdateTime(int companyId, String updateTime) {
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("cCompany").append(" SET ");
        sql.append("CompanyUpdateTime").append("=").append("?");
        sql.append(" WHERE ").append("Id").append("=").append(companyId);

        try {
            openSQLite();
            db.execSQL(sql.toString(), new Object[]{updateTime});
            closeSQLite();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * CorpCompany counterpart of the cCompany update, with the same binding of updateTime.
     */
    public static boolean updateCorpCompanyToLocal4UpdateTime(int companyId, String updateTime) {
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ").append("CorpCompany").append(" SET ");
        sql.append("CompanyUpdateTime").append("=").append("?");
        sql.append(" WHERE ").append("Id").append("=").append(companyId);

        try {
            openSQLite();
            db.execSQL(sql.toString(), new Object[]{updateTime});
            closeSQLite();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加客户产品历史记录
     * @param customerId  客户ID
     * @param productId  产品ID
     * @param jsonObj  产品JSON
     * @return boolean - 是否成功
     */
    public static boolean addHistory(long customerId,int productId,String jsonObj){

        // Stays true unless an exception is thrown; the return values of update and insert are not
        // checked.
        boolean isSuccess = true;

        // Both keys are numeric and appended directly. For example, customerId 9 and productId 3
        // give "customerId=9 and productId=3".
        StringBuilder where = new StringBuilder();
        where.append("customerId").append("=").append(customerId);
        where.append(" and ");
        where.append("productId").append("=").append(productId);

        // 0 means no existing record. If several rows match, the loop keeps the id of the last
        // one.
        int id = 0;
        try {
            openSQLite();
            Cursor cursor = query("wiki_history", where.toString());
            while (cursor.moveToNext()) {
                id = getInt(cursor, "id");
            }

            // An existing record gets the new jsonObj and lastUpdateTime and keeps its createTime.
            // Otherwise a row is inserted with createTime and lastUpdateTime set to the same
            // timestamp.
            if (id > 0) {
                ContentValues values = new ContentValues();
                values.put("jsonObj", jsonObj);
                values.put("lastUpdateTime", DateFormatter.getCurrentTime());
                db.update("wiki_history", values, "id=?", new String[]{String.valueOf(id)});
            } else {
                ContentValues values = new ContentValues();
                values.put("customerId", customerId);
                values.put("productId", productId);
                values.put("jsonObj", jsonObj);
                String time = DateFormatter.getCurrentTime();
                values.put("lastUpdateTime", time);
                values.put("createTime", time);
                db.insert("wiki_history", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // Closes the connection whether the lookup and write succeeded or threw.
            closeSQLite();
        }

        return isSuccess;

    }
}
