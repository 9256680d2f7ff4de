/*
 * Wraps the account and device web-service calls that sit behind login, password changes, contact
 * binding and verification codes. Each public method puts its arguments in a key/value map, turns
 * that map into request parameters with inherited helpers, and calls WebServiceRequestHelper
 * against one of two SOAP endpoints. It then parses the JSON reply and reports back by sending a
 * single Message to the caller's Handler. The methods share no state, and the helper's return
 * value is awaited on the calling thread. Depending on the method, the outcome code goes in
 * msg.what or in msg.arg1, and msg.obj carries a user-facing text or the returned data.
 */
package com.calvivik.m.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvivik.m.utils.StringUtils;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**操作涉及用户账户的网络接口*/
public class AccountServiceManager extends InternetRequestService {
	/**
	 * Only the constants below are referenced in this class; the result codes are written to
	 * msg.what by login, resetPassword and the two contact queries, and to msg.arg1 by the other
	 * methods.
	 */
	public static final String MAIL_TYPE = "Mail";
	public static final String REQUEST_DEVICE_PHONE = "Phone";
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_WRONG_PASSWORD = 2;
	public static final int RESULT_NO_ACCOUNT = 3;
	public static final int RESULT_FAILURE = -1;
	/**
	 * RESULT_ERROR is only produced by resetPassword, which reports a false or empty reply with it
	 * instead of RESULT_FAILURE.
	 */
	public static final int RESULT_ERROR = -2;
	
