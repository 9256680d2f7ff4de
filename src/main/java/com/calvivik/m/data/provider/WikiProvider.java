package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Local data access over the DatabaseManager singleton obtained for the given context; holds the
 * context it was built with.
 */
public class WikiProvider {
    protected Context mContext;
    protected DatabaseManager dbManager;
    public WikiProvider(Context context){
        this.mContext = context;
        dbManager= DatabaseManager.getInstance(context);
    }

    /**
     * Returns at most limitSize distinct (age, sex, pro) combinations, most recently updated
     * first; limitSize is concatenated into the SQL text rather than bound.
     */
    public List<CommonCustomer> getCommonCustomerList(int limitSize){
        String sql = "select distinct age,sex,pro from customer_common order by updateTime desc limit "+limitSize;
       return dbManager.sql2VOList(sql,new CommonCustomer());

    }

    /**
     * A null customer is ignored; otherwise one row is inserted into customer_common, so saving
     * the same customer twice adds two rows.
     */
    public void saveCommonCustomer(CommonCustomer customer){
        if(customer!=null){
            ContentValues values = new ContentValues();
            values.put("sex",customer.sex);
            values.put("age",customer.age);
            values.put("pro",customer.pro);
            values.put("updateTime", customer.updateTime);
            values.put("uuid", customer.uuid);
            dbManager.insert("customer_common","",values);
        }
    }



    /**
     * The insurance companies of the local library (cCompany), by weight, then by pinyin initial.
     * Every caller asks for the whole list (false, false, false); no caller narrows it.
     */
    public List<CompanyInfo> getCompanyListByWiki(boolean flag1, boolean flag2, boolean flag3) {
        dbManager.open();
        try {
            return dbManager.sql2VOList("select * from cCompany order by Weight, Alpha", new CompanyInfo());
        } finally {
            dbManager.close();
        }
    }

    /**
     * The products the agent looked at (cProduct rows with a browse time b_time), latest first.
     */
    public List<ProductInfo> getProductBrowse() {
        dbManager.open();
        try {
            String sql = "select Id, Id as ProductId, ifnull(CompanyId,0) as CompanyId, ProductName as Name, ShortName,"
                    + " Description, Thumbnail, companyName, companyShortName, ifnull(b_count,0) as b_count, b_time"
                    + " from cProduct where b_time > 0 order by b_time desc";
            return dbManager.sql2VOList(sql, new ProductInfo());
        } finally {
            dbManager.close();
        }
    }

    /**
     * One product of the local library (cProduct) by its id, or null.
     */
    public ProductInfo getProduct(int productId) {
        dbManager.open();
        try {
            String sql = "select Id, Id as ProductId, ifnull(CompanyId,0) as CompanyId, ProductName as Name, ShortName,"
                    + " Description, Thumbnail, companyName, companyShortName, MinAge, MaxAge, insProductOptionsJson"
                    + " from cProduct where Id=?";
            List<ProductInfo> list = dbManager.sql2VOList(sql, new String[]{String.valueOf(productId)}, new ProductInfo());
            return list == null || list.isEmpty() ? null : list.get(0);
        } finally {
            dbManager.close();
        }
    }

    /**
     * Returns only rows with d_isMajor=1 for the company, or null when the query yields no cursor;
     * an empty list means no matching rows.
     */
    public List<RiskBean> getRisksById(String companyId) {
        dbManager.open();
        // a null id cannot be bound, so it is written as a literal like before
        String[] args = companyId == null ? null : new String[]{companyId};
        String sql = "select Id, ProductName, ShortName from cProduct where CompanyId=" + (companyId == null ? "null" : "?") + " and d_isMajor=1;";
        Cursor cursor = dbManager.rawQuery(sql, args);
        // The database is closed before the cursor is read, so reading relies on the cursor
        // staying usable after close.
        dbManager.close();
        if (cursor == null) {
            return null;
        } else {
            List<RiskBean> list = new ArrayList<RiskBean>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("Id"));
                String prodName = cursor.getString(cursor.getColumnIndex("ProductName"));
                String shortName = cursor.getString(cursor.getColumnIndex("ShortName"));
                RiskBean dic = new RiskBean();
                dic.setId(id);
                dic.setName(prodName);
                dic.setShortName(shortName);
                list.add(dic);
            }
            // The cursor is closed only on this path, after every row has been copied into the
            // list.
            cursor.close();
            return list;
        }
    }
}
