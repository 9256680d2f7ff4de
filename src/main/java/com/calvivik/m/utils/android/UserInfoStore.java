/*
 * Persists the logged-in user's account and profile in the private "USER_KEY_INFO" shared
 * preferences and rebuilds a UserInfo from them. saveUserInfo writes the keys and loadUserInfo
 * reads them back with defaults. loadUserInfo calls the bean's clearUserInfo unless a non-zero
 * user id and a non-empty access token were found. The static clearUserInfo removes every key
 * saveUserInfo writes, and parseKeyFromJson is a separate helper that pulls a key out of a JSON
 * reply marked valid.
 */
package com.calvivik.m.utils.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserInfoStore {

    /**
     * Missing keys fall back to defaults: empty strings, user id 0, validate status 1 and company
     * category 1.
     */
    public static UserInfo loadUserInfo() {
        Context ctx = AppContext.getInstance2();

        UserInfo userInfo = new UserInfo();

        SharedPreferences pref = ctx.getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);
        userInfo.setUserName(pref.getString("USER_NAME", ""));
        userInfo.setPassword(pref.getString("PASSWORD", ""));
        userInfo.setUserPublicKey(pref.getString("PUBLIC_KEY", ""));
        userInfo.setUserPrivateKey(pref.getString("PRIVATE_KEY", ""));
        // USER_ID is stored as text, so it is parsed back here; a value that is not a number makes
        // Integer.valueOf throw NumberFormatException.
        userInfo.setUserId(Integer.valueOf(pref.getString("USER_ID", "0")));
        userInfo.setAccessToken(pref.getString("ACCESS_TOKEN", ""));
        userInfo.setValidateStatus(pref.getInt("AUTHENTICATIONSTATUS", 1));
        userInfo.setPhone(pref.getString("SHAREDPREFERENCES_PHONE", ""));
        // Company details are attached only when a positive company id was saved; with the default
        // 0 this method gives the bean no CompanyInfo.
        int companyId = pref.getInt("COMPANY_ID", 0);
        if (companyId > 0) {
            UserInfo.CompanyInfo companyInfo = new UserInfo.CompanyInfo();
            companyInfo.setCompanyID(companyId);
            companyInfo.setLogoUrl(pref.getString("COMPANY_IMG", ""));
            companyInfo.setMiniLogoUrl(pref.getString("COMPANY_MINI_IMG", ""));
            companyInfo.setCompanyName(pref.getString("COMPANY_NAME", ""));
            companyInfo.setCategory(pref.getInt("COMPANY_CATEGORY", 1));
            companyInfo.setNameForZyj(pref.getString("COMPANY_NAME_FOR_ZYJ", ""));
            userInfo.setCompanyInfo(companyInfo);
        }

        // Card details are attached only when an employee number was saved, so a card saved with
        // an empty employee number is not restored.
        String employeeNo = pref.getString("EMPLOYEENO", "");
        if (!TextUtils.isEmpty(employeeNo)) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.setEmployeeNo(employeeNo);
            cardInfo.setCompanyName(pref.getString("COMPANYNAME", ""));
            cardInfo.setImgUrl(pref.getString("IMG_URL", ""));
            cardInfo.setName(pref.getString("NAME", ""));
            cardInfo.setPhone(pref.getString("ERP_PHONE", ""));
            cardInfo.setNickName(pref.getString("NICK_NAME",""));
            userInfo.setCardInfo(cardInfo);
        }

        // A user id of 0 or an empty token means no valid login, and the bean's own clearUserInfo
        // is then called; the same instance is returned in both branches.
        if(userInfo.getUserId() != 0&&!TextUtils.isEmpty(userInfo.getAccessToken())){
            return userInfo;
        }else {
            userInfo.clearUserInfo();
            return userInfo;
        }

    }

    /**
     * Company and card keys are written only when those parts are non-null, so values from an
     * earlier save stay in the preferences when they are null now; commit writes synchronously
     * before the same object is returned.
     */
    public static UserInfo saveUserInfo(UserInfo userInfo) {
        Context ctx = AppContext.getInstance2();
        SharedPreferences pref = ctx.getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("USER_NAME", userInfo.getUserName());
        editor.putString("PASSWORD", userInfo.getPassword());
        editor.putString("PRIVATE_KEY", userInfo.getUserPrivateKey());
        editor.putString("PUBLIC_KEY", userInfo.getUserPublicKey());
        // Stored as a string to match the parse in loadUserInfo; e.g. id 42 is saved as "42".
        editor.putString("USER_ID", userInfo.getUserId() + "");
        editor.putString("ACCESS_TOKEN", userInfo.getAccessToken());
        editor.putInt("AUTHENTICATIONSTATUS", userInfo.getValidateStatus());
        editor.putString("SHAREDPREFERENCES_PHONE", userInfo.getPhone());
        if (userInfo.getCompanyInfo() != null) {
            editor.putInt("COMPANY_ID", userInfo.getCompanyInfo().getCompanyID());
            editor.putString("COMPANY_NAME", userInfo.getCompanyInfo().getCompanyName());
            editor.putString("COMPANY_IMG", userInfo.getCompanyInfo().getLogoUrl());
            editor.putString("COMPANY_MINI_IMG", userInfo.getCompanyInfo().getMiniLogoUrl());
            editor.putInt("COMPANY_CATEGORY", userInfo.getCompanyInfo().getCategory());
            editor.putString("COMPANY_NAME_FOR_ZYJ", userInfo.getCompanyInfo().getNameForZyj());
        }

        if (userInfo.getCardInfo() != null) {
            editor.putString("ERP_PHONE",userInfo.getCardInfo().getPhone());
            editor.putString("COMPANYNAME",userInfo.getCardInfo().getCompanyName());
            editor.putString("EMPLOYEENO",userInfo.getCardInfo().getEmployeeNo());
            editor.putString("IMG_URL",userInfo.getCardInfo().getImgUrl());
            editor.putString("NAME",userInfo.getCardInfo().getName());
            editor.putString("NICK_NAME",userInfo.getCardInfo().getNickName());
        }


        editor.commit();

        return userInfo;
    }

    /**
     * Returns the "key" field only when "validate" reads as the string "1"; null or empty input,
     * text that is not a JSON object, a missing field or any other validate value all give null.
     */
    public static String parseKeyFromJson(String strJson) {
        if (strJson == null || strJson.isEmpty()) {
            return null;
        }

        String uacKey = null;
        JSONTokener jsonParser = new JSONTokener(strJson);

        try {
            JSONObject person = (JSONObject) jsonParser.nextValue();
            String validate = person.getString("validate");
            if (validate != null && "1".equals(validate)) {
                uacKey = person.getString("key");
            }
        } catch (JSONException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        return uacKey;
    }

    /**
     * Removes every key saveUserInfo writes, so a following loadUserInfo sees user id 0 and treats
     * the login as invalid.
     */
    public static void clearUserInfo() {
        Context ctx = AppContext.getInstance2();
        SharedPreferences pref = ctx.getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.remove("USER_ID");
        editor.remove("USER_NAME");
        editor.remove("PASSWORD");
        editor.remove("PRIVATE_KEY");
        editor.remove("PUBLIC_KEY");
        editor.remove("ACCESS_TOKEN");
        editor.remove("COMPANY_IMG");
        editor.remove("COMPANY_MINI_IMG");
        editor.remove("COMPANY_ID");
        editor.remove("COMPANY_NAME");
        editor.remove("COMPANY_CATEGORY");
        editor.remove("AUTHENTICATIONSTATUS");
        editor.remove("SHAREDPREFERENCES_PHONE");
        editor.remove("COMPANY_NAME_FOR_ZYJ");

        /**名片*/
        editor.remove("ERP_PHONE");
        editor.remove("COMPANYNAME");
        editor.remove("EMPLOYEENO");
        editor.remove("IMG_URL");
        editor.remove("NAME");
        editor.remove("NICK_NAME");


        editor.commit();
    }
}
