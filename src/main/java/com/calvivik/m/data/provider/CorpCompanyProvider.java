/*
 * Reads and maintains enterprise company data in the local database through the shared
 * DatabaseManager, opening the connection at the start of each method and closing it before
 * returning. A brand counts as authorized when a CorpCompBrand row with ShowArea 2 links it to the
 * corp company; BrandID is matched against cProduct.CompanyId. The two write methods each run in a
 * transaction that commits only after every statement succeeds and rolls back on any exception.
 */
package com.calvivik.m.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.calvivik.m.data.entity.CorpCompanyInfo2;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.android.AddressHelper;

public class CorpCompanyProvider extends BaseProvider {

    public CorpCompanyProvider(Context context) {
        super(context);
    }

    /**
     * @description 通过CorpCompanyId获取企业公司信息
     */
    public CorpCompanyInfo2 getCorpCompanyInfoByCorpId(long corpCompanyId) {
        // Returns null when no row matches, when cursor2VO yields null, or when anything throws;
        // the finally block closes the connection in each case.
        try {
            dbManager.open();
            String tableName = "cCorpCompany";
            Cursor cursor = dbManager.query(tableName, "CorpCompanyID", corpCompanyId);
            if (cursor.getCount() != 0) {
                CorpCompanyInfo2 corpCompanyInfo = new CorpCompanyInfo2();
                corpCompanyInfo = (CorpCompanyInfo2) dbManager.cursor2VO(cursor, corpCompanyInfo);
                if (null != corpCompanyInfo) {
                    // An empty count becomes "0"; any other value goes through
                    // AddressHelper.formatAddress with a constant second argument before the
                    // record is returned.
                    if (StringUtils.isEmpty(corpCompanyInfo.OffLinePrdctCnt)) {
                        corpCompanyInfo.OffLinePrdctCnt = "0";
                    } else {
                        corpCompanyInfo.OffLinePrdctCnt = AddressHelper.formatAddress(corpCompanyInfo.OffLinePrdctCnt, "REPLACE_WITH_KEY");
                    }
                    return corpCompanyInfo;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            dbManager.close();
        }
    }

    /**
     * @description 统计企业公司授权品牌下的本地产品数量
     */
    public long getLocalProductCountOfAuthCorpCompany(int companyId) {
        dbManager.open();
        // Counts products with IsLocal = 1 whose CompanyId equals a cCompany Id found among this
        // corp company's ShowArea 2 BrandIDs, so a product with no matching cCompany row is not
        // counted. Because companyId is an int, concatenating it adds only digits.
        String sql = "SELECT COUNT(*) AS [count] FROM (SELECT cProduct.[ProductName] ,cCompany.[Name] as [companyName] " +
                "from cCompany,cProduct where cCompany.[Id] = cProduct.[CompanyId] and cProduct.[IsLocal] = 1 " +
                "and cCompany.[Id] in (select CorpCompBrand.[BrandID] from CorpCompBrand where CorpCompBrand.[ShowArea] = 2 and CorpCompBrand.[CorpCompanyID]= " + companyId + "));";

        long count = dbManager.getCount(sql);
        dbManager.close();
        return count;
    }

    /**
     * @description 判断一个产品id是否被企业公司授权
     */
    public boolean isCorpCompanyAuthProduct(int productId, int corpId) {
        dbManager.open();
        // Uses the same ShowArea 2 brand list as above, but with no cCompany join and no IsLocal
        // filter; a count above zero means the product's CompanyId is one of those brands.
        String sql = "SELECT COUNT(*) AS [count] FROM (select cProduct.[Id],cProduct.[ProductName] from cProduct " +
                "where cProduct.[Id]= " + productId + " and cProduct.CompanyId in  (select CorpCompBrand.[BrandID] " +
                "from CorpCompBrand where CorpCompBrand.[ShowArea] = 2 and CorpCompBrand.[CorpCompanyID]= " + corpId + "));";

        long count = dbManager.getCount(sql);
        dbManager.close();
        return count > 0;
    }

    /**
     * @description 删除企业公司的数据
     */
    public void deleteCorpCompanyData() {
        try {
            dbManager.open();
            // The four deletes share one transaction, so commit is reached only after all of them
            // succeed, and an exception rolls back every table together.
            dbManager.beginTransaction();
            String tableName = "cCorpCompany";
            StringBuffer sql = new StringBuffer();
            sql.append(" delete from ").append(tableName);

            String tableNameRefBrand = "CorpCompBrand";
            StringBuffer sqlRefBrand = new StringBuffer();
            sqlRefBrand.append(" delete from ").append(tableNameRefBrand);

            String tableNameRefTag = "CorpCompTag";
            StringBuffer sqlRefTag = new StringBuffer();
            sqlRefTag.append(" delete from ").append(tableNameRefTag);

            dbManager.executeSql(sql.toString());
            dbManager.executeSql(sqlRefBrand.toString());
            dbManager.executeSql(sqlRefTag.toString());

            dbManager.delete("CorpCompanyBaseLine", "", null);
            dbManager.commit();

        } catch (Exception e) {

            e.printStackTrace();
            dbManager.rollback();

        } finally {

            dbManager.close();

        }
    }

    /**
     * @description 将只属于企业公司授权品牌（不同时在wiki区显示）的本地产品标记为非本地
     */
    public void deleteLocalProductOnlyBelongtoCorpCompany(int corpCompanyId) {
        try {
            dbManager.open();
            dbManager.beginTransaction();
            // Builds text only: the BrandIDs this corp company lists under both ShowArea 2 and
            // ShowArea 1, used below as the exclusion subquery.
            String sql = "select corp.[BrandID] from (select CorpCompBrand.[BrandID],CorpCompBrand.[ShowArea] from CorpCompBrand where CorpCompBrand.[ShowArea] = 2 and CorpCompBrand.[CorpCompanyID]= " + corpCompanyId + ") as corp " +
                    "join (select CorpCompBrand.[BrandID],CorpCompBrand.[ShowArea] from CorpCompBrand where CorpCompBrand.[ShowArea] = 1 and CorpCompBrand.[CorpCompanyID]= " + corpCompanyId + ") wiki on corp.[BrandID] = wiki.[BrandID] ";

            StringBuffer sqlSubQuery = new StringBuffer();
            sqlSubQuery.append("update ").append("cProduct")
                    .append(" set ");
            sqlSubQuery.append("IsLocal").append("=")
                    .append("0");
            // Example: if brand 5 is listed only in area 2 and brand 7 in areas 1 and 2, products
            // of brand 5 get IsLocal 0 and products of brand 7 are left as they are. Rows are
            // flagged, not deleted.
            sqlSubQuery.append(" where ").append("CompanyId in  (select BrandID from CorpCompBrand where CorpCompBrand.[ShowArea] = 2 and CorpCompBrand.[CorpCompanyID]= " + corpCompanyId + ") and CompanyId not in (" + sql + ")");
            Log.i("--deleteLocalProduct--", " sql is " + sqlSubQuery);
            dbManager.executeSql(sqlSubQuery.toString());
            dbManager.commit();

        } catch (Exception e) {

            e.printStackTrace();
            dbManager.rollback();

        } finally {

            dbManager.close();
        }

    }


}
