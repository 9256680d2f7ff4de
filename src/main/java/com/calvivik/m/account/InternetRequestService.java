/*
 * Holds status codes for network requests and builds one JSON request body: a "ServiceName" field
 * plus a "Parameters" array of name/value objects. buildRequestParams returns that JSON string
 * inside a one-entry map under "strJson"; buildRequestJson returns the string itself.
 */
package com.calvivik.m.account;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**网络请求的状态码以及请求参数构建*/
public class InternetRequestService {
	
	public static final int HTTP_OK = 200;
	
	public static final int HTTP_BAD_REQUEST = 400;
	
	/**
	 * Codes from 10086 up lie outside the HTTP status range, so they cannot clash with HTTP_OK or
	 * HTTP_BAD_REQUEST.
	 */
	public static final int ERROR_UNKNOWN = 10086;
	
	public static final int ERROR_TIMEOUT = 10087;
	
	/**网络连接错误*/
	public static final int ERROR_NETWORK = 10088;
	
	/**SOAP_HEADER错误*/
	public static final int ERROR_SOAP_HEADER = 10089;
	
	/**
	 * 服务请求构建
	 * @param path 请求接口
	 * @param params 请求参数
	 */
	public static Map<String,String> buildRequestParams(String path,HashMap<String,String> params){
		JSONObject jsonObject=new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("ServiceName", path);
			for(Map.Entry<String,String> entry:params.entrySet()){
				jsonArray.put(new JSONObject().put("name", entry.getKey()).put("value", entry.getValue()));
				// Set only inside the loop, so an empty params map gives JSON with no "Parameters"
				// key; e.g. {"id":"7"} adds [{"name":"id","value":"7"}].
				jsonObject.put("Parameters", jsonArray);
			}
		} catch (Exception e) {
			// A failure, such as a null params map, is only printed; the map still carries
			// whatever JSON was built.
			e.printStackTrace();
		}
		Map<String,String> parameter=new HashMap<String,String>();
		parameter.put("strJson", jsonObject.toString());
		return parameter;
	}
	
	public static String buildRequestJson(String path,HashMap<String,String> params){
		// Stays null if building fails, so callers get null rather than partial JSON.
		String finalStr = null;
		JSONObject jsonObject=new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("ServiceName", path);
			for(Map.Entry<String,String> entry:params.entrySet()){
				jsonArray.put(new JSONObject().put("name", entry.getKey()).put("value", entry.getValue()));
				jsonObject.put("Parameters", jsonArray);
			}
			finalStr = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalStr;
	}
}
