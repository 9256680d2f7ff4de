package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.ProductOrderCache;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductCategoryInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.huaban.analysis.jieba.SegToken;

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
            // the row mapping fills only CompanyInfo's own fields: the Id (of SummationInfo) is read here
            List<CompanyInfo> list = new ArrayList<>();
            Cursor c = dbManager.open().rawQuery("select * from cCompany order by Weight, Alpha", null);
            while (c.moveToNext()) {
                CompanyInfo company = new com.calvivik.m.utils.DataUtils().fillFromCursorByColumnSearch(c, new CompanyInfo());
                company.Id = c.getInt(c.getColumnIndex("Id"));
                list.add(company);
            }
            c.close();
            return list;
        } finally {
            dbManager.close();
        }
    }

    /** One company of the local library (cCompany) by its id, or null. */
    public CompanyInfo getCompany(int companyId) {
        dbManager.open();
        try {
            List<CompanyInfo> list = dbManager.sql2VOList("select * from cCompany where Id=?",
                    new String[]{String.valueOf(companyId)}, new CompanyInfo());
            if (list == null || list.isEmpty()) {
                return null;
            }
            // the row mapping fills only CompanyInfo's own fields, not the Id of SummationInfo
            list.get(0).Id = companyId;
            return list.get(0);
        } finally {
            dbManager.close();
        }
    }

    private static final String PRODUCT_COLUMNS = "select Id, Id as ProductId, ifnull(CompanyId,0) as CompanyId,"
            + " ProductName as Name, ShortName, Description, Thumbnail, companyName, companyShortName, MinAge, MaxAge,"
            + " ifnull(isFav,0) as IsFav, ifnull(ContractProperty,0) as ContractProperty, ifnull(AccSex,0) as AccSex,"
            + " ifnull(AccOccupation,0) as AccOccupation, ifnull(ProductVersion,0) as ProductVersion,"
            + " ifnull(ResourceVersion,0) as ResourceVersion, ifnull(LocalProductVersion,0) as LocalProductVersion,"
            + " ifnull(LocalResourceVersion,0) as LocalResourceVersion, insProductOptionsJson from cProduct";

    /**
     * The products of a company in the local library (cProduct), by weight; a keyword keeps those
     * whose name holds it (the pickers' filter box). The flags and category narrow nothing. CompanyId
     * has no column type, so the sync may have stored it as text or as a number: it is compared as a number.
     */
    public List<ProductInfo> getProductList(CompanyInfo company, boolean flag1, String category, String keyword, boolean flag2) {
        dbManager.open();
        try {
            if (keyword != null && keyword.length() > 0) {
                return dbManager.sql2VOList(PRODUCT_COLUMNS + " where cast(CompanyId as integer)=? and ProductName like ? order by Weight, Id",
                        new String[]{String.valueOf(company.Id), "%" + keyword + "%"}, new ProductInfo());
            }
            return dbManager.sql2VOList(PRODUCT_COLUMNS + " where cast(CompanyId as integer)=? order by Weight, Id",
                    new String[]{String.valueOf(company.Id)}, new ProductInfo());
        } finally {
            dbManager.close();
        }
    }

    /** Marks the products the agent follows on the server (ids) as the local favourites; the others are not. */
    public void favs(String[] ids) {
        dbManager.open();
        try {
            dbManager.executeSql("update cProduct set isFav=0 where isFav=1");
            for (String id : ids) {
                dbManager.executeSql("update cProduct set isFav=1 where Id=?", new Object[]{id});
            }
        } finally {
            dbManager.close();
        }
    }

    /** The local favourites (cProduct rows with isFav=1). */
    public List<ProductInfo> getProductListFav() {
        dbManager.open();
        try {
            return dbManager.sql2VOList(PRODUCT_COLUMNS + " where isFav=1 order by Weight, Id", new ProductInfo());
        } finally {
            dbManager.close();
        }
    }

    /**
     * The library products (of the company, when companyId > 0) whose name holds one of the words
     * (nameWords) or whose short name holds one of shortNameWords, by weight.
     */
    public List<ProductInfo> getProductFavListBySearch(List<SegToken> nameWords, List<SegToken> shortNameWords, int companyId) {
        List<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        for (SegToken t : nameWords) {
            where.append(where.length() == 0 ? "ProductName like ?" : " or ProductName like ?");
            args.add("%" + t.word + "%");
        }
        for (SegToken t : shortNameWords) {
            where.append(where.length() == 0 ? "ShortName like ?" : " or ShortName like ?");
            args.add("%" + t.word + "%");
        }
        if (where.length() == 0) {
            return new ArrayList<ProductInfo>();
        }
        String sql = PRODUCT_COLUMNS + " where (" + where + ")";
        if (companyId > 0) {
            sql += " and cast(CompanyId as integer)=?";
            args.add(String.valueOf(companyId));
        }
        dbManager.open();
        try {
            return dbManager.sql2VOList(sql + " order by Weight, Id", args.toArray(new String[args.size()]), new ProductInfo());
        } finally {
            dbManager.close();
        }
    }

    /**
     * The library products with the given ids (cProduct rows), by weight; ids not in the library are
     * left out.
     */
    public List<ProductInfo> getProductListByIds(String[] ids) {
        if (ids == null || ids.length == 0) {
            return new ArrayList<ProductInfo>();
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        dbManager.open();
        try {
            return dbManager.sql2VOList(PRODUCT_COLUMNS + " where Id in (" + marks + ") order by Weight, Id", ids, new ProductInfo());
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

    /** Notes that the agent looked at the product: its browse time and count (b_time, b_count). */
    public void insertProductBrowse(ProductInfo product) {
        dbManager.open();
        try {
            dbManager.executeSql("update cProduct set b_time=?, b_count=ifnull(b_count,0)+1 where Id=?",
                    new Object[]{System.currentTimeMillis(), product.Id});
        } finally {
            dbManager.close();
        }
    }

    /** Takes the products (ids) out of the local favourites. */
    public void cancelFav(String[] ids) {
        dbManager.open();
        try {
            for (String id : ids) {
                dbManager.executeSql("update cProduct set isFav=0 where Id=?", new Object[]{id});
            }
        } finally {
            dbManager.close();
        }
    }

    /** Takes the products (ids) out of the browse list. */
    public void clearProductBrowse(String[] ids) {
        dbManager.open();
        try {
            for (String id : ids) {
                dbManager.executeSql("update cProduct set b_time=0, b_count=0 where Id=?", new Object[]{id});
            }
        } finally {
            dbManager.close();
        }
    }

    /** Empties the browse list. */
    public void clearProductBrowse() {
        dbManager.open();
        try {
            dbManager.executeSql("update cProduct set b_time=0, b_count=0 where b_time > 0");
        } finally {
            dbManager.close();
        }
    }

    /** The product categories of the company's library (cProductCategory roots), in their sequence. */
    public List<ProductCategoryInfo> getCategorys(int companyId) {
        dbManager.open();
        try {
            return dbManager.sql2VOList("select Id, Name from cProductCategory where BrandID=? and IsRoot=1 order by Sequence, Id",
                    new String[]{String.valueOf(companyId)}, new ProductCategoryInfo());
        } finally {
            dbManager.close();
        }
    }

    /** Keeps the company's recommended product order (one row a company). */
    public void saveProductOrderCache(ProductOrderCache cache) {
        dbManager.open();
        try {
            dbManager.executeSql("insert or replace into product_order_cache (cid, type, orderString, updateTime) values (?, ?, ?, ?)",
                    new Object[]{cache.cid, cache.type, cache.orderString, cache.updateTime});
        } finally {
            dbManager.close();
        }
    }

    /** The kept recommended order of the company (cid), if any. */
    public List<ProductOrderCache> getProductOrderCache(String cid) {
        dbManager.open();
        try {
            return dbManager.sql2VOList("select * from product_order_cache where cid=?", new String[]{cid}, new ProductOrderCache());
        } finally {
            dbManager.close();
        }
    }

    /** How many local favourites there are. */
    public Long getFavProductCount() {
        return count("select count(*) from cProduct where isFav=1");
    }

    /** How many products are in the browse list. */
    public Long getBrowseProductCount() {
        return count("select count(*) from cProduct where b_time > 0");
    }

    private Long count(String sql) {
        dbManager.open();
        try {
            Cursor c = dbManager.open().rawQuery(sql, null);
            try {
                return c.moveToFirst() ? c.getLong(0) : 0L;
            } finally {
                c.close();
            }
        } finally {
            dbManager.close();
        }
    }

    /** Adds the product to the local favourites; false when the library has no such product. */
    public boolean favourite(int productId) {
        dbManager.open();
        try {
            ContentValues values = new ContentValues();
            values.put("isFav", 1);
            values.put("favCreateTime", System.currentTimeMillis());
            return dbManager.open().update("cProduct", values, "Id=?", new String[]{String.valueOf(productId)}) > 0;
        } finally {
            dbManager.close();
        }
    }

    /** Raises the product's heat (ProductWeight) by the given amount. */
    public void increaseProductWeight(int productId, int amount) {
        dbManager.open();
        try {
            dbManager.executeSql("update cProduct set ProductWeight=ifnull(ProductWeight,0)+? where Id=?",
                    new Object[]{amount, productId});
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
                    + " Description, Thumbnail, companyName, companyShortName, MinAge, MaxAge, insProductOptionsJson,"
                    + " ifnull(AccSex,0) as AccSex, ifnull(AccOccupation,0) as AccOccupation,"
                    + " ifnull(ProductVersion,0) as ProductVersion, ifnull(ResourceVersion,0) as ResourceVersion"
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
