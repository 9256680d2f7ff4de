/*
 * Exposes native features to a WebView page through @JavascriptInterface methods. The page reads
 * the user id, token, server time, network state and build details as JSON strings, and writes
 * values into the params map that the host screen reads back. The page can also open share
 * dialogs, start downloads and open native screens. Image upload is a round trip across several
 * calls: uploadImg or uploadImgOcr stores the target fields and callback name and shows a
 * camera/album sheet. The picked file later arrives as a FilePickEvent on EventBus, so
 * registerEventBus must be called first; the file is compressed with Luban and uploaded according
 * to its request code. The result is handed back by evaluating the stored JavaScript callback.
 * JavaScript calls arrive on a WebView background thread, so anything that touches UI is moved
 * over with runOnUiThread or webView.post.
 */
package com.calvivik.m.utils.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.utils.PrefUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.cloud.ActCloudCache;
import com.calvivik.m.cloud.DownLoader;
import com.calvivik.m.cloud.bean.ApiMyBudinessInfo;
import com.calvivik.m.cloud.bean.MyBusinessInfo;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ShareParms;
import com.calvivik.m.event.WaitDialogEvent;
import com.calvivik.m.fileExplore.event.FilePickEvent;
import com.calvivik.m.policy.ActChoosePolicy;
import com.calvivik.m.proposal_v2.dao.request.ParamUpload;
import com.calvivik.m.proposal_v2.dao.request.ParamUploadOrc;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalCardInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.share.ShareDialog;
import com.calvivik.m.share.ShareUtils;
import com.calvivik.m.utils.CameraUtils;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * js调用Android原生的桥接类
 */

public class WebJsBridge {

    /**
     * Target for JavaScript callbacks evaluated with loadUrl("javascript:..."), for history
     * clearing and for redirects. It is null when the bridge is built with the one-argument
     * constructor, and each of those steps checks for null and is then skipped.
     */
    private WebView webView;
    //js 设置的参数，供宿主页面读取
    private Map<String, Object> params = new HashMap<>();

    /**
     * Returns the live map, not a copy, so the host sees keys such as methodName, shareUrl,
     * editCardUrl, titleUrl, pdf_url, pageTitle and openCamera as soon as JavaScript sets them.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Starts as the constructor's context, but getActivity reassigns it to the unwrapped base
     * context. Later startActivity, Toast and ActionSheet calls therefore run against that
     * unwrapped context.
     */
    private Context context;


    /**
     * Created on the first takePhoto call and reused after that; creating it casts context to
     * Activity.
     */
    private PermissionRequester permissionRequester;

    /**
     * State of a pending proposal image upload, set by uploadImg and read when the compressed file
     * is uploaded. uploadCallback names the JavaScript function that receives the result, identify
     * is echoed back inside ParamUpload, and the two oss values are sent with the file.
     */
    private String uploadCallback;
    private String ossBucketName;
    private String ossDiskPath;
    private String identify;
    /**
     * Full path the camera was told to write to. takePhoto sets it, and onEventMainThread reads it
     * for events whose from value is 1, because that branch does not use event.file.
     */
    private String photoPath;



    /**
     * The same roles for the flow started by uploadImgOcr: ocrApi and ocrSide go to uploadIDPic,
     * ocrIdentify goes into ParamUploadOrc, and ocrCallback names the receiving function. Separate
     * fields mean starting one flow leaves the other flow's stored values untouched.
     */
    private String ocrApi;
    private String ocrSide;
    private String ocrIdentify;
    private String ocrCallback;

    public WebJsBridge(Context context) {
        this.context = context;

    }

    public WebJsBridge(Context context, WebView wv) {
        this.context = context;
        this.webView = wv;
    }

