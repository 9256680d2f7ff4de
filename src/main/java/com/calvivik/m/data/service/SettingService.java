/*
 * Sends the given contact, content, user code and name fields to the SOAP Feedback method and
 * reports the outcome to the caller's Handler as a numeric code. It also offers a static check of
 * whether the current connection satisfies the wifi-only sync setting. submitAdvice makes the
 * request on the calling thread, and the caller learns the result only through the Handler
 * message.
 */
package com.calvivik.m.data.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.calvivik.m.account.InternetRequestService;
import com.calvivik.m.utils.EbtUtils;
import com.calvivik.m.utils.StateManager;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class SettingService extends InternetRequestService {

    public SettingService() {}

    /**
     * data_sync_wifi_only YES-仅wifi下允许网络
     */
    public static boolean isNetWorkSettingOk(Context context) {
        // With wifi-only on, only a wifi connection passes; with it off, any connection passes and
        // only -1 (no network) fails. For example, mobile data with wifi-only on returns false.
        boolean isDataSyncOnlyWifi = StateManager.getInstance(context)
                .getBoolean("data_sync_wifi_only");
        int netWorkType=EbtUtils.getNetworkType(context);
        // -1 表示无网络
        return (isDataSyncOnlyWifi && netWorkType==ConnectivityManager.TYPE_WIFI)
                ||(!isDataSyncOnlyWifi && netWorkType!=-1);
    }

    public void submitAdvice(String usercode, String contactDetail,
                             String content, String shoutOnName, Handler handler) {
        Message msg = handler.obtainMessage();
        String url="http://cam.insurance-app.example/WebService/feedback.asmx?wsdl";
        String method_name="Feedback";
        String namespace="http://www.insurance-app.example/";
        String soapAction="http://www.insurance-app.example/Feedback";
        try {
            HashMap<String,Object> paramsMap=new HashMap<>();
            paramsMap.put("FContact",contactDetail);
            paramsMap.put("FContent",content);
            paramsMap.put("FAgentCode",usercode);
            paramsMap.put("FEX",shoutOnName);
            // Each argument goes into the SOAP field named for it; the agent's usercode is FAgentCode.
            String responseStr= WebServiceRequestHelper.sendRequest(paramsMap,url,soapAction,method_name,namespace);
            // The reply's validate field maps to codes: "0" gives 200 and "1" gives 400. Any other
            // value, or an empty or null reply, gives 10086, and a missing field throws into the
            // generic catch, which also gives 10086.
            if (responseStr != null && responseStr.length() != 0) {
                JSONObject jb = new JSONObject(responseStr);
                String result_flag = jb.getString("validate");
                if (result_flag.equals("0")) {
                    msg.what = 200;
                } else if (result_flag.equals("1")) {
                    msg.what = 400;
                } else {
                    msg.what = 10086;
                }
            } else {
                msg.what = 10086;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            msg.what = 10087;
        } catch (HttpException e) {
            e.printStackTrace();
            msg.what = 10088;
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            msg.what = 10089;
            msg.obj = e.getMessage();
        } catch(UnknownHostException e){
            e.printStackTrace();
            msg.what = 10088;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 10086;
        }
        // Every path through the try reaches this line, so the caller receives one message per
        // call whether the request worked or not.
        handler.sendMessage(msg);
    }
}
