/*
 * Carries out the network steps of the sync actions. Creating the singleton registers each handler
 * method by name with SyncAction under a SyncType. A handler reads its arguments from
 * action.inputs by position, then makes a SOAP web-service call, runs a reactive version request,
 * or moves files to and from the OSS object store. Results go back through the action's
 * finished/failed calls or its outputs and result fields, while attachment transfers report
 * through a SyncListener taken from the inputs. Static helpers build the quoted request strings
 * sent as strJson and read a sequence number back.
 */
package com.calvivik.m.sync;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvivik.m.AppContext;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.bean.DataVersionInfo;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.data.provider.DataSyncProvider;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.WebServiceRequestHelper;
import com.calvivik.m.utils.PathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

public class SyncNetUtil
{
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final String TAG = "Sync";

    private Context context;

    private static SyncNetUtil singleton = null;

    private static final String BOUNDARY = UUID.randomUUID().toString();


    /**
     * Each regRunner call pairs a SyncType with this instance and the exact name of one of its
     * public methods, so renaming a handler means changing the matching string here. The handlers
     * can only be dispatched after getInstance has run once.
     */
    private SyncNetUtil(Context context){
        this.context=context;
        SyncAction.regRunner(SyncType.HTTP_REQUEST, this, "HttpRequest");
        SyncAction.regRunner(SyncType.Get_Server_Product_Version, this, "getLastestVersion");
        SyncAction.regRunner(SyncType.Get_Version_Detail, this, "getVersionDetail");
        SyncAction.regRunner(SyncType.Attachment_Upload, this, "uploadAttachment"); // 上传附件
        SyncAction.regRunner(SyncType.Attachment_SyncUploadMultiply, this, "syncUploadMultiplyAttachment");//多文件上传
        SyncAction.regRunner(SyncType.Attachment_Download, this, "downloadAttachment"); // 下载附件
    }