	/**验证密码接口*/
    public void login(String username, String password, Handler handler) {
		//登录结果 
		String result = "";
		// The Message is obtained before any work so that every branch, including each catch, can
		// fill it and the single sendMessage at the end delivers it.
		Message msg = handler.obtainMessage();
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("UserName", username);
		map.put("PassWord", password);
		map.put("ReqestDevice", REQUEST_DEVICE_PHONE);
		map.put("APKVersion", EBTGetAdviceInfo.getVersionName());	
		// The login payload is serialised once by buildRequestJson and sent as the single SOAP
		// parameter "strJson"; the server only sees that string.
		String jsonString = buildRequestJson("Login", map);
		Map<String, String> parameter=new HashMap<String,String>();
		parameter.put("strJson", jsonString);
		try {
			// This call goes through sendRequestByNoAccount, as do resetPassword, unbindDevice and
			// both contact queries; the other methods use sendRequest.
			result = WebServiceRequestHelper.sendRequestByNoAccount(
					parameter,
					"https://account.example:8086/UACService.asmx?wsdl",
					"http://account-ns.example/RequestSecretDeviceService",
					"RequestSecretDeviceService",
					"http://account-ns.example/");
			if(result!=null&&result.length()!=0){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// getInt throws JSONException when "result" is missing or not numeric, which
					// lands in the catch below and reports RESULT_FAILURE.
					int resultCode = jsonObject.getInt("result");
					// The server's numbers do not line up with the constant names: server 3 is
					// reported as RESULT_SUCCESS with the account Id, server 2 as
					// RESULT_WRONG_PASSWORD, and server 1 as RESULT_NO_ACCOUNT. Any other code
					// leaves what at the Message default of 0 with no obj.
					if (resultCode == RESULT_NO_ACCOUNT) {
						msg.what = RESULT_SUCCESS;
						// getString also throws JSONException if "Id" is absent, so a success code
						// without an Id is reported as a failure.
						msg.obj = jsonObject.getString("Id");
					}else if (resultCode == RESULT_WRONG_PASSWORD) {
						msg.what = RESULT_WRONG_PASSWORD;
						msg.obj = "登录密码错误。";
					}else if (resultCode == RESULT_SUCCESS) {
						msg.what = RESULT_NO_ACCOUNT;
						msg.obj = "账号不存在！";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = RESULT_FAILURE;
					msg.obj = "验证密码失败！";
				}
			}else {
				msg.what = RESULT_FAILURE;
				msg.obj = "验证密码失败！";
			}
			
		} catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
			msg.what = ERROR_TIMEOUT;
			msg.obj = "网络连接超时，请重试";
		} catch (HttpException he) {
			he.printStackTrace();
			msg.what = ERROR_NETWORK;
			msg.obj = "网络连接失败，请检查网络连接";
		} catch (UnknownHostException me) {
			me.printStackTrace();
			msg.what = ERROR_NETWORK;
			msg.obj = "网络连接失败，请检查网络连接";
		}catch (EBTSoapHeaderException e) {
			e.printStackTrace();
			msg.what = ERROR_SOAP_HEADER;
			// For SOAP header errors, the exception's own message is passed to the UI instead of a
			// fixed text.
			msg.obj = e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			msg.what = ERROR_UNKNOWN;
			msg.obj = "验证密码失败！";
		}
		handler.sendMessage(msg);
    }
    
    /**
     * 修改密码接口
     * */
    public void updatePassword(String userId, String oldPassword, String newPassword,Handler handler) {
    	Message msg = handler.obtainMessage();
    	HashMap<String,String> map=new HashMap<String, String>();
    	map.put("UserId", userId);
    	map.put("OldPassword", oldPassword);
    	map.put("NewPassword", newPassword);
    	String jsonString = buildRequestJson("UpdPassword", map);
    	Map<String, String> parameter=new HashMap<String,String>();
    	parameter.put("strJson", jsonString);
    	try {
    		// Unlike login, the outcome goes in msg.arg1, and msg.what is left untouched at 0.
    		String resultString = WebServiceRequestHelper.sendRequest(
    				parameter,
    				"https://account.example:8086/UACService.asmx?wsdl",
    				"http://account-ns.example/RequestSecretDeviceService",
    				"RequestSecretDeviceService",
    				"http://account-ns.example/");
    		if(resultString!=null&&resultString.length()!=0){
    			try {
    				JSONObject jsonObject = new JSONObject(resultString);
    				// optInt falls back to 0 for a missing or non-numeric "result". Neither 0 nor
    				// any value outside 1 to 4 matches a branch, so arg1 stays 0 and obj stays
    				// null, and the receiver cannot tell that apart from a plain message.
    				int result = jsonObject.optInt("result",0);
    				if (result == 1) {
    					msg.arg1 = RESULT_FAILURE;
    					msg.obj = "用户ID不存在！";
    				} else if (result == 2) {
    					msg.arg1 = RESULT_FAILURE;
    					msg.obj = "旧密码错误！";
    				} else if (result == 3) {
    					// Only server code 3 means the change was accepted; codes 1, 2 and 4 each
    					// carry their own failure text.
    					msg.arg1 = RESULT_SUCCESS;
    				} else if (result == 4) {
    					msg.arg1 = RESULT_FAILURE;
    					msg.obj = "修改密码失败！";
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    				msg.arg1 = RESULT_FAILURE;
    				msg.obj = "修改密码失败！";
    			}
    		}else {
    			msg.arg1 = RESULT_FAILURE;
    			msg.obj = "修改密码失败！";
    		}

    	}catch (ConnectTimeoutException cte) {
    		cte.printStackTrace();
    		// Every exception here collapses to RESULT_FAILURE, so the receiver distinguishes
    		// timeout, network and header errors only by the text in obj.
    		System.out.println("error:"+cte.getMessage());
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接超时，请重试";
    	} catch (HttpException he) {
    		he.printStackTrace();
    		System.out.println("error:" + he.getMessage());
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接失败，请检查网络连接";
    	} catch (EBTSoapHeaderException e) {
    		e.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = e.getMessage();
    	} catch (UnknownHostException me) {
    		me.printStackTrace();
    		System.out.println("error:" + me.getMessage());
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接失败，请检查网络连接";
    	} catch (Exception e) {
    		e.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "修改密码失败！";
    	}
    	handler.sendMessage(msg);
    }
    
    /** 重设密码接口 */
    public void resetPassword(String loginId, String newPassword, Handler handler) {
    	Message msg = handler.obtainMessage();
    	HashMap<String,String> map=new HashMap<String, String>();
    	map.put("UserName", loginId);
    	map.put("NewPassWord", newPassword);
    	// buildRequestParams returns the finished parameter map directly, in place of the
    	// buildRequestJson plus "strJson" wrapping used by the methods above.
    	Map<String, String> parameter=buildRequestParams("resetPwd",map);
    	
    	try {
    		String resultString = WebServiceRequestHelper.sendRequestByNoAccount(
    				parameter,
    				"https://account.example:8086/UACService.asmx?wsdl",
    				"http://account-ns.example/RequestSecretDeviceService",
    				"RequestSecretDeviceService",
    				"http://account-ns.example/");
    		if(resultString!=null&&resultString.length()!=0){
    			// A reply that is not valid JSON throws JSONException out of this block. No inner
    			// catch exists here, so it reaches the generic Exception handler and reports
    			// ERROR_UNKNOWN rather than RESULT_ERROR.
    			JSONObject jsonObject = new JSONObject(resultString);
    			// A "result" field that is missing or not a boolean reads as false and is reported
    			// as RESULT_ERROR.
    			boolean result = jsonObject.optBoolean("result",false);
    			if (result) {
    				msg.what = RESULT_SUCCESS;
    			} else {
    				msg.what = RESULT_ERROR;
    			}
    		}else {
    			msg.what = RESULT_ERROR;
    		}

    	}catch (ConnectTimeoutException cte) {
    		cte.printStackTrace();
    		// None of these failures sets obj, so the receiver has to choose its text from the
    		// what code alone.
    		msg.what = ERROR_TIMEOUT;
    	} catch (HttpException he) {
    		he.printStackTrace();
    		msg.what = ERROR_NETWORK;
    	} catch (EBTSoapHeaderException e) {
    		e.printStackTrace();
    		msg.what = ERROR_SOAP_HEADER;
    	} catch (UnknownHostException me) {
    		me.printStackTrace();
    		msg.what = ERROR_NETWORK;
    	} catch (Exception e) {
    		e.printStackTrace();
    		msg.what = ERROR_UNKNOWN;
    	}
    	handler.sendMessage(msg);
    }
    
    /**
     * 解除设备关联接口
     * 成功时arg1为0，失败时arg1为1
     * */
    public void unbindDevice(String agentId, Handler handler) {
		Message msg = handler.obtainMessage();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("AgentID", agentId);
		String jsonString = buildRequestJson("DeviceUnBound", map);
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("strJson", jsonString);
		try {
			// This call goes to the device endpoint rather than the account endpoint.
			String resultString = WebServiceRequestHelper.sendRequestByNoAccount(
					parameter,
					"http://device.example:8085/CASServer.asmx?wsdl",
					"http://device-ns.example/RequestDeviceServiceWithLogInfo",
					"RequestDeviceServiceWithLogInfo",
					"http://device-ns.example/");
			
			if (resultString != null && resultString.length() != 0) {
				Log.i("releaseAccountRelevance", resultString);

				try {
					JSONObject jsonObject = new JSONObject(resultString);
					// This reply uses the key "Result" with a capital R, unlike the lower-case
					// "result" of the account service replies.
					int result = jsonObject.optInt("Result", 0);
					if (result == 1) {
						// RESULT_SUCCESS - 1 evaluates to 0, which is the success value given in
						// the method comment; every other code, including the default 0 for a
						// missing key, yields 1.
						msg.arg1 = RESULT_SUCCESS - 1;
					} else {
						msg.arg1 = 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = 1;
					msg.obj = "解除关联失败！";
				}
			} else {
				msg.arg1 = 1;
				msg.obj = "解除关联失败！";
			}
		} catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
			msg.arg1 = 1;
			msg.obj = "网络连接超时，请重试";
		} catch (HttpException he) {
			he.printStackTrace();
			msg.arg1 = 1;
			msg.obj = "网络连接失败，请检查网络连接";
		} catch (UnknownHostException me) {
			me.printStackTrace();
			msg.arg1 = 1;
			msg.obj = "网络连接失败，请检查网络连接";
		} catch (EBTSoapHeaderException e) {
			e.printStackTrace();
			msg.arg1 = 1;
			msg.obj = e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = 1;
			msg.obj = "解除关联失败！";
		}
		handler.sendMessage(msg);
    }
    
    /**
     * 获取绑定通讯方式接口
     * */
    public void getBoundContact(String userId, Handler handler) {
    	Message msg = handler.obtainMessage();
    	HashMap<String,String> map=new HashMap<String, String>();
    	map.put("UserId", userId);
    	map.put("ReqFrom", "EBTClient");
    	String jsonString = buildRequestJson("getUserInfo",map);
    	Map<String, String> parameter=new HashMap<String,String>();
    	parameter.put("strJson", jsonString);
    	
    	try {
    		String resultString = WebServiceRequestHelper.sendRequest(
    				parameter,
    				"http://account.example:8086/UACService.asmx?wsdl",
    				"http://account-ns.example/RequestSecretDeviceService",
    				"RequestSecretDeviceService",
    				"http://account-ns.example/");
    		// On success arg1 is RESULT_SUCCESS - 1, that is 0, and failures use RESULT_FAILURE
    		// (-1), a different scheme from updatePassword.
    		if(resultString!=null&&resultString.length()!=0){
    			try {
    				JSONObject jsonObject = new JSONObject(resultString);
    				// optString returns an empty string rather than null when a key is absent, so
    				// the length checks below cannot throw.
    				String phone = jsonObject.optString("Phone");
    				String email = jsonObject.optString("Email");
    				if (phone.length() != 0) {
    					// 手机号和邮箱都绑定时以"/"分隔
    					String retVlue = email.length() != 0 ? phone + "/" + email : phone;
    					msg.arg1 = RESULT_SUCCESS - 1;
    					msg.obj = retVlue;
    				} else if (email.length() != 0) {
    					msg.arg1 = RESULT_SUCCESS - 1;
    					msg.obj = email;
    				} else {
    					// With neither contact bound, arg1 is RESULT_FAILURE but obj stays null,
    					// so the receiver gets no message text.
    					msg.arg1 = RESULT_FAILURE;
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    				msg.arg1 = RESULT_FAILURE;
    				msg.obj = "获取绑定手机号或者邮箱失败！";
    			}
    		}else {
    			msg.arg1 = RESULT_FAILURE;
    			msg.obj = "获取绑定手机号或者邮箱失败！";
    		}
    	}catch (ConnectTimeoutException cte) {
    		cte.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接超时，请重试";
    	} catch (HttpException he) {
    		he.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接失败，请检查网络连接";
    	} catch (UnknownHostException me) {
    		me.printStackTrace();
    		System.out.println("error:" + me.getMessage());
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接失败，请检查网络连接";
    	} catch (EBTSoapHeaderException e) {
    		e.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = e.getMessage();
    	} catch (Exception e) {
    		e.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "获取绑定手机号或者邮箱失败！！";
    	}
    	handler.sendMessage(msg);
    }
	
    /**修改绑定的手机号/邮箱*/
    public void updateBindContact(String userId, String updType, String updContent, Handler handler) {
    	Message msg = handler.obtainMessage();
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("UserId", userId);
    	map.put("UpdType", updType);
    	map.put("UpdContent", updContent);
    	String jsonString = buildRequestJson("UpdUserMailOrPhone", map);
    	Map<String, String> parameter = new HashMap<String, String>();
    	parameter.put("strJson", jsonString);
    	try {
    		String resultString = WebServiceRequestHelper.sendRequest(
    				parameter,
    				"http://account.example:8086/UACService.asmx?wsdl",
    				"http://account-ns.example/RequestSecretDeviceService",
    				"RequestSecretDeviceService",
    				"http://account-ns.example/");
    		if (resultString != null && resultString.length() != 0) {
    			// A malformed reply throws JSONException here, is handled by the generic catch and
    			// shows "绑定失败！！".
    			JSONObject jsonObject = new JSONObject(resultString);
    			int result = jsonObject.optInt("result", 0);
    			// Codes 1, 2 and 4 carry distinct failure texts and only 3 counts as success. A
    			// missing or unknown code leaves arg1 at 0 and obj null.
    			if (result == 1) {
    				msg.arg1 = RESULT_FAILURE;
    				msg.obj = "参数不全！";
    			} else if (result == 2) {
    				msg.arg1 = RESULT_FAILURE;
    				msg.obj = "手机号或邮箱已经被其他账户绑定！";
    			} else if (result == 3) {
    				msg.arg1 = RESULT_SUCCESS;
    			} else if (result == 4) {
    				msg.arg1 = RESULT_FAILURE;
    				msg.obj = "更改失败！";
    			}
    		} else {
    			msg.arg1 = RESULT_FAILURE;
    			msg.obj = "绑定失败！";
    		}
    	} catch (ConnectTimeoutException cte) {
    		cte.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接超时，请重试";
    	} catch (HttpException he) {
    		he.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接失败，请检查网络连接";
    	} catch (UnknownHostException me) {
    		me.printStackTrace();
    		System.out.println("error:" + me.getMessage());
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "网络连接失败，请检查网络连接";
    	} catch (EBTSoapHeaderException e) {
    		e.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = e.getMessage();
    	} catch (Exception e) {
    		e.printStackTrace();
    		msg.arg1 = RESULT_FAILURE;
    		msg.obj = "绑定失败！！";
    	}
    	handler.sendMessage(msg);
    }
    
    /****
     * 给手机或者邮箱发送验证码
     * 
     * */
    public void sendVerificationCode(String agentId, String code, String message, String connetct, Handler handler) {
        // The message itself is a nested JSON object whose "To" array holds the single contact
        // passed in. It is serialised to a string and sent as the value of "MessageInfo" inside
        // the outer request.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(connetct);
        try {
            jsonObject.put("AgentID", agentId);
            jsonObject.put("MsgType", code);
            jsonObject.put("Message", message);
            jsonObject.put("To", jsonArray);
        } catch (JSONException e) {
            // A failed put is only logged; execution continues and sends whatever fields were set
            // before the failure.
            e.printStackTrace();
        }

		final Message msg = handler.obtainMessage();
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("MessageInfo", jsonObject.toString());
        String jsonString = buildRequestJson("EBTMsgSender",map);
        Map<String, String> parameter=new HashMap<String,String>();
        parameter.put("strJson", jsonString);
        try {
            String resultString = WebServiceRequestHelper.sendRequest(
            		parameter,
					"http://device.example:8085/CASServer.asmx?wsdl",
					"http://device-ns.example/RequestDeviceServiceWithLogInfo",
					"RequestDeviceServiceWithLogInfo",
					"http://device-ns.example/");
            
            // The reply body is not parsed; any non-empty response counts as a sent code, so a
            // server-side rejection with a body would still report RESULT_SUCCESS.
            if(resultString!=null&&resultString.length()!=0){
            	msg.arg1 = RESULT_SUCCESS;
            }else {
            	msg.arg1 = RESULT_FAILURE;
            	msg.obj = "发送验证码失败！";
            }
        } catch(ConnectTimeoutException cte){
        	cte.printStackTrace();
        	msg.arg1 = RESULT_FAILURE;
        	msg.obj = "网络连接超时，请重试";
        }catch(HttpException he){
            he.printStackTrace();
            msg.arg1 = RESULT_FAILURE;
            msg.obj = "网络连接失败，请检查网络连接";
        }catch(UnknownHostException me){
            me.printStackTrace();
            System.out.println("error:"+me.getMessage());
            msg.arg1 = RESULT_FAILURE;
            msg.obj = "网络连接失败，请检查网络连接";
        }catch (EBTSoapHeaderException e) {
			e.printStackTrace();
			msg.arg1 = RESULT_FAILURE;
			msg.obj = e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = RESULT_FAILURE;
			msg.obj = "发送验证码失败！";
		}
        handler.sendMessage(msg);
    }
    
    /**
     * Looks up the bound phone and email for an account ID, reporting through msg.what;
     * queryContactsByUserName below is identical except that it keys the request by "UserName".
     */
    public void queryContactsByUserId(String userId,Handler handler) {
    	Message msg = handler.obtainMessage();
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("UserId", userId);
		map.put("ReqFrom", "EBTClient");
		Map<String, String> parameter = buildRequestParams("getUserInfo",map);
		try {
			String result = WebServiceRequestHelper.sendRequestByNoAccount(
					parameter,
					"http://account.example:8086/UACService.asmx?wsdl",
					"http://account-ns.example/RequestSecretDeviceService",
					"RequestSecretDeviceService",
					"http://account-ns.example/");

			if(result!=null&&result.length()!=0){
				try {
					JSONObject jsonObject = new JSONObject(result);

					String phone = jsonObject.optString("Phone");
					String email = jsonObject.optString("Email");
					// A reply with neither phone nor email is reported as ERROR_UNKNOWN, the same
					// code used for empty or malformed replies.
					if(StringUtils.isEmptyCharSequence(phone)
							&&StringUtils.isEmptyCharSequence(email)){
						msg.what = ERROR_UNKNOWN;
					}else {
						String[] strings = new String[2];
						if(!StringUtils.isEmptyCharSequence(phone)){
							strings[0] = phone;
						}
						if(!StringUtils.isEmptyCharSequence(email)){
							strings[1] = email;
						}
						msg.what = RESULT_SUCCESS;
						msg.obj = strings;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = ERROR_UNKNOWN;
				}
			}else {
				msg.what = ERROR_UNKNOWN;
			}

		}catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
			msg.what = ERROR_TIMEOUT;
		} catch (HttpException he) {
			he.printStackTrace();
			msg.what = ERROR_NETWORK;
		}catch (EBTSoapHeaderException e) {
			e.printStackTrace();
			msg.what = ERROR_SOAP_HEADER;
		} catch (UnknownHostException me) {
			me.printStackTrace();
			msg.what = ERROR_NETWORK;
		}catch (Exception e) {
			e.printStackTrace();
			msg.what = ERROR_UNKNOWN;
		}
		handler.sendMessage(msg);
    }

	/**
	 * Same request and reply handling as queryContactsByUserId, but the account is identified by
	 * login name under the "UserName" key.
	 */
	public void queryContactsByUserName(String userName,Handler handler) {
		Message msg = handler.obtainMessage();
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("UserName", userName);
		map.put("ReqFrom", "EBTClient");
		Map<String, String> parameter = buildRequestParams("getUserInfo",map);
		try {
			String result = WebServiceRequestHelper.sendRequestByNoAccount(
					parameter,
					"http://account.example:8086/UACService.asmx?wsdl",
					"http://account-ns.example/RequestSecretDeviceService",
					"RequestSecretDeviceService",
					"http://account-ns.example/");

			if(result!=null&&result.length()!=0){
				try {
					JSONObject jsonObject = new JSONObject(result);

					String phone = jsonObject.optString("Phone");
					String email = jsonObject.optString("Email");
					// Both-empty contact details are reported as ERROR_UNKNOWN with no obj, just
					// as a failed request would be.
					if(StringUtils.isEmptyCharSequence(phone)
							&&StringUtils.isEmptyCharSequence(email)){
						msg.what = ERROR_UNKNOWN;
					}else {
						// Index 0 holds the phone and index 1 the email, and an unbound entry
						// stays null.
						String[] strings = new String[2];
						if(!StringUtils.isEmptyCharSequence(phone)){
							strings[0] = phone;
						}
						if(!StringUtils.isEmptyCharSequence(email)){
							strings[1] = email;
						}
						msg.what = RESULT_SUCCESS;
						msg.obj = strings;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = ERROR_UNKNOWN;
				}
			}else {
				msg.what = ERROR_UNKNOWN;
			}

		}catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
			msg.what = ERROR_TIMEOUT;
		} catch (HttpException he) {
			he.printStackTrace();
			msg.what = ERROR_NETWORK;
		}catch (EBTSoapHeaderException e) {
			e.printStackTrace();
			msg.what = ERROR_SOAP_HEADER;
		} catch (UnknownHostException me) {
			me.printStackTrace();
			msg.what = ERROR_NETWORK;
		}catch (Exception e) {
			e.printStackTrace();
			msg.what = ERROR_UNKNOWN;
		}
		// The Message is sent on every handled path, so the Handler receives exactly one reply for
		// each call that does not end in an uncaught Error.
		handler.sendMessage(msg);
	}
}
