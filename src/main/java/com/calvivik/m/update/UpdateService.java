/*
 * Runs one check, on its own thread, against a SOAP web service for a newer build of the installed
 * app, and stores the outcome in saved settings. run calls checkUpdate, which builds a JSON
 * request holding the installed version code. doUpdate sends that request through
 * WebServiceRequestHelper, and checkUpdate parses the reply into a ResultCheckUpdateApk. run then
 * saves the has-update flag, the check time, the download address and the update text with
 * StateManager's async puts. An exception from the check is printed and ends run before anything
 * is saved, so the settings keep their old values.
 */
package com.calvivik.m.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvivik.m.AppContext;
import com.calvivik.m.utils.Logger;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateService extends Thread {


    /**
     * Tag used when the raw service response is logged.
     */
    private static String TAG = "UpdateService";

    /**
     * Taken from AppContext when the object is built, and passed to StateManager for every save.
     */
    private Context context;
    /**
     * Value both version getters return when the package lookup throws NameNotFoundException.
     */
    public static final String NO_APK = "NO_APK";

    public UpdateService() {
        context = AppContext.getInstance();
    }

    /**
     * 获取apk版本
     *
     * @return
     */
    public static String getVersionCode() {
        // Starts as NO_APK so a failed lookup returns it; otherwise the int code becomes text,
        // e.g. 12 becomes "12".
        String versionCode = NO_APK;
        try {
            PackageManager pm = AppContext.getInstance().getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            versionCode = "" + packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = NO_APK;
        try {
            PackageManager pm = AppContext.getInstance().getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            // Concatenating with "" turns a null versionName into the text "null", not a null
            // reference.
            versionName = "" + packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 通过 web service 查询最新版本
     *
     * @param versionCode 未使用
     * @param clientType  未使用
     * @return
     * @throws Exception
     * @throws EBTSoapHeaderException
     * @throws ConnectTimeoutException
     * @throws HttpException
     */
    public ResultCheckUpdateApk checkUpdate(String versionCode, String clientType)
        throws HttpException, ConnectTimeoutException, EBTSoapHeaderException, Exception {

        // 构造请求参数
        JSONObject objParam = new JSONObject();
        objParam.put("ServiceName", "GetEBTVersionInfo");

        JSONObject objSUserId = new JSONObject();
        objSUserId.put("name", "VersionCode");
        // The server receives the installed code from getVersionCode, which is NO_APK if the
        // lookup failed.
        objSUserId.put("value", getVersionCode());

        JSONObject objSUserRealName = new JSONObject();
        objSUserRealName.put("name", "ClientType");
        objSUserRealName.put("value", "PhoneAndroid");


        JSONArray objParams = new JSONArray();
        objParams.put(objSUserId);
        objParams.put(objSUserRealName);
        // The request takes the form {"ServiceName":..., "Parameters":[{"name","value"},
        // {"name","value"}]}.
        objParam.put("Parameters", objParams);

        // 发送请求并得到响应
        String result = doUpdate(objParam);
        Logger.logXml(TAG, result);

        // 构造更新信息对象并返回
        ResultCheckUpdateApk ret = null;
        // Throws if the response is null or not a JSON object, and that exception goes back to the
        // caller.
        JSONObject jsonObj = new JSONObject(result);

        String isLatestVersion = jsonObj.getString("IsLatestVersion");
        // Only the exact text "false" counts as an update being available; any other value takes
        // the no-update branch.
        if (isLatestVersion.equals("false")) {

            JSONObject jsonObject = jsonObj.getJSONObject("LatestVersion"); // 版本下载信息

            // 版本更新内容
            List<VersionLog> lst = new ArrayList<VersionLog>();
            JSONArray jsonArray = jsonObj.getJSONArray("VersionLog");
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // Each log entry must be a JSON object holding all five keys, or the cast or
                // getString throws.
                JSONObject jsonLog = (JSONObject) jsonArray.get(i);
                lst.add(new VersionLog(jsonLog.getString("Module"),
                    jsonLog.getString("Category"),
                    jsonLog.getString("Description"),
                    jsonLog.getString("ReleaseDate"),
                    jsonLog.getString("VersionID")));
            }

            // 构建结果对象
            ret = new ResultCheckUpdateApk(true,
                jsonObject.getString("VersionAddress"),
                jsonObject.getString("VersionID"),
                lst,
                null);
        } else {
            // The no-update result carries null for the address, version and log, so run then
            // saves a null download address.
            ret = new ResultCheckUpdateApk(false,
                null,
                null,
                null,
                null);
        }
        return ret;
    }

    /**
     * 服务器请求
     *
     * @param objParam
     * @return
     * @throws Exception
     * @throws EBTSoapHeaderException
     * @throws ConnectTimeoutException
     * @throws HttpException
     */
    private String doUpdate(JSONObject objParam)
        throws HttpException,
        ConnectTimeoutException,
        EBTSoapHeaderException, Exception {
        String strJson = objParam.toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("strJson", strJson);
        String result = null;
        // The request goes out with no account credentials, through sendRequestByNoAccount.
        String WEB_SITE = "https://update.example:8085/CASServer.asmx?wsdl";
        String WEB_SITE_ACTION_URL = "http://ns.example/RequestDeviceServiceWithLogInfo";
        String WEB_SITE_METHOD = "RequestDeviceServiceWithLogInfo";
        String WEB_SITE_NAME_SPACE = "http://ns.example/";

        result = WebServiceRequestHelper.sendRequestByNoAccount(params, WEB_SITE, WEB_SITE_ACTION_URL, WEB_SITE_METHOD, WEB_SITE_NAME_SPACE);

        return result;
    }

    @Override
    public void run() {
        // This thread was built with no Runnable, so Thread.run does nothing here.
        super.run();
        try {
            // The arguments are null because checkUpdate reads the version code and client type
            // itself.
            ResultCheckUpdateApk resultCheckUpdateApk = checkUpdate(null, null);

            // The flag and the check time are saved only after the whole reply has parsed without
            // error.
            saveHasNewApk(resultCheckUpdateApk.hasUpdate);
            saveCheckTime();
            StateManager.getInstance(context).putStringAsync("setting_about_new_apk_url", resultCheckUpdateApk.downloadUrl);
            StateManager.getInstance(context).putStringAsync("setting_about_apk_update_content", resultCheckUpdateApk.getUpdateContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存是否有新版本
     */
    private void saveHasNewApk(boolean hasNew) {
        // Both branches save the same value that was passed in.
        if (hasNew) {
            StateManager.getInstance(context).putBooleanAsync("setting_about_new_has_apk", true);
        } else {
            StateManager.getInstance(context).putBooleanAsync("setting_about_new_has_apk", false);
        }
    }

    private void saveCheckTime() {
        String currentTime = TimeUtils.formatDate(new Date());
        // The check time is saved only when formatDate returns non-empty text; otherwise the time
        // already saved stays.
        if (currentTime != null && currentTime.length() != 0) {
            StateManager.getInstance(context).putStringAsync("setting_about_apk_check_time", currentTime);
        }
    }



}
