/*
 * Runs one customer sync round for the signed-in account as a SyncAction runner. Synchronize reads
 * the local sequence number and asks the server for its number through an HTTP child action. It
 * then picks a branch: a larger local number fails, equal numbers go straight to doUpload, and a
 * smaller one goes through doDown, which applies the server's data and then calls doUpload with
 * the server's number. doUpload gathers changed rows from every synced table through getDiffValue,
 * posts them, and on a True reply has local change flags settled and the SeqNum row rewritten.
 * Each database and network step is a child SyncAction, so results come back through its outputs
 * list.
 */
package com.calvivik.m.sync;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.LogUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncCustomerService {
    private static final String TAG = "Sync";
    public static final String PREF_SEQNUM = "seqNum";
    private Context context;
    
    
    /**
     * The constructor hands this instance and the method name Synchronize to SyncAction for the
     * SyncCustomerAll type, so creating the singleton is what connects that action type to this
     * class.
     */
    private SyncCustomerService(Context appCXT){
        context = appCXT;
        SyncAction.regRunner(SyncType.SyncCustomerAll,this,"Synchronize");
    }
    
    static private SyncCustomerService singleton = null;
    /**
     * Double-checked locking creates a single instance. It keeps the application context rather
     * than the caller's, so a short-lived context passed in is not held.
     */
    public static SyncCustomerService getInstance(Context ctx){
        if( singleton == null ){
            synchronized(SyncCustomerService.class){
                if( singleton == null )
                    singleton = new SyncCustomerService(ctx.getApplicationContext());
            }
        }
        return singleton;
    }
    
    
    
    
    /**
     * Entry point for SyncCustomerAll. action.inputs.get(1) is the user identity bound into the
     * SeqNum query, insert and update, and the outcome is left in action.result or set through
     * action.failed.
     */
    public void Synchronize(SyncAction action){
        LogUtils.d(TAG, "开始同步。。。");
        if( action.parentAction != null)
            LogUtils.d(TAG, "Synchronize " + action.type + " - " + action.parentAction.type);
        if( action.childAction != null)
            LogUtils.d(TAG, "Synchronize " + action.type + " - " + action.childAction.type);
        
        //同步客户至服务器
        // 1. 查询本地SeqNum表中当前用户(userIdentity)的seqNum
        //  如果没有的话，插入一条记录，本地seqNum按0处理。
        // 2. 拼接网络json请求。传输AccountID
        // 3. 获取服务器的seqNum号
        // 4. 对比本地与服务器的seqNum号
        
        int accountID = getAccountID();
        
        //1.
        if(accountID == 0){
            // An account ID of 0 means no current user, so nothing is queried.
            action.failed(SyncErrorCode.USER_IS_NULL);
            return; 
        }
        // Reads this user's SeqNum row; the result is a table of strings that SyncDb.getData reads
        // by row and column.
        SyncAction localSeqNumA = SyncAction.runAction(SyncType.Db_Execute, SyncDb.QUERY_LOCAL_SEQNUM, action.inputs.get(1));
        int localSeqNum=0;
        try{
             // Column 1 of the first row holds the stored number. When no row exists, get(0)
             // throws, the catch inserts a fresh row for this user, and localSeqNum stays 0.
             localSeqNum = Integer.valueOf(SyncDb.getData(localSeqNumA, 0, 1));
        }catch(Exception e){
            SyncAction.runAction(SyncType.Db_Execute, SyncDb.INSERT_LOCAL_SEQNUM,action.inputs.get(1));
        }
        
        
        //2.
        SyncAction httpRequest = null;
        // The query request is sent only when this action is not itself a child of another action.
        if( action.parentAction == null )
            httpRequest = action.runChildAction(SyncType.HTTP_REQUEST, SyncNetUtil.makeJSON4Query(accountID));//查询网络
        
        //3.
        int serverSeqNum = 0;
        try{
             // Any failure while reading the response ends the sync with SERVER_ERROR before the
             // numbers are compared.
             serverSeqNum = SyncNetUtil.decodeJSON4Query((String)httpRequest.outputs.get(0));
        }catch(Exception e){
            LogUtils.logException(TAG, e);
            action.failed(SyncErrorCode.SERVER_ERROR);
            return;
        }
        
        //4.
        LogUtils.d(TAG, "serverSeqNum:"+ serverSeqNum + "  localSeqNum:" + localSeqNum);
        
        // Example: local 5 and server 5 upload; local 3 and server 5 download and then upload;
        // local 7 and server 5 fail with SYNC_ERROR.
        if(localSeqNum > serverSeqNum){
          // 本地版本比服务器版本大
            action.failed(SyncErrorCode.SYNC_ERROR);
        }else if( localSeqNum == serverSeqNum ){//if相同 上传 
            doUpload(localSeqNum, accountID, action);
        }else {//if不同 下载
            doDown(action, accountID, localSeqNum);
        }
    }

    /**
     * Requests everything after localSeqNum and has SyncDb.handleDownData apply it in one
     * transaction. It then uploads under the server SeqNum that handleDownData returns as its
     * second output. If that child added no outputs, get throws and the catch marks this action
     * failed.
     */
    private void doDown(SyncAction action, int accountID, int localSeqNum) {
        //1.请求下载 
        try{
            String downLoadRequest = (String) action.runChildAction(SyncType.HTTP_REQUEST, SyncNetUtil.makeJSON4Down(localSeqNum,accountID)).outputs.get(0);
            
            //2.处理服务器下发
            SyncAction handleDown = action.runChildAction(SyncType.Handle_DownLoad_Data, downLoadRequest);
            // Output 0 is the number of downloaded records that already existed locally.
            int existNums = (Integer) handleDown.outputs.get(0);
            
            //3.上传。。成功以后清理本地脏数据
            doUpload((Integer)handleDown.outputs.get(1), accountID, action);
        }catch(Exception e){
            LogUtils.logException(TAG, e);
            action.failed("下载操作失败");
        }
        
    }
    
    /**
     * Zero here means there is no current user, which Synchronize checks before anything else.
     */
    private int getAccountID(){
      
      return AppContext.getAppContext().getUserId();
    }
    /**
     * Builds the upload body: a JSON array whose first two entries are Name/Value pairs for SeqNum
     * and AccountID, followed by one {Name, Value} object per table with changed rows. It also
     * fills map with table name to (uuid to ChangeStatus), so handleLocalData can settle those
     * rows once the server accepts them. Example: changes only in Customer and Customer_contact
     * give four array entries and two map keys.
     */
    private String getDiffValue(int seqNum,int accountID,SyncAction action,LinkedHashMap<String,LinkedHashMap<String,Integer>> map) {
        SyncAction query_diff;

        JSONArray json  = new JSONArray();
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json1.put("Value", seqNum);
            json1.put("Name", "SeqNum");
            json2.put("Name", "AccountID");
            json2.put("Value", accountID);
            json.put(json1);
            json.put(json2);
        } catch (JSONException e) {
            LogUtils.logException(TAG,e);
        }  
        
        int diffNum = 0;
        for (int i = 0; i < SyncDb.tableNames.length; i++) {
            
            // Index i selects both the table name and its entity class in SyncDb, so the order of
            // those two arrays drives this loop.
            query_diff = action.runChildAction(SyncType.Db_Query_Diff, i);
            String data = (String)query_diff.outputs.get(0);
            if(data != null){
                diffNum ++ ;
                LinkedHashMap<String, Integer> ChangeMap = (LinkedHashMap<String, Integer>)query_diff.outputs.get(1);
                map.put(SyncDb.tableNames[i], ChangeMap);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    json.put(jsonObject);
                } catch (JSONException e) {
                    LogUtils.logException(TAG,e);
                }
            }  
        }
        String request = null;
        // A null return tells doUpload to skip the network and only record the sync time.
        if(diffNum == 0){
            LogUtils.d(TAG, "本地没有变化");
        }else{
            request = json.toString();
        }
        return request;
    }
    
    /**
     * Parses the server's upload reply into Result, SeqNum and ServerTime.
     */
    public RequestResult getResult(String json){
            RequestResult mRequest = new RequestResult();
        try {
            JSONObject  jsonObj = new JSONObject(json);
            mRequest.Result = jsonObj.getString("Result");
            mRequest.SeqNum = jsonObj.getInt("SeqNum");
            mRequest.ServerTime = jsonObj.getString("ServerTime");
        } catch (JSONException e) {
            LogUtils.logException(TAG,e);
            // A missing key or a malformed reply becomes Result "False", so doUpload treats it as
            // a failed upload; fields read before the error keep their values.
            mRequest.Result = "False";
        }
        return mRequest;
    }

    /**
     * Uploads local changes under the given sequence number. On success it moves the local SeqNum
     * to the number the server returns.
     */
    private void doUpload(int seqNum,int accountID,SyncAction action) {
        //1.diff查询生成json
        //2. 上传json  
        //3. 清理脏数据  更新本地seqnum
       
        try{
            LinkedHashMap<String, LinkedHashMap<String, Integer>> map = new LinkedHashMap<>();
            String request = getDiffValue(seqNum, accountID, action, map);
            
            String upResult = null;
            if(request != null){
                upResult = (String) action.runChildAction(SyncType.HTTP_REQUEST, SyncNetUtil.makeJSON4Up(request)).outputs.get(0);
                RequestResult result = getResult(upResult);
                // Only the exact string True counts as acceptance.
                if("True".equals(result.Result)){
                    LogUtils.d(TAG, "上传数据成功");
                    // Local rows are settled only after the server has accepted them.
                    action.runChildAction(SyncType.Handle_Local_Data, map,result);
                    // The arguments follow the placeholders of SQL_UPDATE_SYNC_TIME in order: sync
                    // time, new SeqNum, user identity.
                    action.runChildAction(SyncType.Db_Execute, SyncDb.SQL_UPDATE_SYNC_TIME,SyncDb.getCurrentTime(),  result.SeqNum , action.inputs.get(1));
                    action.result = SyncAction.SyncActionResult.Finished;
                }else{
                    action.failed("服务器操作上传数据失败");
                }
            }else{
                // Nothing changed locally, so the sequence number passed in is stored again with a
                // fresh sync time.
                action.runChildAction(SyncType.Db_Execute, SyncDb.SQL_UPDATE_SYNC_TIME,SyncDb.getCurrentTime(),  seqNum , action.inputs.get(1));
                action.result = SyncAction.SyncActionResult.Finished;
            }
        }catch(Exception e){
            LogUtils.logException(TAG, e);
            action.failed("上传操作失败");
        }
    }
}
