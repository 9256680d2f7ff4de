/*
 * Names of push payload keys and server message fields, plus converters from raw payloads.
 * parseJson flattens a Bundle into a JSON string. Both getJPushResult overloads copy the title,
 * message, content type, app key, msg id and extra into a JPushResult, passing the message through
 * getMsgNew, which parses the server's nested JSON into a JPushMsg. Fields absent from the input
 * stay null, and neither overload sets pushType; DoJPush sets it.
 */
package com.calvivik.m.jpush;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushData {

    /**
     * The registration id, alert and notification keys are declared here, but the converters below
     * do not read them.
     */
    public static final String JPUSH_DATA_REGISTERID = "cn.jpush.android.REGISTRATION_ID";
    public static final String JPUSH_DATA_TITLE = "cn.jpush.android.TITLE";
    public static final String JPUSH_DATA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String JPUSH_DATA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String JPUSH_DATA_APPKEY = "cn.jpush.android.APPKEY";
    public static final String JPUSH_DATA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String JPUSH_DATA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String JPUSH_DATA_ALERT = "cn.jpush.android.ALERT";
    public static final String JPUSH_DATA_NOTIFICATION_CONTENT_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String JPUSH_DATA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    public static final String SERVER_DATA_MESSAGE = "data";
    public static final String SERVER_DATA_TOPIC = "topic";
    public static final String SERVER_DATA_ACTION = "action";
    public static final String SERVER_DATA_AGENT_ID = "agentId";


    /**
     * Returns null for a null bundle and "{}" for an empty one. Null or empty keys are skipped and
     * null values become "", so {title:"a", x:null} gives {"title":"a","x":""}. A key whose put
     * fails is logged and left out.
     */
    public static String parseJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key != null && !"".equals(key)) {
                try {
                    obj.put(key, (bundle.get(key) == null) ? "" : bundle.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj.toString();
    }

    public static JPushResult getJPushResult(String jpushRes) {
        try {
            JPushResult jPushRes = new JPushResult();
            // Text that is not valid JSON throws here, and the method then returns null instead of
            // a partial result.
            JSONObject jsonObject = new JSONObject(jpushRes);
            if (jsonObject.has(JPUSH_DATA_TITLE))
                jPushRes.title = jsonObject.optString(JPUSH_DATA_TITLE);
            if (jsonObject.has(JPUSH_DATA_MESSAGE))
                jPushRes.message = getMsgNew(jsonObject.optString(JPUSH_DATA_MESSAGE));
            if (jsonObject.has(JPUSH_DATA_CONTENT_TYPE))
                jPushRes.contentType = jsonObject.optString(JPUSH_DATA_CONTENT_TYPE);
            if (jsonObject.has(JPUSH_DATA_APPKEY))
                jPushRes.appKey = jsonObject.optString(JPUSH_DATA_APPKEY);
            if (jsonObject.has(JPUSH_DATA_MSG_ID))
                jPushRes.msgId = jsonObject.optString(JPUSH_DATA_MSG_ID);
            if (jsonObject.has(JPUSH_DATA_EXTRA))
                jPushRes.extra = jsonObject.optString(JPUSH_DATA_EXTRA);
            return jPushRes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns null only for a null bundle. A key that holds a non-String value reads as null,
     * because Bundle.getString returns null on a type mismatch.
     */
    public static JPushResult getJPushResult(Bundle jpushRes) {
        if (jpushRes == null) return null;

        JPushResult jPushRes = new JPushResult();
        if (jpushRes.containsKey(JPUSH_DATA_TITLE))
            jPushRes.title = jpushRes.getString(JPUSH_DATA_TITLE);
        if (jpushRes.containsKey(JPUSH_DATA_MESSAGE))
            jPushRes.message = getMsgNew(jpushRes.getString(JPUSH_DATA_MESSAGE));
        if (jpushRes.containsKey(JPUSH_DATA_CONTENT_TYPE))
            jPushRes.contentType = jpushRes.getString(JPUSH_DATA_CONTENT_TYPE);
        if (jpushRes.containsKey(JPUSH_DATA_EXTRA))
            jPushRes.extra = jpushRes.getString(JPUSH_DATA_EXTRA);
        if (jpushRes.containsKey(JPUSH_DATA_APPKEY))
            jPushRes.appKey = jpushRes.getString(JPUSH_DATA_APPKEY);
        if (jpushRes.containsKey(JPUSH_DATA_MSG_ID))
            jPushRes.msgId = jpushRes.getString(JPUSH_DATA_MSG_ID);

        return jPushRes;
    }

    public static JPushMsg getMsgNew(String message) {
        // Null or empty text gives null; anything else gives a non-null JPushMsg.
        if (TextUtils.isEmpty(message)) return null;
        JPushMsg resource = new JPushMsg();
        try {
            // The server's message: {"agentId", "topic", "action", "dataJson": {...}} (as JPushMsg.toString
            // writes it). On bad JSON a JPushMsg is still returned, with every field null.
            JSONObject json = new JSONObject(message);
            // For valid JSON, optString turns missing keys into "" and optJSONObject gives null
            // when dataJson is absent or not an object.
            resource.agentId = json.optString(SERVER_DATA_AGENT_ID);
            resource.topic = json.optString(SERVER_DATA_TOPIC);
            resource.action = json.optString(SERVER_DATA_ACTION);
            resource.dataJson = json.optJSONObject("dataJson");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resource;
    }
}