    /**
     * Shows the common share dialog with an empty platform list and toast feedback. Returns
     * silently when no Activity can be found from the context. The dialog is built on the UI
     * thread because JavaScript calls come in on a background thread.
     */
    @JavascriptInterface
    public void share(final String url, final String title, final String subTitle, final String imgUrl) {
        final Activity activity = getActivity();
if(activity==null){
    return;
}
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareToPlatforms(activity, url, title, subTitle, imgUrl, new ArrayList<String>());
            }
        });

    }

    @JavascriptInterface
    public void shareAdvance(final String url, final String title, final String subTitle, final String imgUrl, String platforms) {
        final Activity activity = getActivity();
        if(activity==null){
            return;
        }
        // A malformed platforms string throws JSONException before runOnUiThread is reached, so no
        // dialog appears and the error is only printed.
        try {
            //传进来的平台列表目前只校验格式，不参与分享
            JSONArray jsonArray = new JSONArray(platforms);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareToPlatforms(activity, url, title, subTitle, imgUrl, new ArrayList<String>());
                    }
                });


        } catch (JSONException e) {
            e.printStackTrace();
        }
     }



    /**
     * Returns null when no user is signed in, otherwise JSON such as {"agentId":"42"}.
     * Concatenating the id with "" makes the value a JSON string rather than a number.
     */
    @JavascriptInterface
    public String getAgentId() {
        if (AppContext.getCurrentUser() == null) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        String strUserID = "" + AppContext.getCurrentUser().getUserId();
        try {
            jsonObj.put("agentId", strUserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Hands the product id to a new ProductNavigator as given; this method does not check its
     * value.
     */
    @JavascriptInterface
    public void toProductNativePage(int product_id) {
        final ProductNavigator p=new ProductNavigator();
        p.openProduct(product_id);
    }

    /**
     * Stores the name under methodName for the host to read through getParams. A later call
     * replaces it, and cancelNativeReturn removes the key.
     */
    @JavascriptInterface
    public void callNativeReturn(String methodName) {
        LogUtils.e("callNativeReturn: " + methodName);
        params.put("methodName", methodName);
    }

    @JavascriptInterface
    public void cancelNativeReturn() {
        params.remove("methodName");
    }



    /**
     * Both URLs are stored as given, even if null, and a second call overwrites the first pair.
     */
    @JavascriptInterface
    public void setMycardUrl(final String shareUrl, final String editCardUrl) {
        params.put("shareUrl", shareUrl);
        params.put("editCardUrl", editCardUrl);
        LogUtils.e("shareUrl= " + shareUrl + " \t editCardUrl = " + editCardUrl);
    }

    @JavascriptInterface
    public void notifyBack() {
        final Context activity = context;
    }

    /**
     * Maps the type code from NetworkUtils to a string for the page: 0 gives "2g3g4g", 1 gives
     * "wifi", and any other code, say 5, falls to the default and gives "offline".
     */
    @JavascriptInterface
    public String getNetStatus() {
        int netState = NetworkUtils.getActiveNetworkType();
        String jsArg = "offline";
        switch (netState) {
            case 0:
                jsArg = "2g3g4g";
                break;
            case 1:
                jsArg = "wifi";
                break;
            default:
                jsArg = "offline";
                break;
        }
        return jsArg;
    }

    /**
     * Only a WebBaseActivity host can show the title, so other hosts ignore the call. Unlike the
     * two-argument form, this form stores nothing in params.
     */
    @JavascriptInterface
    public void setNativeTitle(final String title) {
        LogUtils.e("title= " + title);

        if(getActivity() instanceof WebBaseActivity){
            ((WebBaseActivity)getActivity()).setTitle4Js(title);
        }
    }

    @JavascriptInterface
    public void setNativeTitle(final String title, final String url) {
        LogUtils.e("title= " + title + "----url= " + url);
        final Activity activity = getActivity();
        String result = url;
        // The page may pass the literal JavaScript words null or undefined as text, in any case.
        // These are turned into a real null, so titleUrl never holds those strings.
        if ("null".equalsIgnoreCase(url) || "undefined".equalsIgnoreCase(url)) {
            result = null;
        }
        params.put("titleUrl", result);
        if(activity instanceof WebBaseActivity){
            ((WebBaseActivity)activity).setTitle4Js(title);
        }


    }

    /**
     * Uses the server time kept by AppContext, not the device clock, and returns it as {"systime":
     * <long>}.
     */
    @JavascriptInterface
    public String getSysTime() {
        final long systime = AppContext.getServerTime();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("systime", systime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }

    /**
     * Despite its name, this hands the URL and name to FileDownloader.downLoadPdf rather than
     * opening a WebView.
     */
    @JavascriptInterface
    public void openWebview(final String pdf_url, String name) {
        final Activity activity = getActivity();
        // pdf_url is recorded before it is checked, so the host sees even an empty or "undefined"
        // value.
        params.put("pdf_url", pdf_url);
        // The null check comes first, so equalsIgnoreCase is only reached with a real string;
        // empty and "undefined" URLs stop here without a download.
        if (pdf_url == null || pdf_url.equalsIgnoreCase("") || pdf_url.equalsIgnoreCase("undefined")) {
            return;
        }
        com.calvivik.m.utils.FileDownloader downloader = new com.calvivik.m.utils.FileDownloader(activity, null);
        downloader.downLoadPdf(pdf_url, name);
    }

    /**
     * Saves the title under pageTitle for the host, then finishes the Activity. When no Activity
     * is found, only the title is stored.
     */
    @JavascriptInterface
    public void closeWebview(String title) {
        LogUtils.e("title= " + title);
        params.put("pageTitle", title);
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns null when signed out or when there is no access token, otherwise {"token": ...} as a
     * JSON string.
     */
    @JavascriptInterface
    public String getToken() {

        if (AppContext.getCurrentUser() == null || AppContext.getCurrentUser().getAccessToken() == null) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        String token = AppContext.getCurrentUser().getAccessToken();
        try {
            jsonObj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @JavascriptInterface
    public void notifyTokenInvalid() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Collects build and device details into one JSON object. protocol_version and app_id are
     * fixed literals, app_version is the apk version key, app_source is the TD_CHANNEL_ID metadata
     * value, and deviceId comes from preferences. JSONObject.put with a null value stores no key,
     * so missing values are absent rather than null.
     */
    @JavascriptInterface
    public String getGlobalEnv() {
        String deviceId = PrefUtils.getString(AppContext.getContext(), "deviceId");
        final String versionCode = EBTGetAdviceInfo.getApkVersionKey();
        final String version_name = EBTGetAdviceInfo.getAppVersionName();
        final String os_version = EBTGetAdviceInfo.getSystemVersion();
        String tuo_card_id = EBTGetAdviceInfo.getMetadata(AppContext.getContext(), "TD_CHANNEL_ID");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("protocol_version", "1.0");
            jsonObj.put("app_id", "zyj");
            jsonObj.put("app_version", versionCode);
            jsonObj.put("app_version_name", version_name);
            jsonObj.put("app_source", tuo_card_id);
            jsonObj.put("app_os", os_version);
            jsonObj.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * WebView methods must run on its own thread, so the clear is posted. When no WebView was
     * given, nothing happens.
     */
    @JavascriptInterface
    public void clearHistory(){
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
        }

    }

    @JavascriptInterface
    public void openNativeProList() {
        context.startActivity(new Intent(context, ActChoosePolicy.class));
    }

    /**
     * Wraps shareWithListener with toast feedback made of the localized platform name plus a
     * completed, canceled or failed string. An error message from the share layer is shown as-is
     * when one is present. Toasts use the application context, which outlives the Activity. No
     * before-share callback is passed.
     */
    private void shareToPlatforms(final Activity activity, final String url, final String title, final String subTitle, final String imgUrl, final List<String> platforms) {

        final Context appContext = activity.getApplicationContext();

        shareWithListener(activity, url, title, subTitle, imgUrl, platforms, new ShareListener() {
            @Override
            public void onShareComplete(String type) {
                Toast.makeText(appContext, ShareUtils.getPlatformName(type, appContext) + appContext.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareCancel(String type) {
               Toast.makeText(appContext, ShareUtils.getPlatformName(type, appContext)+appContext.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareError(String type, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, ShareUtils.getPlatformName(type, appContext)+appContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }


    /**
     * Builds and shows the share dialog, then posts the listener object itself on EventBus so
     * ShareListener subscribers can receive it. Any exception while building or showing the dialog
     * is printed and swallowed, so the page gets no error signal.
     */
    private void shareWithListener(Activity activity, String url, String title, String subTitle,
                                   String imgUrl, List<String> platforms, ShareListener listener, ShareDialog.ShareCallback shareCallback) {
        try {
            new ShareDialog.Builder(activity)
                    .setTitle(title)
                    .setContent(subTitle)
                    .setTargetUrl(url)
                    .setImageUrl(imgUrl)
                    .setPlatforms(platforms)
                    .setListener(listener)
                    .setBeforeShareCallback(shareCallback)
                    .build()
                    .show();

            EventBus.getDefault().post(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop stops at the first Activity, or at a context that is not a ContextWrapper. Because
     * it overwrites the context field, the unwrapping happens only once. Returns null when no
     * Activity is reached, for example when starting from an application context.
     */
    private Activity getActivity() {
        //逐层剥离 ContextWrapper，找到宿主 Activity
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof WebBaseActivity) {
            return (WebBaseActivity) context;
        } else if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Must be called before an image is picked, so that onEventMainThread receives the
     * FilePickEvent. The isRegistered check makes repeat calls harmless, since EventBus throws if
     * the same subscriber registers twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Pairs with registerEventBus. Calling it when the host goes away stops EventBus from holding
     * and delivering to this bridge.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the optional keys ossBucketName, ossDiskPath, identify and cbUploadImg; a key that is
     * absent keeps the value from an earlier call. It then shows a non-cancelable sheet that the
     * user must answer. The uploaded result reaches the page later through onEventMainThread. Bad
     * JSON or a failure while showing the sheet is only printed.
     */
    @JavascriptInterface
    public void uploadImg(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (j.has("ossBucketName")) {
                ossBucketName = j.getString("ossBucketName");
            }
            if (j.has("ossDiskPath")) {
                ossDiskPath = j.getString("ossDiskPath");
            }
            if (j.has("identify")) {
                identify = j.getString("identify");
            }
            if (j.has("cbUploadImg")) {
                uploadCallback = j.getString("cbUploadImg");
            }
            // Index 0 is the camera entry and index 1 the album entry, matching the switch in the
            // click listener.
            String[] items = new String[]{"拍照", "图库"};
            new ActionSheet.ActionSheetBuilder(context).setItems(items).setItemClickListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case 0:
                            takePhoto(1111);
                            break;
                        case 1:
                            pickFromAlbum(2222);
                            break;
                    }
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for the camera permission, and only after a grant creates the output file under the SD
     * card path and launches the camera with requestCode. When that path is null or empty, a toast
     * is shown and nothing is launched. A denial shows a hint naming the app, and photoPath keeps
     * the value from any earlier shot.
     */
    public void takePhoto(final int requestCode){
        if(permissionRequester==null){
            // Precondition: context must be an Activity here, because the requester and the camera
            // launch both cast it.
            permissionRequester=new PermissionRequester((Activity)context);
        }
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if(granted){
                String parentPath=CameraUtils.getSdCardPath();
                if(parentPath==null||"".equals(parentPath)){
                    Toast.makeText(context,"SD卡不存在",Toast.LENGTH_SHORT).show();
                }else{
                    String filename=CameraUtils.createFileName(0,null);
                    // Recorded before the camera starts so the later pick event can find the photo
                    // on disk.
                    photoPath=parentPath+"/"+filename;
                    File outFile=CameraUtils.createFile(parentPath,filename);
                    CameraUtils.takePhoto((Activity) context,outFile,requestCode);
                }

            }else{
                UiUtils.showToastSafe(context,"请在设置中为"+context.getResources().getString(R.string.app_name)+"开启相机权限");
            }

        });
    }
    /**
     * Passes null as the second argument; the request code alone routes the picked image once its
     * event arrives.
     */
    public void pickFromAlbum(int requestCode){
        CameraUtils.pickPhoto((Activity) context, null, requestCode);
    }

    /**
     * 构建上传文件的 multipart 表单项，路径为空或文件不存在时返回 null
     *
     * @param fieldName 表单字段名
     * @param fileName  上传时使用的文件名
     * @param file      本地文件路径
     */
    public MultipartBody.Part generateMultipartBody(String fieldName, String fileName, String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        } else {
            File temp = new File(file);
            if (!temp.exists()) {
                return null;
            }
        }
        File file1 = new File(file);
        // Sends the whole file as a form-data part named fieldName, using the multipart/form-data
        // media type.
        return MultipartBody.Part.createFormData(fieldName, fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file1));
    }
    /**
     * Same flow as uploadImg, but the keys api, side, identify and cbUploadImg fill the ocr
     * fields. The sheet uses request codes 3333 for the camera and 4444 for the album, so
     * dispatchPickedFile sends the result to uploadOcrImage.
     */
    @JavascriptInterface
    public void uploadImgOcr(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (j.has("api")) {
                ocrApi = j.getString("api");
            }
            if (j.has("side")) {
                ocrSide = j.getString("side");
            }
            if (j.has("identify")) {
                ocrIdentify = j.getString("identify");
            }
            if (j.has("cbUploadImg")) {
                ocrCallback = j.getString("cbUploadImg");
            }
            String[] items = new String[]{"拍照", "图库"};
            new ActionSheet.ActionSheetBuilder(context).setItems(items).setItemClickListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case 0:
                            takePhoto(3333);
                            break;
                        case 1:
                            pickFromAlbum(4444);
                            break;
                    }
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for every FilePickEvent while the bridge is registered. From values
     * 0 and 2 take event.file, 1 takes photoPath, and any other value stops here. The file is
     * compressed into the COMPRESSED_PATH directory; Luban leaves files under the ignoreBy
     * threshold of 300 KB as they are. Only a successful compression leads to an upload, since
     * onError is empty and the page's callback is then not called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilePickEvent event) {
        if (event == null) {
            return;
        }
        File srcFile = null;
        switch (event.from) {
            case 0:
                srcFile = event.file;
                break;
            case 1:
                //拍照的文件路径由 takePhoto 记录
                if(!TextUtils.isEmpty(photoPath)){
                    srcFile=new File(photoPath);
                }
                break;
            case 2:
                srcFile = event.file;
                break;
            default:
                break;
        }
        if (srcFile == null) {
            return;
        }
        //压缩后再上传
        Luban.with(context).load(srcFile).ignoreBy(300).setTargetDir(getFilePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                //here is compressed file done.Call upload api here
                dispatchPickedFile(file, event.requestCode);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();

    }

    /**
     * Routes by the request code chosen when the sheet was shown: 1111 or 2222 go to the proposal
     * upload, and 3333 or 4444 go to the OCR upload. Any other code is dropped.
     */
    private void dispatchPickedFile(File compressedFile, int requestCode) {
        if (requestCode == 1111 || requestCode == 2222) {
            uploadProposalImage(compressedFile);
        }else if(requestCode==3333||requestCode==4444){
            uploadOcrImage(compressedFile);
        }

    }

    /**
     * Uploads the file as part "file" to the endpoint in ocrApi together with ocrSide. A wait
     * dialog is shown through WaitDialogEvent(true) and hidden in onNext, onError and onComplete.
     * When data is missing, the server's error message is toasted, or a generic network failure if
     * there is none. The data and ocrIdentify are then serialized with Gson and passed to the
     * page, so a callback named onOcr becomes javascript:onOcr({...}).
     */
    private void uploadOcrImage(File file){
        EBTAPI api = ApiManager.getApi();
        MultipartBody.Part bodyImg = generateMultipartBody("file", file.getName(), file.getAbsolutePath());
        EventBus.getDefault().post(new WaitDialogEvent(true));
        RxUtils.compose(api.uploadIDPic(ocrApi,bodyImg,ocrSide)).subscribe(new Observer<ResponseBodyBase<ResponseProposalCardInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBodyBase<ResponseProposalCardInfo> responseBodyBase) {
                // The wait dialog is hidden first so it closes whatever the response below
                // contains.
                EventBus.getDefault().post(new WaitDialogEvent(false));
                if(responseBodyBase!=null) {
                    if(responseBodyBase.data==null){
                        if (responseBodyBase.error!= null&&responseBodyBase.error.message != null) {
                            Toast.makeText(context, responseBodyBase.error.message, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                    //unusual responseBodyBase:responseBodyBase is null.
                }
                final ResponseProposalCardInfo proposalDetail = responseBodyBase.data;
                if (webView != null) {

                    try {
                        ParamUploadOrc paramUpload = new ParamUploadOrc(proposalDetail, ocrIdentify);
                        Gson gson = new Gson();
                        final String result = gson.toJson(paramUpload);
                        // loadUrl has to run on the WebView's thread, so the call is posted.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + ocrCallback + "(" + result + ")");
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.network_fail)+e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                e.printStackTrace();
                if (e.getMessage() != null) {
                    try {
                        // The exception message is read as a JSON error body. When Gson cannot
                        // parse it, or the parse yields no object, the catch shows the generic
                        // network failure text instead.
                        ResponseError responseError = new Gson().fromJson(e.getMessage(), ResponseError.class);
                        Toast.makeText(context, responseError.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new WaitDialogEvent(false));
            }
        });
    }

    /**
     * Sends the file as part "file" with an empty second argument plus the stored bucket name and
     * disk path. The response data and identify are returned to the page's uploadCallback as JSON.
     * Wait dialog handling and error parsing follow the same pattern as uploadOcrImage.
     */
    private void uploadProposalImage(File file) {
        EBTAPI api = ApiManager.getApi();
        MultipartBody.Part body = generateMultipartBody("file", file.getName(), file.getAbsolutePath());
        EventBus.getDefault().post(new WaitDialogEvent(true));
        RxUtils.compose(api.updateProposalTapToOSS(body, "", ossBucketName, ossDiskPath)).subscribe(new Observer<ResponseBodyBase<ResponseTapFile>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBodyBase<ResponseTapFile> tapFileResponseBodyBase) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                if (tapFileResponseBodyBase == null || tapFileResponseBodyBase.data == null) {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
                final ResponseTapFile proposalDetail = tapFileResponseBodyBase.data;

                if (webView != null) {

                    try {
                        ParamUpload paramUpload = new ParamUpload(proposalDetail, identify);
                        Gson gson = new Gson();
                        final String result = gson.toJson(paramUpload);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + uploadCallback + "(" + result + ")");
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.network_fail)+e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                e.printStackTrace();
                if (e.getMessage() != null) {
                    try {
                        ResponseError responseError = new Gson().fromJson(e.getMessage(), ResponseError.class);
                        Toast.makeText(context, responseError.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new WaitDialogEvent(false));
            }
        });

    }

    /**
     * Creates the directory if it is absent so Luban has somewhere to write. mkdir creates only
     * the last level, so the parent must already exist.
     */
    private String getFilePath() {
        File temp = new File(PathConfig.COMPRESSED_PATH);
        if (!temp.exists()) {
            temp.mkdir();
        }
        return PathConfig.COMPRESSED_PATH;
    }

    /**
     * Time of the last shareWithImgs call in milliseconds; starts at 0, so the first call always
     * passes the throttle.
     */
    long lastShareTime = 0;

    /**
     * desc:分享图片
     *
     * @param data    String 参数  具体字段{imgsArr,callback,cbParams,cbTag}
     */
    @JavascriptInterface
    public void shareWithImgs(String data) {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        // A call within 3000 ms of the previous one is dropped, and the mark moves to now even for
        // a dropped call. For example, with calls at 0, 2000 and 4500 ms, the call at 2000 is
        // dropped and sets the mark to 2000. The call at 4500 is then only 2500 ms later and is
        // dropped too.
        long now = System.currentTimeMillis();
        if (now - lastShareTime < 3000) {
            lastShareTime = now;
            return;
        } else {
            lastShareTime = now;
            ToastUtils.show(activity, "请稍候...");
        }

        try {
            JSONObject jo = new JSONObject(data);
            String[] imgsArr = null;
            // imgsArr stays null when the key is missing or the array is empty, and a null imgsArr
            // skips the image share below.
            if (jo.has("imgsArr")) {
                JSONArray imgsJsonArr = jo.getJSONArray("imgsArr");
                if (imgsJsonArr.length() > 0) {
                    imgsArr = new String[imgsJsonArr.length()];
                    for (int i = 0; i < imgsJsonArr.length(); i++) {
                        imgsArr[i] = imgsJsonArr.getString(i);
                    }
                }
            }
            ShareUtils shareUtils = new ShareUtils();
            if (jo.has("cbTag")) {
                String cbTag = jo.getString("cbTag");
                if (imgsArr != null && imgsArr.length > 0) {
                    // Only the cbTag timelineAssistant triggers the multi-image share, using the
                    // fixed arguments shown. Other tags skip straight to the callback step.
                    if ("timelineAssistant".equalsIgnoreCase(cbTag)) {
                        // 微信 分享多张图片
                        shareUtils.shareImages(activity, 1, imgsArr, "", "wchat");
                    }
                }
            }
            String callback = null;
            String cbParams = null;
            if (jo.has("callback")) {
                callback = jo.getString("callback");
            }
            if (jo.has("cbParams")) {
                cbParams = jo.getString("cbParams");
            }
            // The callback runs only when a name was supplied and the bridge has a WebView;
            // cbParams is null when its key is absent.
            if (!TextUtils.isEmpty(callback) && webView != null) {
                //分享图片 默认成功
                shareUtils.callJavaScript(webView, callback, cbParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @JavascriptInterface
    public String getLocationInfo(double latitude, double longitude) {
        return null;
    }

    /**
     * Ignores data and only sets the openCamera flag in params for the host to act on.
     */
    @JavascriptInterface
    public void openCamera(String data) {
        try {
            params.put("openCamera", "openCamera");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // data 为 ShareParms 的 json
    @JavascriptInterface
    public void shareCallBack(String data) {
        // Parses data into ShareParms and shows a share dialog limited to three fixed platform
        // keys, with a fourth key added when cbTag is shareSigning. For that tag, the before-share
        // step calls shareSigning with the policy id and then either finishes the Activity or
        // loads the redirect URL. Parse errors are printed and no dialog is shown.
        try {
            Gson gson = new Gson();
            //Parse data as a ShareParms 失败就直接fall
            ShareParms shareParms = gson.fromJson(data, ShareParms.class);
            final Activity activity = getActivity();
            if (activity == null || shareParms == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> mShareSeq = new ArrayList();
                    mShareSeq.add("COPY_LINK");
                    mShareSeq.add("QZone");
                    mShareSeq.add("WechatMoments");
                    if(!TextUtils.isEmpty(shareParms.cbTag)){
                        if("shareSigning".equals(shareParms.cbTag)){
                           //保单签收增加qq
                            mShareSeq.add("QQ");
                        }

                    }

                    shareWithListener(activity, shareParms.url, shareParms.title, shareParms.subTitle, shareParms.imgUrl, mShareSeq,
                            new ShareListener() {
                                @Override
                                public void onShareComplete(String type) {
                                }

                                @Override
                                public void onShareCancel(String type) {
                                     LogUtils.e("onShareCancel===分享取消");
                                      Toast.makeText(activity, ShareUtils.getPlatformName(type,activity)+activity.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onShareError(String type, String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, ShareUtils.getPlatformName(type,activity) +activity.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }, new ShareDialog.ShareCallback() {
                                @Override
                                public void doBeforeShare() {

                                    // Runs in the dialog's before-share step. The signing request
                                    // is only subscribed here, and its outcome is handled in the
                                    // two consumers below.
                                    if (!TextUtils.isEmpty(shareParms.cbTag)) {
                                        if ("shareSigning".equals(shareParms.cbTag)) {
                                            try {
                                                EBTAPI api = ApiManager.getApi();
                                                //没有保单号时不调用签收接口
                                                if(TextUtils.isEmpty(shareParms.policyId)){
                                                    return;
                                                }
                                                // Integer.valueOf throws NumberFormatException for a
                                                // non-numeric policyId such as "A12". The
                                                // surrounding catch turns that into a
                                                // network-failure toast.
                                                api.shareSigning(Integer.valueOf(shareParms.policyId))
                                                        .compose(RxTransformers.applySchedulers()).subscribe(new Consumer() {

                                                    @Override
                                                    public void accept( Object result) {
                                                        handleResult((BaseDataResult) result);
                                                    }

                                                    public void handleResult(BaseDataResult result) {
                                                        // A non-null error means the signing was refused:
                                                        // its message is toasted and no redirect happens.
                                                        if (result.getError() != null) {
                                                            String msg = result.getError().message;
                                                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // closeWebview is a reserved redirect value that
                                                            // finishes the Activity. Any other non-empty value
                                                            // is loaded as a URL in the WebView, and an empty
                                                            // one leaves the page as it is.
                                                            if ("closeWebview".equalsIgnoreCase(shareParms.redirectUrl)) {
                                                                activity.finish();
                                                            } else {
                                                                if (webView != null && !TextUtils.isEmpty(shareParms.redirectUrl)) {
                                                                    webView.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            webView.loadUrl(shareParms.redirectUrl);
                                                                        }
                                                                    });

                                                                }
                                                            }

                                                        }
                                                    }
                                                }, new Consumer() {
                                                    @Override
                                                    public void accept( Object throwable) {
                                                        handleError((Throwable) throwable);
                                                    }

                                                    public void handleError(Throwable e) {
                                                        e.printStackTrace();
                                                        // The user-facing handling of the failure is left to
                                                        // NetworkUtils.
                                                        NetworkUtils.handleError(activity, e);
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(activity, activity.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }

                                }
                            });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses data the same way as shareCallBack, but goes through shareToPlatforms with a single
     * platform key and no before-share step, so feedback is by toast only.
     */
    @JavascriptInterface
    public void shareWithCopy(String data) {

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {

            Gson gson = new Gson();
            //Parse data as a ShareParms 失败就直接fall
            final ShareParms shareParms = gson.fromJson(data, ShareParms.class);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    List<String>  mShareSeq=new ArrayList<String>();
                    mShareSeq.add("QZone");
                    shareToPlatforms(activity, shareParms.url, shareParms.title, shareParms.subTitle, shareParms.imgUrl, mShareSeq);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * desc: 和原生电子保单cloud 相关的下载历史访问接口
     */
    @JavascriptInterface
    public String nativeDL(String mediaItems) {
        // Reads mediaItems as a JSON array of ApiMyBudinessInfo and starts a download, keyed by
        // id, for each item with a non-empty src. Returns the merged list from getNativeDLList.
        // Any exception toasts a notice and returns an empty string.
        try {
            DownLoader downLoader = new DownLoader(getActivity());
            Gson gson = new Gson();
            Type type = new TypeToken<List<ApiMyBudinessInfo>>() {
            }.getType();
            List<ApiMyBudinessInfo> list = gson.fromJson(mediaItems, type);
            for (int i = 0; i < list.size(); i++) {
                // The file extension runs from the last dot of src to its end. For example, a src
                // ending in /files/report.pdf with the title Plan is saved as Plan.pdf. A src with
                // no dot makes substring throw, which ends the loop in the catch; downloads
                // already started for earlier items keep going.
                ApiMyBudinessInfo apiaccess = (ApiMyBudinessInfo) list.get(i);
                //src 是文件的完整链接地址
                if (!TextUtils.isEmpty(apiaccess.getSrc())) {
                    //截取src获取文件类型，例如 .pdf
                    String suffix = apiaccess.getSrc().substring(apiaccess.getSrc().lastIndexOf("."), apiaccess.getSrc().length());
                    //转换文件至 下载入参格式
                    MyBusinessInfo businessinfo = new MyBusinessInfo(apiaccess.getId(), apiaccess.getTitle() + suffix, apiaccess.getCover(), apiaccess.getSrc());
                    //开始下载
                    downLoader.beginDownload(apiaccess.getId(), businessinfo);
                }
            }

            //返回已下载完成和正在下载的文件id和title
            return getNativeDLList();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), "已添加到缓存列表");
        }
        return "";
    }

    /**
     * Builds {"data":[{"id":"7","title":...},...]} from finished and in-progress downloads, keyed
     * by source id as a string. HashMap iteration sets the order, so the order is unspecified. Any
     * exception returns an empty string.
     */
    @JavascriptInterface
    public String getNativeDLList() {
        try {

            DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
            List<DownloadInfo> finishedInfos = downloadManager.findAllDownloaded();
            List<DownloadInfo> pauseInfos = downloadManager.findAllDownloading();

            Map<String, String> alldlInfo = new HashMap<String, String>();
            for (int i = 0; i < finishedInfos.size(); i++) {
                alldlInfo.put(finishedInfos.get(i).getSourceId() + "", finishedInfos.get(i).getName());
            }
            // In-progress entries are added second, so an id found in both lists appears once,
            // with the in-progress name.
            for (int i = 0; i < pauseInfos.size(); i++) {
                alldlInfo.put(pauseInfos.get(i).getSourceId() + "", pauseInfos.get(i).getName());
            }
            JSONObject resultInfo = new JSONObject();
            JSONArray resultArr = new JSONArray();

            for (String key : alldlInfo.keySet()) {
                JSONObject obj = new JSONObject();
                obj.put("id", key);
                obj.put("title", alldlInfo.get(key));
                resultArr.put(obj);
            }

            resultInfo.put("data", resultArr);
            return resultInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the page value dl is handled, which opens ActCloudCache. A missing, empty or unknown
     * page does nothing.
     */
    @JavascriptInterface
    public void openNativePage(String json) {

        try {
            JSONObject j = new JSONObject(json);
            if (j.has("page")) {
                String page = j.getString("page");
                if (TextUtils.isEmpty(page)) {
                    return;
                }
                switch (page) {

                    case "dl":
                        //跳转到本地已下载页面
                        Intent i = new Intent(context, ActCloudCache.class);
                        context.startActivity(i);
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up a download by the numeric id and returns {"data":{"url":<local path>}}. An unknown
     * id returns an empty string. A missing id key or a parse failure returns {}, because
     * resultInfo starts empty.
     */
    @JavascriptInterface
    public String getLocalVideo(String mediaItems) {
        JSONObject resultInfo = new JSONObject();
        try {
            JSONObject json = new JSONObject(mediaItems);

            if (json.has("id")) {
                int id = json.getInt("id");

                DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
                DownloadInfo downloadInfo = downloadManager.getDownloadBySourceId(id);
                if (downloadInfo == null) {
                    return "";
                }
                String localpath = downloadInfo.getPath();
                JSONObject resultArr = new JSONObject();
                resultArr.put("url", localpath);
                resultInfo.put("data", resultArr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo.toString();
    }


    /**
     * Starts the proposal flow only for a positive proid, so values such as 0 or -3 are ignored. A
     * missing key does nothing, and a value that cannot be read as a number throws JSONException,
     * which is printed.
     */
    @JavascriptInterface
    public void createProposal(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (j.has("proid")) {
                int proId = j.getInt("proid");
                if (proId > 0) {
                    ProposalUtils.startMakingProposalFromDynamic(getActivity(), proId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
