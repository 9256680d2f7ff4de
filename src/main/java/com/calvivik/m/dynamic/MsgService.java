/*
 * Sends two kinds of SOAP list requests, each on its own new thread, and reports the outcome to
 * the caller's Handler as a single Message. Request fields go into a map that the inherited
 * buildRequestParams wraps with an operation name. On success what is 26 and obj holds the
 * response text, or "" when the response was null or empty. Each exception type maps to its own
 * what code and leaves obj unset. requestUpMessages fires four such requests at once, and
 * parseAndSaveMessages stores a response without touching any UI.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calvivik.m.data.EbtMessageData;
import com.calvivik.m.account.InternetRequestService;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 消息请求接口
 */
public class MsgService extends InternetRequestService {

    /**
     * 异业信息列表获取
     *
     * @param agentId
     * @param companyId
     * @param fromId
     * @param positionType 向下加载传DOWN，向上加载传UP
     * @param idCount      返回消息条数
     * @param infoType
     * @param handler      请求结果handler
     */
    public void requestEbtInfoList(final String agentId, final String companyId, final String fromId,
                                   final String positionType, final String idCount, final String infoType, final Handler handler) {
        // A new thread per call keeps the network work off the caller's thread;
        // handler.sendMessage hands the result back to the handler's own thread.
        new Thread() {
            public void run() {
                // Obtained from the target handler, so the message is already addressed to it.
                Message msg = handler.obtainMessage();

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("AgentID", agentId);
                map.put("CompanyId", companyId);
                map.put("FromID", fromId);
                map.put("PositionType", positionType);
                map.put("IDCount", idCount);
                map.put("InfoType", infoType);
                Map<String, String> params = buildRequestParams("GetEBTInfoList", map);
                try {
                    String result = WebServiceRequestHelper.sendRequestByNoAccount(params,
                            "http://ws.service-one.example:8085/CASServer.asmx?wsdl",
                            "http://soap-ns.example/RequestDeviceServiceWithLogInfo", "RequestDeviceServiceWithLogInfo",
                            "http://soap-ns.example/");
                    // A null or empty response is turned into "", so a what of 26 always carries a
                    // String; MessageView treats "" as no more messages.
                    msg.what = 26;
                    if (result == null || result.length() == 0) {
                        msg.obj = "";
                    } else {
                        msg.obj = result;
                    }
                } catch (ConnectTimeoutException ce) {
                    msg.what = 10087;
                } catch (HttpException h1) {
                    msg.what = 10088;
                } catch (EBTSoapHeaderException soap) {
                    msg.what = 10089;
                } catch (UnknownHostException unknown) {
                    msg.what = 10088;
                } catch (Exception e) {
                    msg.what = 10086;
                }
                // Reached on every path, so each call delivers exactly one message.
                handler.sendMessage(msg);
            }

            ;
        }.start();
    }

    /**
     * 保单信息列表获取
     *
     * @param userId
     * @param fromId       选择从消息号哪里开始取
     * @param positionType 向下加载传DOWN，向上加载传UP
     * @param idCount      返回消息条数
     * @param infoType
     * @param handler      请求结果handler
     */
    public void requestProposalHistory(final String userId, final String fromId, final String positionType, final String idCount, final String infoType, final Handler handler) {
        // Same shape as requestEbtInfoList, but it sends UserId instead of AgentID and CompanyId,
        // calls GetProposalHistoryInfo on a different endpoint, and prints each caught exception.
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("UserId", userId);
                map.put("FromID", fromId);
                map.put("PositionType", positionType);
                map.put("IDCount", idCount);
                map.put("InfoType", infoType);
                Map<String, String> params = buildRequestParams("GetProposalHistoryInfo", map);
                try {
                    String result = WebServiceRequestHelper.sendRequestByNoAccount(params,
                            "http://ws.service-two.example:8087/NetServer.asmx?wsdl",
                            "http://soap-ns.example/RequestDeviceServiceWithLogInfo", "RequestDeviceServiceWithLogInfo",
                            "http://soap-ns.example/");
                    msg.what = 26;
                    if (result == null || result.length() == 0) {
                        msg.obj = "";
                    } else {
                        msg.obj = result;
                    }
                } catch (ConnectTimeoutException ce) {
                    ce.printStackTrace();
                    msg.what = 10087;
                } catch (HttpException h1) {
                    h1.printStackTrace();
                    msg.what = 10088;
                } catch (EBTSoapHeaderException soap) {
                    soap.printStackTrace();
                    msg.what = 10089;
                } catch (UnknownHostException unknown) {
                    unknown.printStackTrace();
                    msg.what = 10088;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 10086;
                }
                handler.sendMessage(msg);
            }

            ;
        }.start();
    }

    /**
     * 列表下拉刷新
     *
     * @param companyId
     * @param agentId
     * @param context
     * @param handler
     */
    public void requestUpMessages(String companyId, String agentId, Context context, Handler handler) {
        // Starts four threads at once, one each for types 2, 1, 5 and 3, each upward from the
        // store's id for its type with 10 per page; the handler receives four messages in no fixed
        // order.
        EbtMessageData messageData = new EbtMessageData(context);
        requestEbtInfoList(agentId, companyId, messageData.getMaximumMsgId(2, "UP"), "UP", 10 + "", 2 + "", handler);
        requestEbtInfoList(agentId, companyId, messageData.getMaximumMsgId(1, "UP"), "UP", 10 + "", 1 + "", handler);
        requestEbtInfoList(agentId, companyId, messageData.getMaximumMsgId(5, "UP"), "UP", 10 + "", 5 + "", handler);
        requestProposalHistory(agentId, messageData.getMaximumMsgId(3, "UP"), "UP", 10 + "", 3 + "", handler);
    }

    /**
     * 消息列表下拉刷新解析存储
     *
     * @param result
     */
    public void parseAndSaveMessages(String result, Context context) {
        // An empty result does nothing; any parse or store failure is printed and ignored.
        if (!TextUtils.isEmpty(result)) {
            try {
                Object valueObject = new JSONTokener(result).nextValue();
                JSONObject jObject = (JSONObject) valueObject;
                JSONArray messageArray = jObject.getJSONArray("Message");
                EbtMessageData messageData = new EbtMessageData(context);
                messageData.addEbtMessages(messageArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