    /**
     * The double-checked lock creates the instance once and keeps the application context, not the
     * one passed in; on later calls the argument is ignored.
     */
    public static SyncNetUtil getInstance(Context context){
        if(singleton==null){
            synchronized(SyncNetUtil.class){
                if(singleton==null){
                    singleton=new SyncNetUtil(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }


    public void HttpRequest(SyncAction action){
        LogUtils.d(TAG, action.inputs.toString());
        Map<String,String> params =new HashMap<>();
        // The loop runs once: only inputs[0] is sent, as the strJson parameter, and any further
        // inputs are ignored. With empty inputs the get throws before the try, so the exception
        // reaches the caller instead of failing the action.
        for (int i = 0; i < 1; i++) {
            params.put("strJson", ""+action.inputs.get(i).toString());
        }
        try {

            String result = WebServiceRequestHelper.sendRequest(params,
                    "http://ws.example:8085/CASServer.asmx?wsdl",
                    "http://soap-ns.example/RequestDeviceServiceWithLogInfo",
                    "RequestDeviceServiceWithLogInfo ",// 注意：方法名称后面带有一个空格
                    "http://soap-ns.example/");
            // A null result, or any exception below, is logged and fails the action.
            if (result != null) {
                action.finished(result);
            } else {
                action.failed("请求失败");
            }
        } catch (ConnectTimeoutException e) {
            LogUtils.a(TAG,e);
            action.failed("请求失败");
        }catch (EBTSoapHeaderException mE){
            LogUtils.a(TAG,mE);
            action.failed("请求失败");
        }catch (Exception e) {
            LogUtils.a(TAG,e);
            action.failed("请求失败");
        }
    }


    /**
     * Sets result directly instead of calling finished/failed. On error, outputs get 0, so
     * outputs[0] is filled on both paths; Synchronize casts that slot to int and compares it with
     * the local version.
     */
    public void getLastestVersion(SyncAction action)
    {
        RxDataRequest
                .getLatestversion()
                .subscribe(object -> {
                    action.outputs.add(object);
                    action.result = SyncAction.SyncActionResult.Finished;
                },object -> {
                    action.outputs.add(0);
                    action.result = SyncAction.SyncActionResult.Failed;
                });
    }





    public void getVersionDetail (SyncAction action)
    {
                        // inputs[0] must be a DataVersionInfo; its localVersion selects which
                        // detail the server sends.
                        DataVersionInfo newVersion = (DataVersionInfo) action.inputs.get(0);
                        DataSyncProvider syncProvider = DataSyncProvider.getInstance(context);
                        RxDataRequest
                                    .getVersionDetail(newVersion.localVersion)
                                    .doOnNext(new Consumer<String>() {
                                        @Override
                                        public void accept(String msg) {
                                            syncProvider.startUpDate(msg);
                                        }
                                    })
                                    .subscribe(object -> {
                                        action.result = SyncAction.SyncActionResult.Finished;
                                    },object -> {
                                        // The error message becomes outputs[0], which doDown
                                        // passes on to failed.
                                        action.outputs.add((((Throwable) object).getMessage()));
                                        action.result = SyncAction.SyncActionResult.Failed;
                                    });

    }


    /**
     * Pairs names[i] with values[i], so values must be at least as long as names or the loop
     * throws. A pair that put rejects is logged and skipped, and the remaining pairs are still
     * added.
     */
    public static JSONObject makeJSON(String[] names, Object[] values) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < names.length; i++) {
            try {
                obj.put(names[i], values[i]);
            } catch (JSONException e) {
                LogUtils.a(TAG,e);
            }
        }
        return obj;
    }


    public static String makeJSON4Query(int userIdentity) {
        // The output uses single quotes, which org.json's lenient parser accepts. For userIdentity
        // 42 it yields
        // {'ServiceName':'QuerySeqNum','Parameters':[{'Name':'AccountID','Value':'42'}]}, with the
        // id sent as a string.
        String jsonValue = "{'ServiceName':'QuerySeqNum','Parameters':[{'Name':'AccountID','Value':'"
                + userIdentity + "'}]}";
        return jsonValue;
    }

    public static String makeJSON4Down(int seqNum, int accountID) {
        // For seqNum 5 and accountID 42, the Parameters array holds AccountID '42' first, then
        // SeqNum '5'.
        String jsonValue = "{'ServiceName':'DownLoadCustomerData','Parameters':[{'Name':'AccountID','Value':'"
                + accountID + "'},{'Name':'SeqNum','Value':'" + seqNum + "'}]}";
        return jsonValue;
    }


    public static String makeJSON4Up(String diffValue) {
        // diffValue is spliced in unquoted as the Parameters value, so it must already be array
        // text, such as the string getDiffValue returns.
        String jsonValue = "{'ServiceName':'UpLoadCustomerData','Parameters':" + diffValue
                + "}";
        return jsonValue;
    }


    //按哈希值查询附件在服务器上的地址
    public static String makeJSON4AttachmentQuery(String attachmentHashKey) {
        // The key is inserted as is, so it must not contain a single quote.
        return "{'ServiceName':'FindResourcesUrlByHashKey','Parameters':[{'Name':'HashKey','Value':'"+attachmentHashKey+"'}]}";
    }



    /**
     * Returns 0 for null input, unparsable text, or a SeqNum that is missing or not an integer;
     * {"SeqNum":7} gives 7.
     */
    public static int decodeJSON4Query(String strJSON) {
        int seqNum = 0 ;
        try {
            if (strJSON != null) {
                JSONObject json = new JSONObject(strJSON);
                seqNum = json.getInt("SeqNum");
            }
        } catch (JSONException e) {
            LogUtils.a(TAG, e);
        }
        return seqNum;
    }


    /***
     * 上传附件到指定服务器
     * @param action inputs依次为上传的监听器和附件对象（附件需填写path字段，表示这个附件的路径）
     */
    public void uploadAttachment(SyncAction action){
        try{
            SyncAction.SyncListener syncListener = (SyncAction.SyncListener) action.inputs.get(0);
            EntityCustomerAttachment mCustomerAttachment = (EntityCustomerAttachment) action.inputs.get(1);
            // Success is reported only to the listener, later, from the upload callback. The
            // action itself is failed only when reading the inputs or starting the upload throws
            // here.
            doAttachmentUpload(mCustomerAttachment,syncListener);
        }catch (Exception e){
            e.printStackTrace();
            action.failed("附件上传失败");
        }
    }


    /**
     * 多文件上传
     * @param action inputs依次为上传的监听器和[附件列表, 方案id]数组
     */
    public void syncUploadMultiplyAttachment(SyncAction action){
        SyncAction.SyncListener syncListener = null;
        try{
            syncListener = (SyncAction.SyncListener) action.inputs.get(0);
            Object[] paramsObj = (Object[])action.inputs.get(1);
            // paramsObj must hold the tape list at [0] and the proposal id String at [1]. The
            // uploads run synchronously on this thread. Unlike the single-file path, a throw here
            // is reported to both the listener and the action.
            doAttachmentUpload((List<BeanCustomerTapeWrapper>)paramsObj[0],(String)paramsObj[1],syncListener);
        }catch (Exception e){
            e.printStackTrace();
            if (syncListener != null)
            {
                syncListener.ifSyncSucceed(false, "附件上传失败");
            }
            action.failed("附件上传失败");
        }
    }


    /**
     * 从服务器下载附件
     * @param action inputs依次为下载的监听器和附件对象
     */
    public void downloadAttachment(SyncAction action){
        try{
            SyncAction.SyncListener syncListener = (SyncAction.SyncListener) action.inputs.get(0);
            EntityCustomerAttachment mCustomerAttachment = (EntityCustomerAttachment) action.inputs.get(1);
            // The file is written later on a separate thread; the action is failed only if this
            // setup throws.
            doOssDownload(mCustomerAttachment,syncListener);
        }catch (Exception e){
            e.printStackTrace();
            action.failed("附件下载失败");
        }
    }

    /**
     * Starts one asynchronous upload. The outcome arrives on the SDK's callback thread and is
     * reported only through syncListener.
     */
    private void doAttachmentUpload(EntityCustomerAttachment mCustomerAttachment_ref
                                                               ,final SyncAction.SyncListener syncListener){
        final EntityCustomerAttachment mCustomerAttachment = mCustomerAttachment_ref;
        final String attachmentHashKey = mCustomerAttachment.HashKey;
        String attachmentFilePath = mCustomerAttachment.path;
        String fileName = mCustomerAttachment.fileName;
        String objectKey = AppContext.getAccount().getUserId() + "/";
        // The key is cusotmerAtta/<userId>/<fileName>, e.g. cusotmerAtta/42/a.jpg for user 42.
        // doOssDownload builds the same key, so the two must change together.
        objectKey = "cusotmerAtta/" + objectKey + fileName;
        PutObjectRequest putobjectRequest = new PutObjectRequest(OssUtil.bucketName, objectKey, attachmentFilePath);
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> putCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>()
        {
            @Override
            public void onSuccess(PutObjectRequest mPutObjectRequest, PutObjectResult mPutObjectResult)
            {
                Log.d("PutObject", "UploadSuccess");
                syncListener.ifSyncSucceed(true, "");
                // ServUrl is set to "1" only after the listener has been told, so a listener that
                // reads it inside ifSyncSucceed still sees the old value.
                mCustomerAttachment.ServUrl = "1";
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException)
            {
                syncListener.ifSyncSucceed(false, "");
                // 请求异常
                if (clientExcepion != null)
                {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null)
                {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        };
        try
        {
            // If starting the request throws, the callback never runs, so the listener is told of
            // the failure here instead.
            OssUtil.ossService.asyncPutObject(putobjectRequest,putCallback);

        } catch (Exception e)
        {
            e.printStackTrace();
            syncListener.ifSyncSucceed(false, "");
        }
    }


    /**
     * 多文件上传，遇到第一个失败即停止
     */
    private void doAttachmentUpload(List<BeanCustomerTapeWrapper> attachments,String proposalId, SyncAction
            .SyncListener syncListener){

        // Blocks the calling thread for each putObject and calls the listener once, after the
        // loop. An empty list reports success with an empty message.
        boolean isSucceed = true;
        String message = "";
        //循环上传所有附件
        for (int i = 0,len = attachments.size();i<len;i++){
            BeanCustomerTapeWrapper customerTapeWrapper = attachments.get(i);
            BeanCustomerTape tape = customerTapeWrapper.getTape();
            //上传至OSS
            //上传路径为方案id+文件名
            String filePath = tape.getFilePath();
            String fileName = FileUtils.getFileName(tape.getFilePath());
            // With proposalId p1 and file name rec.mp3, the key is proposal/p1/rec.mp3 on Android,
            // where File.separator is "/".
            String objectKey = "proposal/" + proposalId + File.separator + fileName;
            LogUtils.e("objectKey is " + objectKey);
            LogUtils.e("filePath is " + filePath);
            PutObjectRequest putobjectRequest = new PutObjectRequest(OssUtil.bucketNameProposal, objectKey, filePath);
            try{
                OssUtil.ossService.putObject(putobjectRequest);
            }catch (ClientException e){
                e.printStackTrace();
                isSucceed = false;
                message = e.getMessage();
                // The first failure stops the loop, so later files are never sent, and its message
                // goes to the listener. Other runtime exceptions skip the listener call here and
                // propagate to syncUploadMultiplyAttachment.
                break;
            }catch (ServiceException e){
                isSucceed = false;
                message = e.getMessage();
                break;
            }
        }
        syncListener.ifSyncSucceed(isSucceed,message);

    }

    /**
     * Downloads the object stored under the key doAttachmentUpload uses into
     * PathConstants.ATTACHMENT_DIR, keeping the attachment's file name.
     */
    private void doOssDownload(EntityCustomerAttachment mCustomerAttachment_ref,final SyncAction.SyncListener syncListener){
        try
        {
            final EntityCustomerAttachment mCustomerAttachment = mCustomerAttachment_ref;
            final String attachmentHashKey = mCustomerAttachment.HashKey;
            final String fileName = mCustomerAttachment.fileName;
            String userIdentity = AppContext.getAccount().getUserId() + "/";
            final String filePath = PathConstants.ATTACHMENT_DIR + "/" + mCustomerAttachment.fileName;
            final File file = new File(filePath);
            File parentPath = new File(file.getParent());
            if (!parentPath.exists())
            {
                // The parent directories must exist before FileOutputStream can create the file.
                parentPath.mkdirs();
            }
            GetObjectRequest mGetObjectRequest = new GetObjectRequest(OssUtil.bucketName,"cusotmerAtta/" + userIdentity + fileName);
            OssUtil.ossService.asyncGetObject(mGetObjectRequest,new OSSCompletedCallback<GetObjectRequest, GetObjectResult>()
            {
                @Override public void onSuccess(GetObjectRequest request, final GetObjectResult result)
                {
                    // The copy runs on a new thread rather than on the callback thread, so the
                    // listener is called from that new thread.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            InputStream mInputStream = result.getObjectContent();
                            byte[] buftmp = new byte[2048];
                            int len = 0;
                            OutputStream os = null;
                            try
                            {
                                os = new FileOutputStream(file);
                                while ((len = mInputStream.read(buftmp)) != -1)
                                {
                                    os.write(buftmp, 0, len);
                                }
                                // path is set only after the whole stream has been written, so a
                                // download that fails partway never sets it.
                                mCustomerAttachment.path = filePath;
                                os.close();
                                mInputStream.close();
                                syncListener.ifSyncSucceed(true,"");
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                                syncListener.ifSyncSucceed(false,"");
                            }
                        }
                    }).start();
                }

                @Override public void onFailure(GetObjectRequest request, ClientException clientException,
                                                ServiceException serviceException)
                {
                    syncListener.ifSyncSucceed(false,"");
                    // 请求异常
                    if (clientException != null)
                    {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null)
                    {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        } catch (Exception e1)
        {
            // Catches setup failures, such as a missing account or a path with no parent; the
            // listener then hears of the failure once.
            e1.printStackTrace();
            syncListener.ifSyncSucceed(false,"");
        }
    }


}
