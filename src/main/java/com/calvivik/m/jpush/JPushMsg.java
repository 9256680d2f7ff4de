/*
 * Serializable holder for the server message fields that JPushData.getMsgNew parses. toString
 * writes them back as JSON under the same keys; JSONObject.put drops keys whose value is null, and
 * toString returns null if building the JSON fails.
 */
package com.calvivik.m.jpush;

import com.calvivik.m.commons.log.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JPushMsg implements Serializable {

    public String agentId;
    public String topic;
    public String action;
    public JSONObject dataJson;

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put(JPushData.SERVER_DATA_AGENT_ID, agentId);
            json.put(JPushData.SERVER_DATA_TOPIC, topic);
            json.put(JPushData.SERVER_DATA_ACTION, action);
            json.put("dataJson", dataJson);
            return json.toString();
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }
}
