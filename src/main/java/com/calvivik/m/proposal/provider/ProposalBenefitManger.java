/*
 * Reads benefit data from a per-user, per-product SQLite file whose path comes from the path
 * helper. Each query resolves the file, opens it through the shared DatabaseManager, reads one
 * column of matching rows into a list, and closes the manager in finally even after an exception.
 * Errors are printed and swallowed, so a failed query returns only the rows read before the error,
 * often an empty array.
 */
package com.calvivik.m.proposal.provider;

import android.database.Cursor;

import com.calvivik.util.android.DatabaseManager;
import com.calvivik.util.android.EBTFilePathHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 计划书数据库管理类
 * </p>
 */
public class ProposalBenefitManger {

    /**
     * Obtained once in the constructor and reused by every query.
     */
    private DatabaseManager dbManager = null;

    public ProposalBenefitManger() {
        super();
        dbManager = DatabaseManager.getInstance();
    }

    /**
     * 查询方案中利益表中的内容数据<br>
     * 得出的数据先放在list中<br>
     * 数据格式
     * <ul>
     * <li>id integer primary key autoincrement,<br>
     * <li>Line integer,<br>
     * <li>Column integer,<br>
     * <li>Data text<br>
     * </ul>
     *
     * @param uuid        用户标识
     * @param products    产品标识
     * @param tableName   方案的表唯一标识
     * @param startRow    开始行数
     * @param columnCount 查询的行数
     * @param line        查询的列号
     * @return 返回查询的内容
     */
    @Deprecated
    public String[] queryBenefitRows(String uuid, String products,
                                     String tableName, int startRow, int columnCount, int line) {
        String[] productArray = null;

        List<String> productList = new ArrayList<String>();

        // A null file means the path couldn't become a File; an empty array is returned without
        // opening any database.
        File dbFile = getDatabaseFile(uuid, products, tableName);
        if (dbFile == null) {
            return new String[0];
        }

        try {
            dbManager.open(dbFile);

            Cursor cursor = dbManager.queryWhereOrdered("Data", new String[]{"Data"}, "Line>=? and Line<? and Column = ?", new String[]{startRow + "", (startRow + columnCount) + "", line + ""}, "Line asc");

            while (cursor.moveToNext()) {
                productList.add(cursor.getString(0));
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbManager != null) {
                dbManager.close();
            }
        }
        // toArray fills the presized array, so the result length equals the number of rows read,
        // zero when nothing matched.
        productArray = new String[productList.size()];
        productArray = productList.toArray(productArray);
        return productArray;
    }

    /**
     * 通过指定列条件查询方案中的产品利益数据<br>
     * 得出的数据先放在list中<br>
     * 数据格式<br>
     * id integer primary key autoincrement,<br>
     * Line integer,<br>
     * Column integer,<br>
     * Data text<br>
     *
     * @param uuid       用户标识
     * @param products   产品标识
     * @param tableName  方案的唯一标识
     * @param line       返回数据所在的列号
     * @param columnInfo 逗号分隔的各列条件值
     * @return 返回查询的数据结果
     */
    public String[] queryBenefitColumns(String uuid, String products,
                                        String tableName, int line, String columnInfo) {
        String[] productArray = null;

        List<String> productList = new ArrayList<String>();

        File dbFile = getDatabaseFile(uuid, products, tableName);
        if (dbFile == null) {
            return new String[0];
        }

        // Each comma-separated value becomes one condition on Column0, Column1 and so on, and the
        // values are bound as the arguments; e.g. "A,B,C" gives Column0=? and Column1=? and
        // Column2=? with A, B, C. split drops trailing empty values, so "A,B," gives two
        // conditions. A null columnInfo throws here, outside the try.
        String[] colinfo = columnInfo.split(",");

        StringBuffer whereBuffer = new StringBuffer();
        int length = colinfo.length;
        for (int i = 0; i < length; i++) {
            // Every condition but the last is followed by and; one value yields just Column0=?.
            if (length > 1 && i != length - 1) {
                whereBuffer.append("Column" + i).append("=? and ");
            } else {
                whereBuffer.append("Column" + i).append("=?");
            }
        }

        try {
            dbManager.open(dbFile);

            // Returns the value of Column plus line for each row matching all conditions, in the
            // database's order since none is given.
            Cursor cursor = dbManager.queryWhereOrdered("Data", new String[]{"Column" + line}, whereBuffer.toString(), colinfo, null);

            while (cursor.moveToNext()) {
                productList.add(cursor.getString(0));
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbManager != null) {
                dbManager.close();
            }
        }
        productArray = new String[productList.size()];
        productArray = productList.toArray(productArray);
        return productArray;
    }

    /**
     * @param uuid       用户标识
     * @param products   产品标识
     * @param tableName  方案标识
     * @return 返回文件引用
     */
    private File getDatabaseFile(String uuid, String products, String tableName) {
        // The path is built from the user, product and table identifiers; the file's existence
        // isn't checked here.
        String path = EBTFilePathHelper.getDbPath(uuid, products, tableName);

        File dbFile = null;
        try {
            // new File throws NullPointerException for a null path; that is caught and turned into
            // null, which the queries treat as no data.
            dbFile = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dbFile;
    }

}
