/*
 * Brings the local product library up to date with the server. Synchronize reads the newest local
 * version row, asks for the server's version number through a child action, and compares the two.
 * When the server is ahead, a Get_Version_Detail child downloads and applies the changes. Every
 * step is dispatched through SyncAction.runChildAction by SyncType, so results travel in each
 * child's outputs and result fields. Helpers also assemble an upload of changed local rows and
 * parse the server's reply.
 */
package com.calvivik.m.sync;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.DataVersionInfo;
import com.calvivik.m.commons.log.LogUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncProductService
{
    private static final String TAG = "Sync";

    public static final String PREF_SEQNUM = "seqNum";

    private Context context;

    private static SyncProductService singleton = null;

    private SyncProductService(Context context){
        this.context=context;
        // Registers Synchronize under SyncProduct, so it can only be dispatched after getInstance
        // has run.
        SyncAction.regRunner(SyncType.SyncProduct, this, "Synchronize");
    }


    public static SyncProductService getInstance(Context context){
        if(singleton==null){
            synchronized(SyncProductService.class){
                if(singleton==null){
                    singleton=new SyncProductService(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }


    public void Synchronize(SyncAction action)
    {
        LogUtils.d(TAG, "开始同步。。。");

        if (action.parentAction != null)
        {
            LogUtils.d(TAG, "Synchronize " + action.type + " - " + action.parentAction.type);
        }
        if (action.childAction != null)
        {
            LogUtils.d(TAG, "Synchronize " + action.type + " - " + action.childAction.type);
        }

        // Takes the row with the highest localVersion.
        DataVersionInfo localdataInfo = SyncDb.getVersionInfo(SyncAction.runAction(SyncType.Db_Execute
                , "SELECT * FROM DataVersion ORDER BY localVersion DESC LIMIT 1 OFFSET 0"));
        Integer localSeqNum = localdataInfo.localVersion;
        LogUtils.d(TAG, "  localSeqNum:" + localSeqNum);
        SyncAction syncActionOutPut = null;
        // Only a top-level action fetches the server version. With a parent set, syncActionOutPut
        // stays null, the read below throws, and the action fails with the server-request message.
        if (action.parentAction == null)
        {
            syncActionOutPut = action.runChildAction(SyncType.Get_Server_Product_Version);
        }
        int serverSeqNum = 0;
        try{
            // outputs[0] must be an Integer: the version request's result, or 0 when that request
            // failed.
            serverSeqNum = (int) syncActionOutPut.outputs.get(0);
        }catch (Exception e){
            LogUtils.a(TAG,e);
            action.failed("服务器请求错误");
            return;
        }
        LogUtils.d(TAG, "serverSeqNum:" + serverSeqNum);
        // With local 3 and server 5, the download runs; equal numbers finish as already up to
        // date; local 6 against server 5 fails.
        if (localSeqNum > serverSeqNum)
        {
            action.failed("异常：本地版本大于服务器版本");
        }else if (localSeqNum == serverSeqNum){
            action.finished("已是最新版本");
        }else {
                 doDown(action,localdataInfo);
        }


    }


    private void doDown(SyncAction action,DataVersionInfo newVersion){
        try
        {
            // The local version row is passed on, and the detail request starts from its
            // localVersion.
            SyncAction syncAction = action.runChildAction(SyncType.Get_Version_Detail,newVersion);
            if (syncAction.result == SyncAction.SyncActionResult.Finished){
                action.finished("");
            }else {

                // On failure, getVersionDetail leaves its error message at outputs[0].
                action.failed(syncAction.outputs.get(0));
            }
        }catch (Exception e){
            e.printStackTrace();
            action.failed("下载操作失败");
        }
    }


    private int getAccountID()
    {
        return AppContext.getAccount().getUserId();
    }

    /**
     * Builds a JSON array whose first two entries are the SeqNum and AccountID parameters,
     * followed by one object per table whose Db_Query_Diff returned JSON. For three tables with
     * only the second changed, the array holds three objects. Each changed table's field-id map is
     * put into diffFieldIDList under the table name. Returns null when no table changed.
     */
    private String getDiffValue(int seqNum, int accountID, SyncAction action,
                                LinkedHashMap<String, LinkedHashMap<String, Integer>> diffFieldIDList)
    {
        JSONArray arrayAll = new JSONArray();
        JSONObject obj0 = new JSONObject();
        JSONObject obj1 = new JSONObject();
        try
        {
            obj0.put("Value", seqNum);
            obj0.put("Name", "SeqNum");
            obj1.put("Name", "AccountID");
            obj1.put("Value", accountID);
            arrayAll.put(obj0);
            arrayAll.put(obj1);
        } catch (JSONException e)
        {
            LogUtils.a(TAG, e);
        }

        int changeCount = 0;
        for (int i = 0; i < SyncDb.tableNames.length; i++)
        {
            SyncAction syncActionOutPut = action.runChildAction(SyncType.Db_Query_Diff, i);
            String jsonValue = (String) syncActionOutPut.outputs.get(0);
            if (jsonValue != null)
            {
                changeCount++;
                LinkedHashMap<String, Integer> diffFieldIDs = (LinkedHashMap<String, Integer>) syncActionOutPut.outputs
                        .get(1);
                diffFieldIDList.put(SyncDb.tableNames[i], diffFieldIDs);

                try
                {
                    JSONObject jsonObj = new JSONObject(jsonValue);
                    arrayAll.put(jsonObj);
                } catch (JSONException e)
                {
                    LogUtils.a(TAG, e);
                }
            }
        }
        String diffValue = null;
        if (changeCount == 0)
        { // 本地没有变化
            LogUtils.d(TAG, "本地没有变化");
        } else
        {
            diffValue = arrayAll.toString();
        }
        return diffValue;
    }

    /**
     * Any parse error, or a missing Result, SeqNum or ServerTime, sets Result to "False"; fields
     * read before the failure keep their values.
     */
    public RequestResult getResult(String jsonObj){
        RequestResult result = new RequestResult();
        try
        {
            JSONObject json = new JSONObject(jsonObj);
            result.Result = json.getString("Result");
            result.SeqNum = json.getInt("SeqNum");
            result.ServerTime = json.getString("ServerTime");
        } catch (JSONException e)
        {
            LogUtils.a(TAG, e);
            result.Result = "False";
        }
        return result;
    }

    /**
     * After a successful upload, the field-id maps and the parsed reply go to Handle_Local_Data. A
     * reply other than "True" fails the action before the SeqNum row is touched.
     */
    private void doUpload(int seqNum, int accountID, SyncAction action)
    {
        try
        {
            LinkedHashMap<String, LinkedHashMap<String, Integer>> diffFieldIDList = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();
            String diffValue = getDiffValue(seqNum, accountID, action, diffFieldIDList);
            if (diffValue != null)
            {
                String callResult = (String) (action.runChildAction(SyncType.HTTP_REQUEST,
                        SyncNetUtil.makeJSON4Up(diffValue)).outputs.get(0));
                RequestResult result = getResult(callResult);
                if ("True".equals(result.Result))
                {
                    LogUtils.d(TAG, "上传数据成功");
                    action.runChildAction(SyncType.Handle_Local_Data, diffFieldIDList, result);
                } else
                {
                    action.failed("服务器操作上传数据失败");
                    return;
                }
            }
            // Also runs when nothing changed locally, so the sync time is updated even without an
            // upload.
            action.runChildAction(SyncType.Db_Execute, "UPDATE SeqNum SET syncTime = ? , SeqNum = ? WHERE userIdentity = ? ", SyncDb.getCurrentTime());
            action.result = SyncAction.SyncActionResult.Finished;
        } catch (Exception e)
        {
            LogUtils.a(TAG, e);
            action.failed("上传操作失败");
        }

    }
}
