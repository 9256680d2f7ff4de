/*
 * Keeps the local product database in step with a remote data service and swaps in a newer engine
 * JAR when the service offers one. getUpdateVersionInfo asks the service, on a background thread,
 * for changes since the local version and posts the JSON or an error text to a Handler. That JSON
 * is then passed to startUpDate, which stores it in mJson and mVersion. If isNeedUpdateEngine
 * finds a newer engine (it also fills serverEngine), the JAR is downloaded first and the download
 * callback applies the data afterwards; otherwise updateData applies it straight away in one
 * database transaction. Progress reaches the registered listener, and each failure path ends in
 * syncFailed, which throws.
 */
package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvivik.m.data.bean.DataVersionInfo;
import com.calvivik.m.data.bean.EngineData;
import com.calvivik.m.data.bean.EngineJAR;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.utils.android.WebServiceRequestHelper;
import com.calvivik.m.utils.android.CompanyLogo;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.utils.android.JsonUtil;
import com.calvivik.util.android.FileUtil;
import com.calvivik.m.utils.android.AddressHelper;
import com.calvivik.m.utils.android.download.JarDownloadRequest;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.FileDownloadTask;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataSyncProvider extends BaseProvider {

    /**
     * Single shared instance created lazily by getInstance; it keeps the Context passed on the
     * first call.
     */
    private static DataSyncProvider mInstance;

    /**
     * Callbacks for startUpDate and the engine download; onStart comes first, then either onFinish
     * or onFailure.
     */
    public interface OnUpdateDataListener {
        void onStart();

        void onFinish();

        /**
         * Codes used below: 0 no network, 10 data update failed, 11 engine download failed, 12
         * data already current.
         */
        void onFailure(String error, int code);
    }

    private static final String TAG = "Sync";
    private Context mContext;
    /**
     * May be null; every call except the "{}" branch of startUpDate checks it first.
     */
    private OnUpdateDataListener updateDataListener;
    /**
     * Set as a side effect of isNeedUpdateEngine and read later by startUpDate and by the download
     * callback, so that check must run before either of them.
     */
    private EngineJAR serverEngine;
    /**
     * Local data version and JSON saved by startUpDate so the asynchronous download callback can
     * apply the same update later.
     */
    private int mVersion;
    private String mJson;
    /**
     * Read in startUpDate and changed in place by updateDataVersion inside updateData.
     */
    private DataVersionInfo localDataVersion;

    /**
     * Top-level keys of the sync JSON; each maps to a JSON array, except VERSION_FLAG, which holds
     * an object with a version field.
     */
    private final String COMPANY_FLAG = "Brand";
    private final String COMPANYTYPE_FLAG = "Brandtype";
    private final String PRODUCT_FLAG = "Product";
    private final String PRODUCTCATEGORY_FLAG = "Productcategory";
    private final String ENGINE_FLAG = "Jarpackage";
    private final String VERSION_FLAG = "Version";

    /**
     * Logos gathered by updateCompanyTable and passed to ProductDownloader after a committed
     * update; nothing in this class clears it.
     */
    private List<CompanyLogo> companyList = new ArrayList<CompanyLogo>();

    private DataSyncProvider(Context ctx) {
        super(ctx);
        this.mContext = ctx;
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; any ctx
     * after the first is ignored.
     */
    public static synchronized DataSyncProvider getInstance(Context ctx) {

        if (mInstance == null) {
            mInstance = new DataSyncProvider(ctx);
        }

        return mInstance;
    }

    /**
     * Reports through the Handler: what = 1 with the raw JSON when there is something to apply,
     * what = 0 with a text for the user otherwise.
     */
    public void getUpdateVersionInfo(final Handler handler) {

        new Thread() {
            public void run() {
                // Checked before any database or network work, so an offline device gets the
                // failure message at once.
                boolean isNetworkConn = NetworkUtils.isNetworkAvailable();
                Message msg = handler.obtainMessage();

                if (!isNetworkConn) {
                    msg.what = 0;
                    msg.obj = "网络连接失败，请检查网络设置";
                    handler.sendMessage(msg);
                    return;
                }

                DataVersionProvider dataVersionProvider = new DataVersionProvider(mContext);
                DataVersionInfo localVersion = dataVersionProvider.getlocalVerion();
                // With no stored version the request asks from version 0, which is a request for
                // the full data set.
                int version = localVersion.localVersion != null ? localVersion.localVersion : 0;
                Map params = new HashMap();
                String linkUrl = "http://data-service.example:9089/GetVersionData.asmx?wsdl";
                String namespace = "http://res-service.example/QueryWithLogInfo";
                String methodName = "GetUpdateVersionInfoWithLogInfo";
                String envelop = "http://res-service.example/";
                // The service reads OriVersion as text, so the int is turned into a string by
                // concatenation.
                params.put("OriVersion", "" + version);

                String json = "";
                try {
                    json = WebServiceRequestHelper.sendRequestByNoAccount(params, linkUrl, namespace, methodName, envelop);

                    // Null, empty and "{}" all mean there is nothing newer, so the caller gets the
                    // already-current text rather than JSON.
                    if (json == null || json.isEmpty() || "{}".equals(json)) {
                        msg.what = 0;
                        msg.obj = "已经是最新的数据，不需要更新!";
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 1;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    msg.what = 0;
                    msg.obj = "网络连接失败，请检查网络设置";
                    handler.sendMessage(msg);
                }
            }

        }.start();

    }

    /**
     * Runs on the calling thread; pass it the JSON that getUpdateVersionInfo delivered with what =
     * 1.
     */
    public void startUpDate(String json) {
        if (updateDataListener != null) {
            updateDataListener.onStart();
        }
        boolean isNetworkConn = NetworkUtils.isNetworkAvailable();
        if (!isNetworkConn) {
            if (updateDataListener != null) {
                updateDataListener.onFailure("网络连接失败，请检查网络设置", 0);
            }
            // syncFailed throws, so with no network the method ends here after the listener has
            // been told.
            syncFailed("服务器连接失败");
        }
        DataVersionProvider dataVersionProvider = new DataVersionProvider(mContext);
        localDataVersion = dataVersionProvider.getlocalVerion();
        // Kept in mVersion so the download callback can pass the same starting version to
        // updateData.
        int version = localDataVersion.localVersion != null ? localDataVersion.localVersion : 0;
        mVersion = version;
        mJson = json;

        try {
            // "{}" reports code 12 and stops; null or empty is treated as nothing to do and ends
            // with onFinish.
            if (json == null || json.isEmpty() || "{}".equals(mJson)) {
                if ("{}".equals(mJson)) {
                    updateDataListener.onFailure("已经是最新的数据，不需要更新!", 12);
                    return;
                }
                if (updateDataListener != null) {
                    updateDataListener.onFinish();
                }
            } else if (isNeedUpdateEngine(mContext, mJson)) {
                //如果要更新引擎,先下载更新引擎
                downloadJar(serverEngine.getServerUrl(), onDownloadJARCallBack);
            } else {
                // No engine change: the data is applied on this thread and the outcome goes
                // straight to the listener.
                if (updateData(json, version)) {
                    if (updateDataListener != null) {
                        updateDataListener.onFinish();
                    }
                } else {
                    if (updateDataListener != null) {
                        updateDataListener.onFailure("更新失败", 10);
                    }
                    syncFailed("更新失败");
                }
            }

        } catch (Exception e) {
            // Any exception from parsing, the engine check or syncFailed inside the try ends here
            // and goes back out as a RuntimeException.
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            if (updateDataListener != null) {
                updateDataListener.onFailure("更新失败", 10);
            }
            syncFailed("更新失败");
        }

    }

    //引擎下载回调
    private ProductDownloader.DownloadCallback onDownloadJARCallBack = new ProductDownloader.DownloadCallback() {

        public void onStart() {
        }

        // The JAR is in place, so the saved JSON is applied now; the engine record is written only
        // if the data commit succeeds, so the engine file and the data state change together.
        @Override
        public void onSuccess(String result) {
            String jarFilePath = JsonUtil.getEngineJarPath();
            String tmpPath = JsonUtil.getEngineTempPath();
            if (updateData(mJson, mVersion)) {
                //第二次覆盖掉,相当于是如果引擎有更新，就是引擎文件和状态文件一起更新
                FileUtil.copyFile(tmpPath, jarFilePath);
                new EngineData(mContext).update(serverEngine);
            } else {
                File tmpFile = new File(tmpPath);
                // Data update failed, so the temporary engine file is removed and the installed
                // engine stays as it was.
                FileUtil.deleteFile(tmpFile);
                if (updateDataListener != null) {
                    updateDataListener.onFailure("更新失败",10);
                }
                syncFailed("更新失败");
            }
            // Reached only on success, because syncFailed above throws before this point.
            if (updateDataListener != null) {
                updateDataListener.onFinish();
            }
        }

        // A failed download deletes the file at the engine path, reports code 11 and throws
        // through syncFailed.
        @Override
        public void onFailure(String error) {
            String jarFilePath = JsonUtil.getEngineJarPath();
            File jarFile = new File(jarFilePath);
            FileUtil.deleteFile(jarFile);
            if (updateDataListener != null) {
                updateDataListener.onFailure("检查更新失败", 11);
            }
            syncFailed("检查更新失败");
        }

        public void onLoading(long bytesWritten, long totalSize) {
        }

    };

    /**
     * Always throws, so every caller stops at this call and the message travels up as a
     * RuntimeException.
     */
    public void syncFailed(String error) {
        throw new RuntimeException(error);
    }

    /**
     * Applies the whole change set inside one transaction: flags are reset, then categories,
     * companies, products and brand types are written, then flags and the version row are updated.
     * Any exception rolls all of it back and returns false.
     */
    private boolean updateData(String json, int version) {
        boolean isSuccess = true;
        String dt = DateUtil.getCurrentTime();
        // An empty payload records only the time under data_sync and reports failure without
        // opening the database.
        if (json == null || json.isEmpty()) {
            StateManager.getInstance(mContext).putString("data_sync", dt);
            return false;
        }
        try {
            dbManager.open();
            dbManager.beginTransaction();
            JSONTokener jsonParser = new JSONTokener(json);
            // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            JSONObject versionObject = jsonObject.getJSONObject(VERSION_FLAG);

            // Read before any table change so a payload missing Version fails before any writes.
            int newVersion = versionObject.getInt("version");

            // 将用不到的标记，变为已完成更新的状态。
            resetUpdateFlag();
            // 保险产品分类表下载
            upDateProductCategoryTable(jsonObject.getJSONArray(PRODUCTCATEGORY_FLAG));
            // 保险公司表下载
            updateCompanyTable(jsonObject.getJSONArray(COMPANY_FLAG));
            // 保险产品表下载
            updateProductTable(jsonObject.getJSONArray(PRODUCT_FLAG));
            // 保险公司分类表下载
            replaceTable("BrandType", jsonObject.getJSONArray(COMPANYTYPE_FLAG));

            // 如果有产品，则在数据同步后，更新公司和产品分类的更新标记。
            if (isLocalHasProductData()) {
                // Only run when cProduct holds rows, checked after the product upserts above; both
                // calls scan the same product array.
                updateCompanyFlag(jsonObject.getJSONArray(PRODUCT_FLAG));
                updateProductCategoryFlag(jsonObject.getJSONArray(PRODUCT_FLAG));
            }

            updateDataVersion(localDataVersion, newVersion);

            // Sync time, the cleared product-update flag and the logo download all come after the
            // commit, so a rolled-back update changes none of them.
            dbManager.commit();
            isSuccess = true;
            StateManager.getInstance(mContext).putString("wiki_data_sync_time", dt);
            StateManager.getInstance(mContext).putBoolean("wiki_has_product_update", false);
            if(companyList.size()>0){
                ProductDownloader.getCompanysLogo(companyList);
            }
        } catch (SQLiteException ex) {
            dbManager.rollback();
            // 如果更新数据库过程中发生异常，不改变更新时间
            isSuccess = false;
        } catch (Exception e) {
            dbManager.rollback();
            isSuccess = false;
        } finally {
            // Runs on success and on failure, so the connection is closed whichever way the method
            // ends.
            dbManager.close();
        }
        return isSuccess;
    }

    /**
     * Clears UpdateFlag on companies, categories and products so that only rows touched by this
     * sync end up flagged.
     */
    private void resetUpdateFlag() {
        resetWikiCompanyUpFlag();
        resetWikiProductCategoryUpFlag();
        resetWikiProductUpFlag();
    }

    private void resetWikiCompanyUpFlag() {
        StringBuilder sql = new StringBuilder();
        // With CorpCompBrand rows only companies listed there with ShowArea = 1 are reset; with
        // none, every company that has a nonzero flag is reset.
        if (isLocalHasCorpcompBrandData()) {
            sql.append("update ").append("cCompany").append(" set ").append("UpdateFlag").append(" = 0 ")
                    .append(" where ").append("Id").append(" in ")
                    .append(" ( select ").append("BrandID").append(" from ").append("CorpCompBrand").append(" where ").append("ShowArea").append(" = 1 )");
        } else {
            sql.append("update ").append("cCompany").append(" set ").append("UpdateFlag").append(" = 0 ")
                    .append(" where ").append("UpdateFlag").append(" !=0 ");
        }
        dbManager.executeSql(sql.toString());
    }

    private void resetWikiProductCategoryUpFlag() {
        StringBuilder sql = new StringBuilder();
        // Same rule as for companies, but a category must also have a nonzero flag and is matched
        // by its BrandID.
        if (isLocalHasCorpcompBrandData()) {
            sql.append("update ").append("cProductCategory").append(" set ").append("UpdateFlag").append(" = 0 ").append(" where ")
                    .append("UpdateFlag").append(" != 0 ").append(" and ")
                    .append("BrandID").append("   in ")
                    .append(" ( select ").append("BrandID").append(" from ").append("CorpCompBrand").append(" where ").append("ShowArea").append(" = 1 )");
        } else {
            sql.append("update ").append("cProductCategory").append(" set ").append("UpdateFlag").append(" = 0 ")
                    .append(" where ").append("UpdateFlag").append(" !=0 ");
        }
        dbManager.executeSql(sql.toString());
    }

    private void resetWikiProductUpFlag() {
        StringBuilder sql = new StringBuilder();
        // Products are matched to the CorpCompBrand list by their CompanyId column.
        if (isLocalHasCorpcompBrandData()) {
            sql.append("update ").append("cProduct").append(" ").append(" set ").append("UpdateFlag").append(" = 0 ")
                    .append(" where ").append("UpdateFlag").append(" != 0 ")
                    .append(" and ").append("CompanyId").append("  in ")
                    .append(" ( select ").append("BrandID").append(" from ")
                    .append("CorpCompBrand").append(" where ").append("ShowArea").append(" = 1 )");
        } else {
            sql.append("update ").append("cProduct").append(" set ").append("UpdateFlag").append(" = 0 ")
                    .append(" where ").append("UpdateFlag").append(" !=0 ");
        }
        dbManager.executeSql(sql.toString());
    }

    /**
     * Upsert keyed by brandID: Id is removed from the values so the update never rewrites the key,
     * and it is put back only when no row matched and an insert is needed.
     */
    private void updateCompanyTable(JSONArray array) throws JSONException {
        int count = array.length();
        for (int i = 0; i < count; i++) {
            CompanyLogo company = new CompanyLogo();
            JSONObject object = array.getJSONObject(i);
            String portID = object.getString("brandID");

            ContentValues contentValues = changeCompanyValuesFromServerTable1LocalTable(getContentValues(object));
            contentValues.remove("Id");

            if (dbManager.update("cCompany", contentValues, "Id=?", new String[]{portID}) == 0) {
                contentValues.put("Id", portID);
                dbManager.insert("cCompany", null, contentValues);
            }
            // The Logo column holds an encoded address; only companies whose decrypted address is
            // non-empty are queued for a logo download.
            String logoUrl = AddressHelper.decrypt(contentValues.getAsString("Logo"), "REPLACE_WITH_KEY");
            if(logoUrl != null && !logoUrl.isEmpty()){
                company.GM = portID;
                company.Logo = logoUrl;
                companyList.add(company);
            }
        }
    }

    /**
     * Sets UpdateFlag = 1 on each company that has at least one product with status "0" in the
     * payload. Example: products (status 0, brand 5), (status 0, brand 5), (status 1, brand 7)
     * give one update, for company 5.
     */
    private void updateCompanyFlag(JSONArray array) throws JSONException {
        // Local list that shadows the companyList field; it only collects distinct brand IDs.
        List<String> companyList = new ArrayList<String>();
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            String state = object.getString("status");
            String productID = object.getString("brandID");
            if ("0".equals(state) && !companyList.contains(productID)) {
                companyList.add(productID);
            }
        }
        int companyCount = companyList.size();

        for (int i = 0; i < companyCount; i++) {
            ContentValues contentValues = new ContentValues();
            String productID = companyList.get(i);
            contentValues.put("UpdateFlag", "1");

            dbManager.update("cCompany", contentValues, "Id=?", new String[]{productID});
        }
    }

    /**
     * Status "1" or "2" deletes the product, status "0" upserts it with UpdateFlag 1, and any
     * other status leaves the row untouched.
     */
    private void updateProductTable(JSONArray array) throws JSONException {
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            String portID = object.getString("productID");
            ContentValues contentValues = getContentValues(object);
            String state = contentValues.getAsString("status");

            if ("1".equals(state) || "2".equals(state)) {
                dbManager.delete("cProduct", "Id=?", new String[]{portID + ""});
            }
            if ("0".equals(state)) {
                contentValues = changeProductValuesFromServerTable2LocalTable(contentValues);
                // Id is dropped for the update and restored only for the insert, the same upsert
                // pattern as the company table.
                contentValues.remove("Id");
                contentValues.put("UpdateFlag", "1");
                if (dbManager.update("cProduct", contentValues, "Id=?", new String[]{portID}) == 0) {
                    contentValues.put("Id", portID);
                    dbManager.insert("cProduct", null, contentValues);
                }
            }
        }
    }

    /**
     * Full replace: an empty array keeps the old rows, otherwise every row is deleted and the JSON
     * fields are inserted as columns without any renaming.
     */
    private void replaceTable(String tb, JSONArray array) throws JSONException {
        if (array.length() == 0) {
            return;
        }
        dbManager.delete(tb, "", null);

        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject itemObject = array.getJSONObject(i);
            ContentValues cv = getContentValues(itemObject);
            dbManager.insert(tb, null, cv);

        }
    }

    /**
     * Categories are matched on ServerId, the server's ID field, not on the local Id column;
     * deleteFlag "1" deletes, "0" updates or inserts, and other values are skipped.
     */
    private void upDateProductCategoryTable(JSONArray array) throws JSONException {
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            ContentValues contentValues = getContentValues(object);
            ContentValues values = new ContentValues();
            String ID = "" + contentValues.getAsString("ID");
            values.put("Id", contentValues.getAsString("productCategoryID"));
            values.put("Name", contentValues.getAsString("cname"));
            values.put("FatherCategory", contentValues.getAsString("parentID"));
            values.put("Sequence", contentValues.getAsString("sequence"));
            values.put("Level", contentValues.getAsString("level"));
            values.put("TopCategory", contentValues.getAsString("topCategory"));
            values.put("BrandID", contentValues.getAsString("brandID"));
            values.put("ServerId", contentValues.getAsString("ID"));
            String delFlag = contentValues.getAsString("deleteFlag");
            if ("1".equals(delFlag)) {
                dbManager.delete("cProductCategory", "ServerId=?", new String[]{ID + ""});
            }
            if ("0".equals(delFlag)) {
                if (dbManager.update("cProductCategory", values, "ServerId=?", new String[]{ID}) == 0) {
                    dbManager.insert("cProductCategory", null, values);
                }
            }
        }
    }

    /**
     * Sets UpdateFlag = 1 on each category and brand pair used by a product with status "0";
     * duplicates are filtered with contains, which uses BrandProductCategory's equals.
     */
    private void updateProductCategoryFlag(JSONArray array) throws JSONException {
        List<BrandProductCategory> productCategoryList = new ArrayList<BrandProductCategory>();
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            String state = object.getString("status");
            if ("0".equals(state)) {
                int pcID = object.getInt("productCategoryID");
                int brandID = object.getInt("brandID");
                BrandProductCategory temp = new BrandProductCategory(pcID, brandID);
                if (!productCategoryList.contains(temp)) {
                    productCategoryList.add(temp);
                }
            }
        }
        int pcCount = productCategoryList.size();
        for (int i = 0; i < pcCount; i++) {
            ContentValues contentValues = new ContentValues();
            BrandProductCategory category = productCategoryList.get(i);
            contentValues.put("UpdateFlag", "1");
            dbManager.update("cProductCategory", contentValues, "Id=? and BrandID=?", new String[]{category.ProductCategoryID + "", category.BrandID + ""});
        }
    }

    /**
     * Returns the largest version in the array, or 0 when it is empty; versions 3, 7, 5 give 7.
     */
    private int getBigVersion(JSONArray versionArrray) throws JSONException {
        int count = versionArrray.length();
        if (count > 0) {
            versionArrray.getJSONObject(count - 1);
        }
        int ret = 0;

        for (int i = 0; i < count; i++) {
            JSONObject object = versionArrray.getJSONObject(i);
            int temp = object.getInt("version");
            ret = ret < temp ? temp : ret;
        }

        return ret;
    }

    /**
     * True when the payload lists an engine and either no JAR file exists or its version differs
     * from the local engine record. An empty array or any exception gives false.
     */
    public boolean isNeedUpdateEngine(Context context, String json) {
        JSONTokener tokener = new JSONTokener(json);

        boolean result = false;
        try {
            JSONObject jsonObject = (JSONObject) tokener.nextValue();
            JSONArray engineArray = jsonObject.getJSONArray(ENGINE_FLAG);
            // 服务器无数据，则判断引擎文件不需要更新
            if (engineArray.length() == 0) {
                return false;
            }
            // 获取本地引擎数据
            EngineJAR localEngine = new EngineData(context).getLastEngine();
            // 获取服务器最新引擎
            serverEngine = getServerEngine(engineArray);
            serverEngine.setLocalVersion(serverEngine.getServerVersion());
            serverEngine.setId(localEngine.getId());
            String filePath = JsonUtil.getEngineJarPath();
            // 判断引擎文件是否存在，不存在，则更新引擎
            File file = new File(filePath);
            // A missing file forces a download even when the version numbers match.
            if (!file.exists()) {
                return true;
            }
            // 若存在且服务器引擎与本地引擎版本不同，则更新引擎
            if (serverEngine != null && serverEngine.getServerVersion() != localEngine.getServerVersion()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Builds an engine from the last element of the array, with its download address decrypted;
     * returns null for an empty array.
     */
    private EngineJAR getServerEngine(JSONArray array) throws JSONException {
        int count = array.length();
        EngineJAR result = null;
        JSONObject object = null;
        if (count > 0) {
            object = array.getJSONObject(count - 1);
        }
        if (object != null) {
            result = new EngineJAR();
            //获取服务器引擎包
            String url = object.getString("versionAddress");
            url = AddressHelper.decrypt(url, "REPLACE_WITH_KEY");
            result.setServerUrl(url);
            result.setServerVersion(object.getInt("version"));
        }
        return result;
    }

    /**
     * Keyed by product Id as text; the cursor is closed after conversion.
     */
    public Map<String, ProductInfo> getAllProducts() {
        Cursor cursor = dbManager.query("cProduct");
        Map<String, ProductInfo> productList = convertToProductList(cursor);
        cursor.close();
        return productList;
    }

    private Map<String, ProductInfo> convertToProductList(Cursor cursor) {
        Map<String, ProductInfo> data = new HashMap<>();
        ProductInfo product;
        while (cursor.moveToNext()) {
            product = new ProductInfo();
            product.Id = getInt(cursor, "Id");
            // Id and ProductId are both read from the Id column, so they are always equal.
            product.ProductId = getInt(cursor, "Id");
            product.CompanyId = getInt(cursor, "CompanyId");
            product.LocalProductVersion = getInt(cursor, "LocalProductVersion");
            product.LocalResourceVersion = getInt(cursor, "LocalResourceVersion");
            data.put(product.ProductId + "", product);
        }

        return data;
    }

    /**
     * Renames server product fields to local cProduct columns. The two selling dates have their T
     * separator replaced with a space before formatting, so those fields must be present or
     * replace throws and the update rolls back.
     */
    public ContentValues changeProductValuesFromServerTable2LocalTable(ContentValues values) {
        ContentValues cv = new ContentValues();
        cv.put("Id", values.getAsString("productID"));                      //产品ID
        cv.put("ProductName", values.getAsString("cname"));                 //产品名称
        cv.put("ShortName", values.getAsString("cshortName"));              //产品简称
        cv.put("CompanyId", values.getAsString("brandID"));                 //所属公司
        cv.put("ProductCategoryId", values.getAsString("productCategoryID"));  //产品分类
        cv.put("ContractProperty", values.getAsString("contractProperty"));    //主附险与险种
        cv.put("d_isMajor", values.getAsString("contractProperty"));       //是否主险 1：主险， 0不是主险
        cv.put("d_fenHongXingZhi", values.getAsString("hasDividents"));    //是不是分红险 0不分红
        cv.put("d_baoZhangQiJian", values.getAsString("coveragePeriod"));    //保障期间
        cv.put("d_jiaoFeiQiJian", values.getAsString("paymentPeriod"));     //交费期间
        cv.put("d_picFile", values.getAsString("thumbnail"));               //产品文件图片地址
        cv.put("d_startSellingDate", DateUtil.formatDateString(values.getAsString("startSellingDate").replace("T", " ")));     //销售开始日期
        cv.put("d_stopSellingDate", DateUtil.formatDateString(values.getAsString("stopSellingDate").replace("T", " ")));       //销售结束日期
        cv.put("d_SaleChannelIDs", values.getAsString("saleChannelIDs"));   //销售渠道
        cv.put("CompositionProperty", values.getAsString("compositionProperty"));  //组合属性
        // Ages may come in exponent form; scientificToPlain turns them into fixed text with five
        // decimals.
        cv.put("d_touBaoNianLing_min", scientificToPlain(values.getAsString("accMinAge")));
        cv.put("d_touBaoNianLing_max", scientificToPlain(values.getAsString("accMaxAge")));
        cv.put("AccSex", values.getAsString("accSex"));                     //投保人性别
        cv.put("AccOccupation", values.getAsString("accOccupation"));       //投保人职业
        cv.put("d_productVersion", values.getAsString("productVersion"));
        cv.put("d_resourceVersion", values.getAsString("resourceVersion"));
        cv.put("Description", values.getAsString("description"));           //产品说明
        cv.put("InsurerProposalSysID", values.getAsString("insurerProposalSysID"));
        cv.put("ExtendJSON", values.getAsString("extendJSON"));

        // ListOrder is filled from insurerProposalSysID, the same value as InsurerProposalSysID
        // above.
        cv.put("ListOrder", values.getAsString("insurerProposalSysID"));
        cv.put("PlanCode", values.getAsString("planCode"));

        cv.put("AttachPlanCode", values.getAsString("attachPlanCode"));
        cv.put("RelyPlanCode", values.getAsString("relyPlanCode"));
        cv.put("RecordTime", values.getAsString("recordTime"));
        cv.put("RecordNo", values.getAsString("recordNo"));
        cv.put("RecordIRC", values.getAsString("recordIRC"));
        cv.put("RecordCategory", values.getAsString("recordCategory"));
        cv.put("IsInsrPrpslSysPrdct", values.getAsBoolean("isInsrPrpslSysPrdct"));
        cv.put("PayCategory", values.getAsString("payCategory"));
        cv.put("ModelMap", values.getAsString("modelMap"));
        return cv;
    }

    /**
     * 将服务器的公司数据转换成本地需要的字段
     */
    public ContentValues changeCompanyValuesFromServerTable1LocalTable(ContentValues values) {
        // Renames server company fields to local cCompany columns; website and insurer proposal ID
        // are decrypted here, while Logo stays encoded and is decrypted in updateCompanyTable.
        ContentValues cv = new ContentValues();

        cv.put("Id", values.getAsString("brandID"));
        cv.put("Name", values.getAsString("cname"));                        //公司名称
        cv.put("ShortName", values.getAsString("cshortName"));              //公司简写名称
        cv.put("EnglishName", values.getAsString("ename"));                 //公司英文名称
        cv.put("Alpha", values.getAsString("alpha"));                       //首字母
        cv.put("Logo", values.getAsString("logoRes"));                            //公司logo
        cv.put("RegisteredCapital", values.getAsString("registeredCapital"));   //注册资本
        cv.put("RegisteredPlace", values.getAsString("registeredPlace"));       //注册地址
        // registeredDate and updateTime are required, since replace on a missing value throws and
        // the sync rolls back.
        cv.put("RegisteredDate", values.getAsString("registeredDate").replace("T", " "));         // 注册时间
        cv.put("BusinessScope", values.getAsString("businessScope"));           //经营范围
        cv.put("BusinessRegions", values.getAsString("businessRegions"));       //经营分布
        cv.put("ArtificialPerson", values.getAsString("artificialPerson"));     //法人
        cv.put("ServicePhone", values.getAsString("serviceCall"));               //服务电话
        cv.put("ComplaintsPhone", values.getAsString("claimCall"));      // 投诉电话
        String website = values.getAsString("officialWebsite");
        website = AddressHelper.decrypt(website, "REPLACE_WITH_KEY");
        cv.put("OfficialWebsite", website);                   //公司网站
        cv.put("BrandTypeID", values.getAsString("brandTypeID"));
        cv.put("IsShown", values.getAsString("isShown"));
        cv.put("AutoExplanUrl", values.getAsString("autoExplanUrl"));
        cv.put("ServerVideoRes", values.getAsString("videoRes"));
        cv.put("ServerImageResource", values.getAsString("imageRes"));
        cv.put("CompanyVideosVersion", values.getAsString("videoResVer"));
        cv.put("CompanyImagesVersion", values.getAsString("imageResVer"));
        cv.put("CompanyUpdateTime", values.getAsString("updateTime").replace("T", " "));
        cv.put("InsurerProposalSysID", AddressHelper.decrypt(values.getAsString("insurerProposalSysID"),"REPLACE_WITH_KEY"));
        cv.put("ExtendJSON", values.getAsString("extendJSON"));
        cv.put("ResPrefix",values.getAsString("resPrefix"));
        cv.put("ShowArea",values.getAsString("showArea"));
        cv.put("SortWeight",values.getAsInteger("sortWeight"));
        return cv;
    }

    /**
     * Local and server version are both set to the new version, so the next version request starts
     * from it. The row is updated by Id, or inserted with a CreateTime when no row matches.
     */
    private void updateDataVersion(DataVersionInfo localDataVersion, int version) {
        localDataVersion.localVersion = version;
        localDataVersion.ServerVersion = version;
        localDataVersion.updateTime = new Date();
        ContentValues contentValues = DataVersionProvider.getContentValues(localDataVersion);
        if (dbManager.update("DataVersion", contentValues, "Id=?", new String[]{"" + localDataVersion.Id}) == 0) {
            contentValues.put("Id", localDataVersion.Id);
            contentValues.put("CreateTime", DateUtil.formatDate(new Date()));
            dbManager.insert("DataVersion", null, contentValues);
        }
    }

    public void setUpdateDataListener(OnUpdateDataListener updateDataListener) {
        this.updateDataListener = updateDataListener;
    }

    /**
     * Any row counts; a SQLException is printed and the method returns false.
     */
    public boolean isLocalHasProductData() {
        boolean result = false;
        StringBuilder bf = new StringBuilder();
        bf.append("select count(1) from ").append("cProduct");
        try {
            Long count = dbManager.getCount(bf.toString());
            result = count != null && count > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Its result picks the branch used by the three reset methods; a SQLException gives false,
     * which means the reset covers every table row.
     */
    public boolean isLocalHasCorpcompBrandData() {
        boolean result = false;
        StringBuilder bf = new StringBuilder();
        bf.append("select count(1) from ").append("CorpCompBrand");
        try {
            Long count = dbManager.getCount(bf.toString());
            result = count != null && count > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The JAR is written to the engine path and the callback gets the outcome. run is called
     * directly, not handed to another thread, so startUpDate waits on it.
     */
    public static void downloadJar(final String url, ProductDownloader.DownloadCallback callback) {
        JarDownloadRequest downloadRequest = new JarDownloadRequest(url, "JAR");
        String filePath = JsonUtil.getEngineJarPath();
        FileDownloadTask task = new FileDownloadTask(downloadRequest, filePath, 0);
        task.setCallback(callback);
        task.run();
    }

    /**
     * 科学计数法转为常规计数表示
     */
    private String scientificToPlain(String scientificString) {
        // The BigDecimal is formatted with five decimals, so "6E+1" gives "60.00000"; a null or
        // non-numeric input throws and rolls back the sync.
        DecimalFormat df = new DecimalFormat("0.00000");
        return df.format(new BigDecimal(scientificString)).toString();
    }
}
