/*
 * Gathers app and device identifiers through the AppContext singleton: the package version code
 * and name, Build brand, model and release, the Android ID, the Wi-Fi MAC and the telephony device
 * ID. getDeviceInfo combines them into a JSON object whose "equipment" array holds name/value
 * pairs. Package lookup failures and telephony SecurityException are logged and turned into empty,
 * zero or fallback values instead of being thrown.
 */
package com.calvivik.m.data.middle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calvivik.m.AppContext;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EBTGetAdviceInfo {

    /**
     * Returns "0" when the package lookup fails, while getVersionCode returns "" in the same case.
     */
    public static String getApkVersionKey() {
        Context ctx = AppContext.getInstance();
        int version = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "" + version;
    }

    public static String getSystemVersion() {
        return "Android-" + Build.VERSION.RELEASE;
    }

    /**
     * Delegates to getAndroidId, so the uid is the same secure setting and is not stored anywhere.
     */
    public static String getUid() {
        return getAndroidId();
    }

    public static String getMetadata(Context context, String key) {
        String str = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Without GET_META_DATA, metaData is null and every lookup returns "".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent, so callers can receive either
            // "" (no meta-data bundle) or null (missing key).
            if (applicationInfo.metaData != null)
                str = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取设备品牌名
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备系统版本
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode() {
        // version is returned only as the "" fallback when the lookup throws.
        String version = "";
        try {
            PackageInfo pInfo = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            return pInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        // A null versionName is returned as null here, whereas getAppVersionName turns it into "".
        String version = "";
        try {
            PackageInfo pInfo = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            return pInfo.versionName ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getAndroidId() {
        // getUid and the device-serial fallback in getDeviceInfo both read this same setting.
        return Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress() {
         WifiManager wifi = (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         if (wifi != null) {
             WifiInfo info = wifi.getConnectionInfo();
             return info.getMacAddress();
         } else {
             return "";
         }
    }
    /**
     * Suppression only silences lint. Without READ_PHONE_STATE, the platform's getDeviceId throws
     * SecurityException, and the result stays empty.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        String result = "";
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null){
            try {
                result = tm.getDeviceId();
            } catch (SecurityException e) {
                Log.e("DeviceInfo", "Exception", e);
            }
        }
        return result;
    }

    public static String getAppVersionName(){
        String versionName = "";
        try {
            PackageInfo pi = AppContext.getInstance().getPackageManager()
                    .getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            versionName = pi.versionName;
            // Both a null and an empty versionName come back as "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Builds {"equipment":[{"name":"DeviceSN","value":…},…]} with seven entries in a fixed order.
     * org.json's put removes the key when the value is null, so a null MAC yields an entry that
     * has only "name".
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceInfo() throws JSONException {

        JSONArray equipmentArray = new JSONArray();
        JSONObject equipmentObj = new JSONObject();

        Context ctx = AppContext.getInstance();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceSN = null;
        if (tm != null) {
            try {
                // If the permission is missing, SecurityException leaves deviceSN null, and the
                // Android ID fallback below then applies.
                deviceSN = tm.getDeviceId();
            } catch (SecurityException e) {
                Log.e("DeviceInfo", "Exception", e);
            }
        }

        // The fallback applies only to null. An empty device id is kept as it is.
        if (null == deviceSN) {
            //如果设备号为null，则取android_id
            deviceSN = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }

        String deviceMac = null;
        WifiManager wifiMan = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            deviceMac = wifiInfo.getMacAddress();
        }

        equipmentArray.put(new JSONObject().put("name", "DeviceSN").put("value", deviceSN));
        equipmentArray.put(new JSONObject().put("name", "DeviceMac").put("value", deviceMac));
        equipmentArray.put(new JSONObject().put("name", "Brand").put("value", Build.BRAND));
        equipmentArray.put(new JSONObject().put("name", "Manufacturer").put("value", Build.MANUFACTURER));
        equipmentArray.put(new JSONObject().put("name", "DevModel").put("value", Build.MODEL));
        equipmentArray.put(new JSONObject().put("name", "OsName").put("value", android.os.Build.VERSION.RELEASE));
        equipmentArray.put(new JSONObject().put("name", "EbtApkVersion").put("value", getAppVersionName()));

        equipmentObj.put("equipment", equipmentArray);

        return equipmentObj.toString();
    }
}
