/*
 * Reads and writes dictionary entries in the "sys_dic" table, each with a type code, key, value
 * and sequence. Lookups by type, key or id scan the list from AppContext.getSysDics() instead of
 * the database, so reads only see what that list holds. save and delete keep that list in step by
 * adding or removing the entry after the database change, while update only writes the table. Each
 * database method opens the DatabaseManager and closes it in a finally block. Exceptions are
 * printed and swallowed, so callers get an empty list, null or nothing.
 */
package com.calvivik.m.data;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.SysDic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SysDicData {
    /**
     * Type codes matched against each entry's type; each getter further down passes one of them to
     * getSysDicList.
     */
    public static final int DATA_INCOME = 110;

    public static final int DATA_AGE_LEVEL = 120;

    public static final int DATA_GROUP = 130;

    public static final int DATA_ACCOUNT_TYPE = 140;

    public static final int DATA_LINK = 180;

    /**
     * 保障期间固定
     */
    public static final int DATA_INSURANCE_LOG_TERM_YEAR = 190;

    /**
     * 缴费期间固定
     */
    public static final int DATA_INSURANCE_LOG_PAY_TO_AGE = 200;

    /**
     * 保障期间持续
     */
    public static final int DATA_PROTECTION_DURING_YEAR = 210;

    /**
     * 保障期间持续
     */
    public static final int DATA_PROTECTION_DURING_TO_AGE = 220;

    /**
     * 缴费期间持续
     */
    public static final int DATA_PROTECTION_DURING_PERIDO_TO_PAY = 230;

    /**
     * notedata的类型
     */
    public static final int DATA_NOTE_TYPE = 240;

    /**
     * 联系人关系系数
     */
    public static final String TYPE_LINKER_RELATION = "LXR_GX";

    // 内部变量
    private DatabaseManager dm;
    private final String tableName = "sys_dic";
    private Context context;

    public SysDicData(Context context) {
        this.context = context;
        // The manager is fetched once here and then opened and closed around every database call
        // below.
        this.dm = DatabaseManager.getInstance(context);
    }

    /**
     * 获得所有的key-value对
     */
    public ArrayList<SysDic> getAllSysDic() {
        ArrayList<SysDic> list = new ArrayList<SysDic>();
        try {
            dm.open();
            // Rows are ordered first by defaultValue, then by sequency within equal defaultValue.
            String sql = "select * from " + tableName + " order by " + "defaultValue" + " asc, " + "sequency" + " asc";
            // The cast needs sql2VOList to return an ArrayList; any exception, including a failed
            // cast, leaves the empty list created above as the result.
            list = (ArrayList<SysDic>) dm.sql2VOList(sql, new SysDic());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dm != null) {
                dm.close();
            }
        }
        return list;

    }

    /**
     * 通过类型获取key-value对
     */
    public ArrayList<SysDic> getSysDicList(int type) {
        ArrayList<SysDic> list = new ArrayList<SysDic>();
        try {
            // Only the cached list is filtered; the database is not read, so entries missing from
            // AppContext are never returned.
            for (int i = 0; i < AppContext.getSysDics().size(); i++) {
                SysDic mSysDic = AppContext.getSysDics().get(i);
                if (mSysDic.getType() == type) {
                    list.add(mSysDic);
                }
            }
            // Sorting uses compareTo on the sequency values; an exception here is caught below,
            // and the list comes back possibly not fully ordered.
            Collections.sort(list, new Comparator<SysDic>() {

                @Override
                public int compare(SysDic agv1, SysDic agv2) {
                    return agv1.getSequency().compareTo(agv2.getSequency());
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 插入一个对象
     *
     * @param sysDic
     * @return 插入后的字典项，失败时为null
     */
    public SysDic save(SysDic sysDic, int sysDicType) {
        try {
            dm.open();
            // The type is also set on the caller's object, not just written into the SQL.
            sysDic.setType(sysDicType);
            StringBuilder builder = new StringBuilder();
            builder.append("insert into ").append(tableName).append(" (")
                    .append("dicKey,dicValue,[type],description,sequency,[value],defaultValue").append(")")
                    .append(" values (");
            // The new dicKey is the largest dicKey already stored for this type plus 10, computed
            // inside the insert statement; if the type has no rows yet, max() yields NULL, which is
            // taken as 0, so the key is 10.
            builder.append("(select ifnull(max(").append("dicKey").append("), 0)+10 from ").append(tableName).append(" where " + "type" + " = ").append(sysDicType).append("), '");
            // 单引号转义，避免文本破坏SQL语句
            builder.append(sysDic.getDicValue() == null ? "" : sysDic.getDicValue().replace("'", "''")).append("',").append(sysDicType).append(",");
            builder.append("'").append(sysDic.getDescription() == null ? "" : sysDic.getDescription().replace("'", "''")).append("'").append(",");
            // sequency is the type's current maximum plus 1, so a new entry sorts after the
            // existing ones of the same type; like dicKey, the maximum is taken as 0 when the type
            // has no rows.
            builder.append("(select ifnull(max(sequency), 0)+1").append(" from ").append(tableName).append(" where " + "type" + " =").append(sysDicType).append("), ");
            // value and defaultValue are appended without quotes, so they must form numeric SQL
            // literals; a null object is written as the word null, which SQLite reads as NULL.
            builder.append(sysDic.getValue()).append(",").append(sysDic.getDefaultValue());
            builder.append(")");

            // The commit in the finally block runs on every path, including the returns below and
            // a caught exception.
            dm.beginTransaction();
            dm.executeSql(builder.toString());
            // The highest dicKey of this type is the row just inserted, because its key was
            // max+10; for example, existing keys 10, 20 and 50 give a new key of 60, which this
            // query picks.
            String sql = "select * from " + tableName + " where " + "type" + " =" + sysDicType + " order by " + "dicKey" + " desc limit 1 ";
            List<SysDic> sysDicList = (List<SysDic>) dm.sql2VOList(sql, new SysDic());
            if (sysDicList != null && sysDicList.size() > 0) {
                // Adding to the AppContext list lets getSysDicList and getSingleSysDic see the new
                // entry without reloading.
                AppContext.addSysDic(sysDicList.get(0));
                return sysDicList.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dm != null) {
                dm.commit();
                dm.close();
            }
        }
        // Reached only after an exception; the caller cannot tell that case from an empty
        // read-back.
        return null;
    }

    /**
     * 删除字典项
     *
     * @param sysDic
     */
    public void delete(SysDic sysDic) {
        // An entry without an id is left in both the table and the AppContext list.
        if (sysDic.getId() == null) {
            return;
        }
        try {
            dm.open();
            dm.delete(tableName, "id", sysDic.getId());
            // The cached entry is removed only if the database delete returned without throwing.
            AppContext.removeSysDic(sysDic);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dm != null) {
                dm.close();
            }
        }
    }

    /**
     * 更新字典项
     *
     * @param sysDic
     */
    public void update(SysDic sysDic) {
        try {
            dm.open();
            // The row is matched on id alone; a null id becomes the text "null". The AppContext
            // list is not touched here.
            dm.update("sys_dic", new String[]{"id"}, new String[]{sysDic.getId() + ""}, sysDic);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dm != null) {
                dm.close();
            }
        }
    }

    /**
     * 获得所有账户的类型
     */
    public ArrayList<SysDic> getAccountCategory() {
        // Each getter from here on returns a new list, filtered from the cached entries by one
        // type code and sorted by sequency.
        return getSysDicList(DATA_ACCOUNT_TYPE);
    }

    /**
     * 获得所有客户的分类
     */
    public ArrayList<SysDic> getCustomerCategory() {
        return getSysDicList(DATA_GROUP);
    }

    /**
     * 初始化年龄分段
     */
    public ArrayList<SysDic> getAgeGroup() {
        return getSysDicList(DATA_AGE_LEVEL);
    }

    /**
     * 初始化收入构成
     */
    public ArrayList<SysDic> initIncomeResource() {
        return getSysDicList(DATA_INCOME);
    }

    /**
     * 初始化联系人关系
     */
    public ArrayList<SysDic> initRelationShips() {
        return getSysDicList(DATA_LINK);
    }

    /**
     * 初始化保障期为固定年数
     */
    public ArrayList<SysDic> initTermFixed() {
        return getSysDicList(DATA_INSURANCE_LOG_TERM_YEAR);
    }

    /**
     * 初始化保障期为到岁数
     */
    public ArrayList<SysDic> initTermsPayTo() {
        return getSysDicList(DATA_INSURANCE_LOG_PAY_TO_AGE);
    }

    /**
     * 初始化保障期为固定年数
     */
    public ArrayList<SysDic> initProtectionDuringFixed() {
        return getSysDicList(DATA_PROTECTION_DURING_YEAR);
    }

    /**
     * 初始化保障期间为到岁数
     */
    public ArrayList<SysDic> initProtextionDuringPayTo() {
        return getSysDicList(DATA_PROTECTION_DURING_TO_AGE);
    }

    /**
     * 初始化缴费期间为到岁数
     */
    public ArrayList<SysDic> initProtectionDuringPeriodToPay() {
        return getSysDicList(DATA_PROTECTION_DURING_PERIDO_TO_PAY);
    }

    /**
     * 初始化note数据
     */
    public ArrayList<SysDic> initNoteType() {
        return getSysDicList(DATA_NOTE_TYPE);
    }

    /**
     * 根据type和dicKey得到sysdic
     *
     * @param type
     * @param dicKey
     */
    public static SysDic getSingleSysDic(int type, int dicKey) {
        // Static because only the cached list is read; returns the first entry matching both type
        // and dicKey, or null when none does.
        for (int i = 0; i < AppContext.getSysDics().size(); i++) {
            if (dicKey == AppContext.getSysDics().get(i).getDicKey() && type == AppContext.getSysDics().get(i).getType()) {
                return AppContext.getSysDics().get(i);
            }
        }

        return null;
    }

    /**
     * 通过id得到sysdic
     *
     * @param id
     */
    public static SysDic getSingleSysDicById(long id) {
        // Returns the first cached entry with this id, or null when none matches.
        for (int i = 0; i < AppContext.getSysDics().size(); i++) {
            if (id == AppContext.getSysDics().get(i).getId()) {
                return AppContext.getSysDics().get(i);
            }
        }

        return null;
    }
}
