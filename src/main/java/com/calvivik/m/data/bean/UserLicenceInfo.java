/*
 * Holds the current user's login and licence details as a mutable bean whose public fields are
 * mirrored by getters and setters. The constructor runs clearUserInfo, which resets most fields to
 * empty strings and zeros and so also makes isLogined report false, because isLogined checks only
 * Identity. setFieldDevice copies a server reply's Success and Message into the bean.
 * getParams4CompInfo turns Identity into a URL-encoded service request, and getCurrentUser reads
 * the shared instance from AppContext rather than building one.
 */
package com.calvivik.m.data.bean;

import com.calvivik.m.AppContext;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserLicenceInfo {
    /**
     * Licence state codes. LiceStatus starts at 0, which equals LICENCE_VALID, and
     * LICE_STATUS_EXPIRED uses 3, a different value from LICENCE_EXPIRED.
     */
    public static final int LICENCE_AUTOSIGN = 1;
    public static final int LICENCE_EXPIRED = 2;
    public static final int LICENCE_VALID = 0;
    public static final int LICENCE_NONE = -1;
    public static final int LICE_STATUS_EXPIRED = 3;
    private String tag = "----UserLicenceInfo----";
    public String UserName;
    public String Password;
    /**
     * Agent identifier: 0 means no logged-in user for isLogined, and getParams4CompInfo sends this
     * value as AgentID.
     */
    private int  Identity;
    public String LiceId;
    public String LicePwd;
    public String LiceStartDate;
    public String LiceEndDate;
    public int LiceStatus = 0;
    public String LastLoginTime;
    public String Authority;
    public String DeviceSN;
    public String DeviceMac;
    public String MoveMentFunction;
    public String SaveProductAmount;
    /**
     * Result code and text from the last reply passed to setFieldDevice; each keeps its old value
     * when the reply lacks that key.
     */
    public int Success = 0;
    public String Message;
    private String liceVersionID;
    /**
     * Both setLiceVersion and setLiceVersionName write this field, so each setter overwrites the
     * other's value.
     */
    public String liceVersionName;
    private String liceAuthorJson;
    public boolean isRegisteredCorpCompany;
    private boolean isOpenProposalFun;
    private String deviceBrand;
    private String deviceModel;

    private UserRegisterInfo corp;

    public UserRegisterInfo getCorp() {
        return corp;
    }

    public void setCorp(UserRegisterInfo corp) {
        this.corp = corp;
    }

    public UserLicenceInfo() {
        this.clearUserInfo();
    }

    /**
     * Resets to empty strings and zeros rather than null, so getters return "" afterwards;
     * liceVersionID, liceAuthorJson, isOpenProposalFun and corp are not touched and keep their
     * values.
     */
    public void clearUserInfo() {
        setIdentity(0);
        setUserName("");
        setPassword("");
        setLiceId("");
        setLicePwd("");
        setLiceStartDate("");
        setLiceEndDate("");
        setLiceStatus(0);
        setLastLoginTime("");
        setAuthority("");
        setDeviceSN("");
        setDeviceBrand("");
        setDeviceModel("");
        setDeviceMac("");
        setMoveMentFunction("");
        setSaveProductAmount("");
        setSuccess(0);
        setMessage("");
        setLiceVersion("");
    }


    /**
     * Replaced on every getCurrentUser call by whatever AppContext returns, so it holds only the
     * most recent lookup.
     */
    private static UserLicenceInfo mCurrentUser = null;

    public static UserLicenceInfo getCurrentUser() {
        mCurrentUser = AppContext.getUserLicenceInfo();
        return mCurrentUser;
    }

    /**
     * Copies only the Success and Message entries that are present. For example, {"Success":1}
     * sets Success to 1 and keeps the previous Message. A JSONException is printed rather than
     * thrown, and any field already copied before it stays set.
     */
    public void setFieldDevice(String jsonResult) {
        JSONTokener jsonParser = new JSONTokener(jsonResult);
        try {
            JSONObject result = (JSONObject) jsonParser.nextValue();
            if (result.has("Success"))
                Success = result.getInt("Success");
            if (result.has("Message"))
                Message = result.getString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the entry as text before parsing, so both "5" and 5 give 5. A missing key or an empty
     * string yields 0, while non-numeric text raises NumberFormatException to the caller.
     */
    private int getInt(JSONObject jsonObj, String name) {
        try {
            String value = jsonObj.getString(name);
            if (value != null && value.length() > 0) {
                return Integer.parseInt(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Builds {"ServiceName":"GetCorpCompInfo","Parameters":[{"name":"AgentID","value":Identity}]}
     * and URL-encodes it as UTF-8, so Identity 42 travels as the number 42 inside the encoded
     * string. Returns null if any step throws.
     */
    public String getParams4CompInfo() {
        String res = null;
        JSONObject jsonObj1 = new JSONObject();
        JSONArray parameters = new JSONArray();
        try {
            jsonObj1.put("ServiceName", "GetCorpCompInfo");
            JSONObject param = new JSONObject();
            param.put("name", "AgentID").put("value", Identity);
            parameters.put(param);
            jsonObj1.put("Parameters", parameters);
            res = URLEncoder.encode(jsonObj1.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }



    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIdentity(int identity) {
        Identity = identity;
    }

    public int getIdentity() {
        return Identity;
    }


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getLiceId() {
        return LiceId;
    }

    public void setLiceId(String liceId) {
        LiceId = liceId;
    }

    public String getLicePwd() {
        return LicePwd;
    }

    public void setLicePwd(String licePwd) {
        LicePwd = licePwd;
    }

    public String getLiceVersion() {
        return liceVersionName;
    }

    public void setLiceVersion(String liceVersion) {
        this.liceVersionName = liceVersion;
    }

    public String getLiceStartDate() {
        return LiceStartDate;
    }

    public void setLiceStartDate(String liceStartDate) {
        LiceStartDate = liceStartDate;
    }

    public String getLiceEndDate() {
        return LiceEndDate;
    }

    public void setLiceEndDate(String liceEndDate) {
        LiceEndDate = liceEndDate;
    }

    public int getLiceStatus() {
        return LiceStatus;
    }

    public void setLiceStatus(int liceStatus) {
        LiceStatus = liceStatus;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public String getDeviceSN() {
        return DeviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.DeviceSN = deviceSN;
    }

    public String getDeviceMac() {
        return DeviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.DeviceMac = deviceMac;
    }

    public String getAuthority() {
        return Authority;
    }

    public void setAuthority(String authority) {
        Authority = authority;
    }

    public String getSaveProductAmount() {
        return SaveProductAmount;
    }

    public void setSaveProductAmount(String saveProductAmount) {
        SaveProductAmount = saveProductAmount;
    }

    public String getMoveMentFunction() {
        return MoveMentFunction;
    }

    public void setMoveMentFunction(String moveMentFunction) {
        MoveMentFunction = moveMentFunction;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        this.Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getLiceVersionID() {
        return liceVersionID;
    }

    public void setLiceVersionID(String liceVersionID) {
        this.liceVersionID = liceVersionID;
    }

    public String getLiceAuthority() {
        return liceAuthorJson;
    }

    public void setLiceAuthority(String liceAuthority) {
        this.liceAuthorJson = liceAuthority;
    }

    public String getLiceVersionName() {
        return liceVersionName;
    }

    public void setLiceVersionName(String liceVersionName) {
        this.liceVersionName = liceVersionName;
    }

    public boolean isOpenProposalFun() {
        return isOpenProposalFun;
    }

    public void setOpenProposalFun(boolean isOpenProposalFun) {
        this.isOpenProposalFun = isOpenProposalFun;
    }

    public boolean isRegisteredCorpCompany() {
        return false;
    }

    /**
     * Any non-zero Identity counts as logged in, including negative values; clearUserInfo sets it
     * back to 0.
     */
    public boolean isLogined() {
        return Identity != 0;
    }

}
