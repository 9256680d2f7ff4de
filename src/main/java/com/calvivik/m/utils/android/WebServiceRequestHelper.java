package com.calvivik.m.utils.android;

import com.calvivik.m.data.middle.EBTGetAdviceInfo;

import java.util.Map;

import org.json.JSONException;

public class WebServiceRequestHelper {
    public static String sendRequestByNoAccount(Map requestMap, String url, String soapAction, String methodName, String namespace) throws JSONException {

        String apkVersionName = EBTGetAdviceInfo.getAppVersionName();
        String apkVersionKey = EBTGetAdviceInfo.getApkVersionKey();
        String versionKeyContent = ProductDownloader.downloadSoapHeaderKey(apkVersionName, apkVersionKey);
        String token = UserInfoStore.parseKeyFromJson(versionKeyContent);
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
}
