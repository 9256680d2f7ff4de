/*
 * Performs the local SQLite work of the customer sync as SyncAction runners: raw SQL execution,
 * finding changed rows per table, applying downloaded records, and settling rows after an upload.
 * The synced tables are listed in two parallel arrays, tableNames and classs, and a single table
 * index picks both the SQL table and the Gson entity class. Changed rows are those whose
 * ChangeStatus is not 0. queryDiff serializes them to JSON and records each uuid's status,
 * handleLocalData later deletes status-3 rows and zeroes the rest, and handleDownData inserts,
 * updates or deletes rows from server data inside one transaction. Results travel back to callers
 * in action.outputs.
 */
package com.calvivik.m.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.text.format.Time;

import com.calvivik.m.customer.model2.CustomerFromContact;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.DataVersionInfo;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.CustomerRelation;
import com.calvivik.m.data.entity.EntityCustomerAddress;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.data.entity.EntityCustomerCGroup;
import com.calvivik.m.data.entity.EntityCustomerCLabel;
import com.calvivik.m.data.entity.EntityCustomerContact;
import com.calvivik.m.data.entity.EntityCustomerGroups;
import com.calvivik.m.data.entity.EntityCustomerLabel;
import com.calvivik.m.data.entity.EntityCustomerSource;
import com.calvivik.m.commons.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDb {
    
    /**
     * Bound with the user identity; SyncCustomerService reads the stored number from column 1 of
     * the first row.
     */
    public final static String QUERY_LOCAL_SEQNUM = "SELECT * FROM SeqNum where userIdentity = ?";
    /**
     * executeSQL parses this rather than running it as text: the first backquoted name is the
     * table, and each following one is a column paired with the inputs from index 1 onward.
     */
    public static final String INSERT_LOCAL_SEQNUM = "INSERT INTO `SeqNum` ( `userIdentity` ) ";
    /**
     * Placeholders in order: sync time, SeqNum, userIdentity.
     */
    public static final String SQL_UPDATE_SYNC_TIME = "UPDATE SeqNum SET syncTime = ? , SeqNum = ? WHERE userIdentity = ? ";
    public final static int QUERY_DIFF_FIRST = 0; // 首次上传比对
    public final static int QUERY_DIFF_NORMAL = 1; // 正常比对
    /**
     * TABLE_NAME is replaced by an entry of tableNames before the query runs.
     */
    public final static String SQL_QUERY_DIFF_FIRST = "SELECT * FROM TABLE_NAME WHERE ChangeStatus !=0 ";

    public final static String SQL_QUERY_DIFF_NORMAL = "SELECT * FROM TABLE_NAME WHERE ChangeStatus != 0";
    /**
     * Returns the DataVersion row with the highest localVersion; getVersionInfo reads its first
     * two columns.
     */
    public static final String QUERY_LOCAL_PRODUCT_VERSION = "SELECT * FROM DataVersion ORDER BY localVersion DESC LIMIT 1 OFFSET 0";

    private static final String TAG = "Sync";
    private DatabaseManager dbManager;
    private CustomerData customerData;
    static private SyncDb singleton = null;
    /**
     * Double-checked singleton; construction opens the database and registers the four runners
     * below.
     */
    public static SyncDb getInstance(Context ctx){
        if( singleton == null ){
            synchronized(SyncDb.class){
                if( singleton == null )
                    singleton = new SyncDb(ctx.getApplicationContext());
            }
        }
        return singleton;
    }
    
    private SyncDb(Context appCXT){
        dbManager = DatabaseManager.getInstance(appCXT);
        dbManager.open();
        customerData = new CustomerData(appCXT);
        // Each registration ties an action type to this instance and a method name, so SyncAction
        // can dispatch those types to the methods below.
        SyncAction.regRunner(SyncType.Db_Execute,this,"executeSQL");
        SyncAction.regRunner(SyncType.Db_Query_Diff,this,"queryDiff");
        SyncAction.regRunner(SyncType.Handle_DownLoad_Data,this,"handleDownData");
        SyncAction.regRunner(SyncType.Handle_Local_Data,this,"handleLocalData");
    }
    
    /**
     * Pairs a downloaded entity with the ChangeStatus and uuid read from the same JSON element.
     */
    private class DownJsonObj{
        Object obj;
        int ChangeStatus;
        String uuid;
        public void setChangeStatus(int value){
            // getDeclaredMethods lists only methods declared on the entity's own class. Each one
            // whose name starts with setChangeStatus is invoked with value, and errors are only
            // logged.
            Method[] methods = obj.getClass().getDeclaredMethods(); 
            for(int i = 0; i< methods.length;i ++ ){
                Method method = methods[i];
                String methodName = method.getName();
                if(methodName.startsWith("setChangeStatus")){
                 
                    try {
                        method.invoke(obj, value);
                    } catch (IllegalArgumentException e) {
                       LogUtils.logException(TAG, e);
                    } catch (IllegalAccessException e) {
                        LogUtils.logException(TAG, e);
                    } catch (InvocationTargetException e) {
                        LogUtils.logException(TAG, e);
                    }
                }
             }
        }
    }
    
    
    /**
     * Entity class for each table; position i must match tableNames[i], because fromJsonList(json,
     * i) picks the class by that index.
     */
    private Class[] classs = new Class[]{
            Customer.class,
            EntityCustomerAddress.class,
            EntityCustomerAttachment.class,
            EntityCustomerCGroup.class,
            EntityCustomerCLabel.class,
            EntityCustomerContact.class,
            EntityCustomerGroups.class,
            EntityCustomerLabel.class,
            CustomerRelation.class,
            EntityCustomerSource.class,
            CustomerFromContact.class,
              
    };
    
    /**
     * Eleven synced tables, in the same order as classs. SyncCustomerService iterates these
     * indexes, and handleDownData looks up downloaded arrays under these names.
     */
    static String[] tableNames = new String[] {
        "Customer"
        ,"Customer_address"
        ,"Customer_attachment"
        ,"Customer_c_group"
        ,"Customer_c_label"
        ,"Customer_contact"
        ,"Customer_groups"
        ,"Customer_labels"
        ,"Customer_relation"
        ,"Customer_Source"
        ,"Customer_from_contact"
        };
    
    /**
     * Input 0 is a table index. Output 0 is the table's changed rows as {Name, Value} JSON, or
     * null when there are none, and output 1 is a uuid-to-ChangeStatus map.
     */
    public void queryDiff(SyncAction action){   //查询状态不为0的结果表
        LogUtils.d(TAG, action.inputs.toString());
        try{
            int index = (Integer)action.inputs.get(0);
            LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
            // Example: index 5 gives SELECT * FROM Customer_contact WHERE ChangeStatus != 0.
            String sql = SQL_QUERY_DIFF_NORMAL.replace("TABLE_NAME", tableNames[index]);
            
            String value = cusor2Json(sql,tableNames[index],map);
            action.outputs.add(value);
            action.outputs.add(map);
            action.result = SyncAction.SyncActionResult.Finished;
        }catch(SQLiteException e){
            LogUtils.logException(TAG, e);
            action.result = SyncAction.SyncActionResult.Finished;
        }
    }
    
    /**
     * Input 0 is the SQL and the remaining inputs are its parameters. The statement's first word
     * picks the branch: SELECT returns a row list, INSERT builds ContentValues from backquoted
     * names, and anything else runs through execSQL with the parameters bound. The database
     * manager is closed on every path.
     */
    public void executeSQL(SyncAction action){
        LogUtils.d(TAG, action.inputs.toString());
        try{
            String sql = (String)action.inputs.get(0);
            
            if( sql.startsWith("SELECT") ){
                String[] s = new String[action.inputs.size()-1];
                for( int i=1;i<action.inputs.size();i++)
                    s[i-1] =  action.inputs.get(i).toString();
                dbManager.open(); 
                Cursor cursor = dbManager.getSqliteDatabase().rawQuery(sql,s);
                Vector<Vector<String>> ret = new Vector<Vector<String>>();
                while(cursor.moveToNext()){
                    Vector<String> v = new Vector<String>();
                    for(int index = 0 ;index<cursor.getColumnCount();index++){
                        String value = cursor.getString(index);
                        // NULL columns come back as "0", so parsing a number from the result
                        // yields 0 rather than failing.
                        if( value != null )
                            v.add( value );
                        else
                            v.add("0");
                    }
                    ret.add(v);
                }
                action.outputs.add(ret);
                cursor.close();
            }else if(sql.startsWith("INSERT")) {
                
                ContentValues values = new ContentValues();
                int start = sql.indexOf("`");
                int end = sql.indexOf("`",start+1);
                // Example: for INSERT_LOCAL_SEQNUM the table is `SeqNum` and the single column is
                // `userIdentity`, both with their backquotes kept, filled from input 1.
                String table = sql.substring(start, end+1);
                for(int i = 1; i< action.inputs.size();i ++){
                    start = sql.indexOf("`", end+1);
                    end = sql.indexOf("`", start +1);
                    String key = sql.substring(start, end+1);
                    String value = action.inputs.get(i).toString();
                    values.put(key, value);
                }
                long number = dbManager.getSqliteDatabase().insertOrThrow(table,null,values);
                // Output 0 is the row id returned by the insert.
                action.outputs.add(number);
            } else {
                // Statements such as SQL_UPDATE_SYNC_TIME bind their parameters as objects and add
                // no outputs.
                Object[] s = new Object[action.inputs.size()-1];
                for( int i=1;i<action.inputs.size();i++)
                    s[i-1] =  action.inputs.get(i);
                dbManager.getSqliteDatabase().execSQL(sql,s);
            }
            action.result = SyncAction.SyncActionResult.Finished;
        }catch(SQLiteException e){
            LogUtils.logException(TAG, e);
            action.result = SyncAction.SyncActionResult.Finished;
        }finally{
           dbManager.close();
        }
    }
    
    @SuppressWarnings("unchecked")
    public static String getData(SyncAction a, int i, int j){
        return ((Vector<String>)((Vector<Vector<String>>)a.outputs.get(0)).get(i)).get(j);
    }
 
     /**
     * cursor转json
     * 
     * @param sql 查询语句
     * @param tbName 表名
     * @param map 收集每行的uuid与ChangeStatus
     * @return 有差异时返回json，否则返回null
     */
    private String cusor2Json(String sql,String tbName,LinkedHashMap<String, Integer> map) {

        // Without a database handle no query runs and null is returned, the same result as a table
        // with no changes.
        String json = null;
        if (dbManager.getSqliteDatabase() == null) {
            return json;
        }
        Cursor cursor = dbManager.getSqliteDatabase().rawQuery(sql, null);

        JSONArray array = new JSONArray();
        // On an empty result moveToFirst leaves the cursor past the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int colCount = cursor.getColumnCount();
            // 当前行的列名与值
            JSONObject jsonObj = new JSONObject();
            for (int i = 0; i < colCount; i++) {
                String name = cursor.getColumnName(i);
                try {
                    if (name != null) {
                        switch (cursor
                                .getType(i)) {
                            case Cursor.FIELD_TYPE_NULL:
                                // org.json removes a key when put is given null, so NULL columns
                                // are left out of the row object.
                                jsonObj.put(name, null);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                jsonObj.put(name,
                                        cursor.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                jsonObj.put(name,
                                        cursor.getString(i));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                jsonObj.put(name,
                                        cursor.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                jsonObj.put(name, cursor
                                        .getBlob(i).toString());
                                break;
                        }
                    }
                } catch (JSONException e) {
                }
            }
            try {
                // A row lacking uuid or ChangeStatus is logged and still added to the array; only
                // its map entry is skipped.
                map.put(jsonObj.getString("uuid"), jsonObj.getInt("ChangeStatus"));
            } catch (JSONException e1) {
                LogUtils.logException(TAG, e1);
            }
            array.put(jsonObj);
            if (!cursor.moveToNext()) {
                break;
            }
        }
        cursor.close();
        // Example: two changed Customer rows produce {'Name':'Customer','Value':[row, row]}.
        if(array.length() != 0 && !TextUtils.isEmpty(array.toString())){
            LogUtils.d(TAG,tbName+"   有"+array.length()+"处差异");
            JSONObject jo = new JSONObject();
            try {
                jo.put("Name",tbName);
                jo.put("Value", array);
            } catch (JSONException e) {
                LogUtils.logException(TAG, e);
            }
            json = jo.toString();
        }
        return json;
    }
    // 服务器下发的数据：ChangeStatus为0时插入/更新本地记录，否则删除本地已存在的记录
    @SuppressWarnings("unchecked")
    public void handleDownData(SyncAction action){
        // Input 0 is the server reply, holding a Data object keyed by table name and a SeqNum.
        // Every table is applied in one transaction, which is marked successful only when no row
        // failed, so one failure or exception rolls back all tables. On success the outputs are
        // the count of downloaded records that already existed locally, then the server SeqNum.
        LogUtils.logMessage(TAG, action.inputs.toString());
        int nums = 0;// 本地已存在的记录数
        int failNums = 0;
        int seqNum = 0;
        String inputs = (String) action.inputs.get(0);
        try {
            JSONObject jo = new JSONObject(inputs);
            JSONObject jo1 = jo.getJSONObject("Data");//-----------------------obtain  "Data":{
            dbManager.beginTransaction();//-------------------------------------------------------开启事物
            for(int i = 0; i <tableNames.length; i++){//-------------------------------------------tableNames -->
                if(jo1.has(tableNames[i])){//------------------------------------------------obtain  tableNames
                    String temp = jo1.getString(tableNames[i]);
                    // A table sent as an empty array is skipped.
                    if(temp != null && !temp.equals("[]")){  
                        List<DownJsonObj> list = (List<DownJsonObj>) fromJsonList(temp, i);
                        
                        for(int j = 0; j < list.size();j ++){
                            DownJsonObj jsonObj = list.get(j);
                            boolean isExist = false; 
                            // Single quotes in the uuid are doubled because it goes into the
                            // selection as an SQL string literal.
                            int state = isExist(tableNames[i],new String[]{"ChangeStatus"}," uuid = '"+jsonObj.uuid.replace("'", "''")+"'");
                            // isExist returns -1 when there is no single match, so any stored
                            // status, 0 included, means the row exists.
                            if(state >= 0) 
                                isExist = true;
                            if(isExist) nums ++;
                            // Example: uuid A with ChangeStatus 0 and a local row is updated and
                            // counted; uuid B with status 2 and no local row is ignored, leaving
                            // nums at 1.
                            if(jsonObj.ChangeStatus == 0 ){
                                // The entity is stored with ChangeStatus 0, so queryDiff does not
                                // pick it up as a local change.
                                jsonObj.setChangeStatus(0);
                                if(isExist){
                                    int row = dbManager.updateWithChangeStatus(tableNames[i], new String[]{"uuid"}, new String[]{jsonObj.uuid}, jsonObj.obj);
                                    if(row <= 0){
                                        failNums ++;
                                    }
                                }else{
                                    long Id = dbManager.insert(tableNames[i],null,jsonObj.obj);
                                    if(Id == 0){
                                        failNums ++;
                                    }
                                }
                            }else if(isExist){
                                // Only rows present locally are deleted; a nonzero record with no
                                // local row needs no action.
                                int row = dbManager.delete(tableNames[i],"uuid=?",new String[]{jsonObj.uuid});
                                if(row == 0){
                                    failNums ++;
                                }
                            }
                        }
                    }
                }
            }
            if(failNums > 0){
                action.failed("下载处理失败");
            }else{
                // SeqNum is read only after every row succeeded; a missing key throws into the
                // catch, which fails the action and rolls back.
                seqNum = jo.getInt("SeqNum");
                dbManager.setTransactionSuccessful();
                action.outputs.add(nums);
                action.outputs.add(seqNum);
                action.result = SyncAction.SyncActionResult.Finished;
            }
            
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            action.failed("下载处理失败");
        }finally{
            // Ending without setTransactionSuccessful discards every change made above.
            dbManager.endTransaction();//-----------------------------------------------------结束事物
            
        }
    }
    
    /**
     * Input 0 is the table-to-(uuid-to-ChangeStatus) map built by getDiffValue, and input 1 is the
     * server's RequestResult. The work runs in one transaction, so a throw on any row keeps no
     * change and marks the action failed.
     */
    @SuppressWarnings("unchecked")
    public void handleLocalData(SyncAction action){
        try{
            LinkedHashMap<String, LinkedHashMap<String, Integer>> map = (LinkedHashMap<String, LinkedHashMap<String, Integer>> )action.inputs.get(0);
            int seqNum = ((RequestResult) action.inputs.get(1)).SeqNum;
            SQLiteDatabase db;
            Iterator<Map.Entry<String, LinkedHashMap<String, Integer>>> iterator1 = map.entrySet().iterator();
            dbManager.beginTransaction();
            try {
            while (iterator1.hasNext()) {
                Map.Entry<String, LinkedHashMap<String, Integer>> entry1 = iterator1
                        .next();
                String tbName = entry1.getKey();
                LinkedHashMap<String, Integer> value = entry1
                        .getValue();
                for (String tmpKey : value.keySet()) {// ChangeStatus为3的记录删除，其余记录的ChangeStatus置为0
                    // Rows with status 3 are deleted after upload; rows with any other status are
                    // reset to 0 so they stop counting as changed.
                    if (value.get(tmpKey) == 3) {
                        db = dbManager.getSqliteDatabase();
                        db.delete(tbName, "uuid = ?", new String[]{tmpKey});
                    } else {
                        ContentValues values = new ContentValues();
                        db = dbManager.getSqliteDatabase();
                        values.put("ChangeStatus", 0);
                        db.update(tbName, values, "uuid = ?",
                                new String[]{tmpKey});
                    }

                }
            }
            dbManager.setTransactionSuccessful();
            } finally {
                // endTransaction runs on every path; changes are kept only after success.
                dbManager.endTransaction();
            }
        }catch(Exception e){
            LogUtils.logException(TAG, e);
            action.failed("上传完成以后进行本地处理失败");
        }
        
    }

    /**
     * Returns null on any Gson failure instead of throwing.
     */
    public static <T> T getBean(String gsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(gsonString, cls);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Parses a JSON array element by element into cls and reads dates in yyyy-MM-dd HH:mm:ss form;
     * input that is not an array throws.
     */
    public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        ArrayList<T> mList = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    
    /**
     * Parses one downloaded table array with the entity class at index and wraps each element with
     * its ChangeStatus and uuid. Attachments without ServUrl and elements with a positive id are
     * left out. A missing ChangeStatus or uuid throws, which handleDownData turns into a failed
     * download.
     */
    public List<DownJsonObj> fromJsonList(String json,int index) {
        Class cls = classs[index];
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        ArrayList<DownJsonObj> mList = new ArrayList<DownJsonObj>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            DownJsonObj jsonObj = this.new DownJsonObj();
            
            jsonObj.obj = gson.fromJson(elem, cls);
            if(jsonObj.obj instanceof EntityCustomerAttachment){
                EntityCustomerAttachment at = (EntityCustomerAttachment) jsonObj.obj;
                // An attachment with a HashKey has its path cleared before it is stored.
                if( at.HashKey!=null){
                    at.path = null;
                }
                if( at.ServUrl == null)
                    continue;
            }
            
            
            jsonObj.ChangeStatus = elem.getAsJsonObject().get("ChangeStatus").getAsInt();
            jsonObj.uuid = elem.getAsJsonObject().get("uuid").getAsString();
            
            if(elem.getAsJsonObject().get("id")!=null  && elem.getAsJsonObject().get("id").getAsInt()>0)
                continue;
            mList.add(jsonObj);
        }
        return mList;
    }
    
    /**
     * Returns the ChangeStatus of the single row matching selection. It returns -1 when no row
     * matches, when more than one row matches, or when the cursor is null. selection is used as
     * raw SQL with no bound arguments.
     */
    public int isExist(String tableName,String[] changeStatus,String selection ) {
        int state = -1;
        Cursor cursor  = dbManager.query(tableName,changeStatus,selection, null);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                state = cursor.getInt(cursor.getColumnIndex("ChangeStatus"));
            }
            cursor.close();
        }
        return state;
    }

    /**
     * Id comes from column 0 and localVersion from column 1 of the first row of a
     * QUERY_LOCAL_PRODUCT_VERSION result. A missing row throws, and NULL columns parse as 0.
     */
    public static DataVersionInfo getVersionInfo(SyncAction action) {
        DataVersionInfo versionInfo = new DataVersionInfo();
        versionInfo.Id = Integer.valueOf(getData(action,0,0));
        versionInfo.localVersion = Integer.valueOf(getData(action,0,1));
        
        return versionInfo;
    }

    /**
     * Formats the current moment in the device time zone as year-month-day hours:minutes:seconds;
     * doUpload stores this as syncTime.
     */
    public static String getCurrentTime(){
        // Three y letters still print the full year, because SimpleDateFormat shortens the year
        // only for exactly two.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        long setTime = time.normalize(true);
        Date date = new Date();
        date.setTime(setTime);
        return sDateFormat.format(date);
    }

}
