/*
 * Wraps account requests (password reset and contact lookup) as JSON, sends them through
 * WebServiceRequestHelper without an account, and reports each outcome to the caller's Handler as
 * one Message. Both request methods obtain a Message up front and set msg.what from the parsed
 * response or from the type of exception caught. They send that Message at the end in every path.
 * buildRequestJson produces the single strJson form parameter that both methods pass on.
 */
package com.calvivik.m.account;

import android.os.Handler;
import android.os.Message;

import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.NumberUtils;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述:用户账号帐户相关接口
 *
 */
public class AccountWebService {


	/**
	 * msg.what becomes 1 only when the response JSON has "result" true. It becomes -2 when that
	 * key is false or missing, or when the response is null or empty. Unparseable JSON falls to
	 * the generic catch and gives 10086.
	 */
	public void resetPasswordRequest(String mail,String password,Handler handler){
		Message msg = handler.obtainMessage();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserName", mail);
		params.put("NewPassWord", password);
		Map<String, String> map = buildRequestJson("resetPwd", params);
		try {
			String response = WebServiceRequestHelper.sendRequestByNoAccount(map,
					"https://server.example:8086/UACService.asmx?wsdl",
					"http://service.example/RequestSecretDeviceService",
					"RequestSecretDeviceService",
					"http://service.example/");
			if (response != null && response.length() != 0) {
				JSONObject jo = new JSONObject(response);
				boolean ret = jo.optBoolean("result",false);
				msg.what= ret?1:-2;
				
			}else{
				msg.what = -2;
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
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// Shares code 10088 with HttpException, so the handler cannot tell an unknown host
			// from an HTTP failure.
			msg.what = 10088;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 10086;
		}
		// Runs after every branch and catch, so the handler always gets exactly one message.
		handler.sendMessage(msg);
	}

	/**
	 * On success msg.obj is a String[2] holding the phone at index 0 and the email at index 1.
	 */
	public void getContactInfo(String userName,Handler handler){
		Message msg = handler.obtainMessage();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserName", userName);
		params.put("ReqFrom", "EBTClient");
		Map<String, String> map = buildRequestJson("getUserInfo", params);
		try {
			String response = WebServiceRequestHelper.sendRequestByNoAccount(map,
					"http://server.example:8086/UACService.asmx?wsdl",
					"http://service.example/RequestSecretDeviceService",
					"RequestSecretDeviceService",
					"http://service.example/");
			if (response != null && response.length() != 0) {
				try {
					JSONObject responseJSonObject = new JSONObject(response);
					String phone = responseJSonObject.optString("Phone");
					String email = responseJSonObject.optString("Email");
					String[] contactInfo = new String[2];
					// When both fields are empty, obj stays unset and the 10086 set here stands.
					// Otherwise the check below overwrites what with 1. For example, phone "555"
					// and email "" give what 1 and obj {"555", null}.
					if(NumberUtils.isEmpty(phone) && NumberUtils.isEmpty(email)){
						msg.what = 10086;
					}
					if(!NumberUtils.isEmpty(phone)){
						contactInfo[0] = phone;
					}
					if(!NumberUtils.isEmpty(email)){
						contactInfo[1] = email;
					}
					if(!NumberUtils.isEmpty(phone) || !NumberUtils.isEmpty(email)){
						msg.obj = contactInfo;
						msg.what = 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 10086;
				}
			}else{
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
		} catch (UnknownHostException e) {
			e.printStackTrace();
			msg.what = 10088;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 10086;
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 把方法的参数封装到json中
	 */
	public static Map<String, String> buildRequestJson(String serviceName,
			HashMap<String, String> params) {
		// Yields {"ServiceName":name,"Parameters":[{"name":k,"value":v},...]} stored under the key
		// strJson. Parameters follow HashMap iteration order, not insertion order.
		JSONObject json = new JSONObject();
		JSONArray paas = new JSONArray();
		try {
			json.put("ServiceName", serviceName);
			Set<Entry<String, String>> entrys = params.entrySet();
			for (Entry<String, String> entry : entrys) {
				JSONObject pa = new JSONObject()
						.put("name", entry.getKey())
						.put("value", entry.getValue());
				paas.put(pa);
				// Only set inside the loop, so an empty params map yields JSON with no Parameters
				// key at all.
				json.put("Parameters", paas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("strJson", json.toString());
		return map;
	}

}
