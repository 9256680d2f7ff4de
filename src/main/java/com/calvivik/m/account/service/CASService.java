/*
 * Wraps a CAS SOAP service using the same request path as the UAC client. Each method builds a
 * string map of named fields and turns it into request params through the inherited
 * buildRequestParams with an operation name. It then sends those params with this class's endpoint
 * values via sendRequestByNoAccount and returns the raw response string. sendMessage differs by
 * first putting its arguments into a JSON object, with the recipient wrapped in a one-element
 * array, and sending that JSON text as a single MessageInfo field. Nothing here catches exceptions
 * from the helper, so they reach the caller.
 */
package com.calvivik.m.account.service;

import com.calvivik.m.account.InternetRequestService;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CASService extends InternetRequestService {


    /**
     * These are protected fields, not methods, so a subclass that declares fields with the same
     * names hides them. The methods below would still send with these values.
     */
    protected final String wsdlUrl = "https://ws.cas-server.example:8085/CASServer.asmx?wsdl";
    protected final String soapAction = "http://cas-namespace.example/RequestDeviceServiceWithLogInfo";
    protected final String serviceName = "RequestDeviceServiceWithLogInfo";
    protected final String namespace = "http://cas-namespace.example/";

    public String sendMessage(String agentId, String msgType, String message, String to) throws ConnectTimeoutException, EBTSoapHeaderException, Exception {

        JSONObject messageInfo = new JSONObject();
        // Only one recipient is accepted, but "To" is always sent as a JSON array, for example
        // ["abc"].
        JSONArray toArray = new JSONArray();
        toArray.put(to);

        // With org.json, putting a null value removes that key instead of failing, so a null
        // argument leaves its field out of the JSON. If a put does throw, the trace is printed and
        // the request is still sent with whatever fields were added before the failure.
        try {
            messageInfo.put("AgentID", agentId);
            messageInfo.put("MsgType", msgType);
            messageInfo.put("Message", message);
            messageInfo.put("To", toArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> properties = new HashMap<String, String>();
        // The nested JSON travels as one string value, so the service receives text such as
        // {"AgentID":...,"To":[...]} under a single key.
        properties.put("MessageInfo", messageInfo.toString());

        Map<String, String> params = this.buildRequestParams("EBTMsgSender", properties);
        String result = WebServiceRequestHelper.sendRequestByNoAccount(params, wsdlUrl, soapAction, serviceName, namespace);
        return result;
    }

    @Deprecated
    public String createNewUser(String userId, String userName, String phone) throws ConnectTimeoutException, EBTSoapHeaderException, Exception {
        HashMap<String, String> properties = new HashMap<String, String>();

        properties.put("UserId", userId);
        properties.put("UserName", userName);
        properties.put("Phone", phone);

        Map<String, String> params = this.buildRequestParams("CreateNewUser", properties);
        String result = WebServiceRequestHelper.sendRequestByNoAccount(params, wsdlUrl, soapAction, serviceName, namespace);
        return result;
    }

    public String registerUser(String accountName, String password, String phone) throws ConnectTimeoutException, EBTSoapHeaderException, Exception {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("AccountName", accountName);
        properties.put("Password", password);
        properties.put("Phone", phone);
        // CreateBy is always the literal "Phone", whatever arguments are passed.
        properties.put("CreateBy", "Phone");

        Map<String, String> params = this.buildRequestParams("RegistUser", properties);
        String result = WebServiceRequestHelper.sendRequestByNoAccount(params, wsdlUrl, soapAction, serviceName, namespace);
        return result;
    }

    public String getDeviceInfo(String deviceMac, String deviceSn) throws ConnectTimeoutException, EBTSoapHeaderException, Exception {
        // Both device identifiers are sent together in one request, under the keys DeviceMac and
        // DeviceSN.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("DeviceMac", deviceMac);
        properties.put("DeviceSN", deviceSn);

        Map<String, String> params = this.buildRequestParams("GetDeviceInfo", properties);
        String result = WebServiceRequestHelper.sendRequestByNoAccount(params, wsdlUrl, soapAction, serviceName, namespace);
        return result;
    }
}
