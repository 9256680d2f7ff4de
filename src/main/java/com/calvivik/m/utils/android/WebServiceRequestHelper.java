/*
 * Sends SOAP calls to the web services through SoapObject, first fetching a header key tied to the
 * app version. Both methods take the version name and key from EBTGetAdviceInfo and download the
 * key content via ProductDownloader. They extract the key with UserInfoStore.parseKeyFromJson, add
 * the user id and device info to the caller's map, and return the string from sendRequest. They
 * differ in the user id they send and in whether a missing key is refused.
 */
package com.calvivik.m.utils.android;

import com.calvivik.m.data.middle.EBTGetAdviceInfo;

import com.calvivik.util.android.EBTException.EBTSoapHeaderException;

import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class WebServiceRequestHelper {
    /**
     * Sends an empty strUserId, so the call carries no account; the parsed key goes to SoapObject
     * even when it is null.
     */
    public static String sendRequestByNoAccount(Map requestMap, String url, String soapAction, String methodName, String namespace)
            throws JSONException, EBTSoapHeaderException, ConnectTimeoutException, UnknownHostException, HttpException {

        String apkVersionName = EBTGetAdviceInfo.getAppVersionName();
        String apkVersionKey = EBTGetAdviceInfo.getApkVersionKey();
        String versionKeyContent = ProductDownloader.downloadSoapHeaderKey(apkVersionName, apkVersionKey);
        String token = UserInfoStore.parseKeyFromJson(versionKeyContent);
        // These puts change the caller's map, so that map holds strUserId and strEquipment
        // afterwards.
        requestMap.put("strUserId", "");
        requestMap.put("strEquipment", EBTGetAdviceInfo.getDeviceInfo());

        SoapObject rpc = new SoapObject(
                namespace, apkVersionName, token);

        rpc.setMethod(methodName);
        rpc.setParams(requestMap);
        rpc.setWsURL(url);
        rpc.setSoapAction(soapAction);

        return rpc.sendRequest();
    }

    /**
     * 以当前用户的身份请求；取不到请求头密钥时抛出 EBTSoapHeaderException。
     */
    public static String sendRequest(Map requestMap, String url, String soapAction, String methodName, String namespace)
            throws JSONException, EBTSoapHeaderException, ConnectTimeoutException, UnknownHostException, HttpException {

        String apkVersionName = EBTGetAdviceInfo.getAppVersionName();
        String apkVersionKey = EBTGetAdviceInfo.getApkVersionKey();
        String versionKeyContent = ProductDownloader.downloadSoapHeaderKey(apkVersionName, apkVersionKey);
        String token = UserInfoStore.parseKeyFromJson(versionKeyContent);
        if (token == null) {
            throw new EBTSoapHeaderException("请求头密钥无效");
        }
        // The user id comes from the stored login through loadUserInfo; e.g. id 42 is sent as
        // "42".
        requestMap.put("strUserId", String.valueOf(UserInfoStore.loadUserInfo().getUserId()));
        requestMap.put("strEquipment", EBTGetAdviceInfo.getDeviceInfo());

        SoapObject rpc = new SoapObject(
                namespace, apkVersionName, token);

        rpc.setMethod(methodName);
        rpc.setParams(requestMap);
        rpc.setWsURL(url);
        rpc.setSoapAction(soapAction);

        return rpc.sendRequest();
    }
}
