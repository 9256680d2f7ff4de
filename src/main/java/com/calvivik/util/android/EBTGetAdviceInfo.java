/*
 * Reads device and app identity from the telephony, Wi-Fi, settings, package and build services,
 * and from shell reads of the Wi-Fi interface and of CPU info. Every method that needs a Context
 * takes it from ContextUtil, which must be ready first. getDeviceIdentifier chooses between the
 * Android ID and a legacy id (telephony id plus Wi-Fi MAC). It makes that choice once, from
 * whether the database at ConfigData.DB_PATH has a DeviceInfoTag table, and saves it in default
 * SharedPreferences under Enable_New_DeviceId. enableNewDeviceId can only move that choice from
 * legacy to new. buildEquipmentJson packs the same readings into a name/value JSON list.
 */
package com.calvivik.util.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.ConfigData;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EBTGetAdviceInfo {
	/**
	 * 获取手机通话状态
	 */
	public static int getCallState2() {

		TelephonyManager tm = (TelephonyManager) ContextUtil.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns one of TelephonyManager's CALL_STATE constants: idle, ringing or off-hook.
		return tm.getCallState();
	}

	/**
	 * 获取手机IMEI码
	 */
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) ContextUtil.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return readDeviceId(tm);
	}

	/**
	 * Null when there is no telephony service, or when getDeviceId throws SecurityException
	 * (without READ_PHONE_STATE, or on a current platform version).
	 */
	private static String readDeviceId(TelephonyManager tm) {
		try {
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			Log.e("DeviceInfo", "Exception", e);
			return null;
		}
	}

	/**
	 * 获取版本号
	 */
	public static String getSoftwareVersion() {
		TelephonyManager tm = (TelephonyManager) ContextUtil.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This is the device software version reported by telephony, not the app version, which
		// getVersionName returns.
		return tm.getDeviceSoftwareVersion();
	}

	/**
	 * 获取设备序列号
	 */
	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	/**
	 * 本机WLAN网卡MAC地址
	 */
	public static String getWifiMacAddress() {
		String res = null;
		// Runs cat in a child process and keeps the first output line, trimmed. The loop ends
		// after one readLine either way, because a line breaks out and null fails the while test.
		// Empty output or an IOException leaves null.
		String cmd = "cat /sys/class/net/wlan0/address ";
		String mac = "";
		try {
			java.lang.Process pp = Runtime.getRuntime().exec(cmd);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			while (mac != null) {
				mac = input.readLine();
				if (mac != null) {
					res = mac.trim();
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取cpu编号
	 */
	public static String getCpuSerial() {
		String str = "", strCPU = "";
		final String CPU_INFO = "cat /proc/cpuinfo";
		final int READ_LINE_LIMIT = 100;
		String cpuSerial = "0000000000000000";
		try {
			Process pp = Runtime.getRuntime().exec(CPU_INFO);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Scans at most 99 lines (i runs 1 to 99) for the first one containing Serial and
			// takes the trimmed text after its first colon. For example, "Serial\t: abc123" gives
			// "abc123". If no such line is found or reading fails, the preset default is returned.
			for (int i = 1; i < READ_LINE_LIMIT; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length()).trim();
						cpuSerial = strCPU;
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuSerial;
	}

	/**
	 * 读取应用VersionName
	 */
	public static String getVersionName() {
		Context ctx = ContextUtil.getContext();
		String verName = "";
		try {
			verName = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;
			// Both a null or empty versionName and a failed lookup leave "", so the caller never
			// gets null.
			if ((verName == null) || (verName.length() <= 0)) {
				verName = "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return verName;

	}

	/**
	 * 读取应用VersionCode
	 */
	public static String getVersionCode() {
		Context ctx = ContextUtil.getContext();
		int verCode = 0;
		try {
			verCode = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		// A failed lookup leaves 0, so "0" is returned. Concatenation turns the int into text.
		return verCode + "";
	}
	
	/**校验 数据库中是否 建立了设备信息表 @DeviceInfoTag*/
	public static boolean hasDeviceInfoTable() {
		// The shared DatabaseManager is opened on ConfigData.DB_PATH only for this query, and
		// close() is called in finally on every path. sqlite_master has one row per schema object,
		// so a count above zero means the table exists.
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		try {
			databaseManager.open(new File(ConfigData.DB_PATH));
			String sql = "select name from sqlite_master where type='table' and name = 'DeviceInfoTag' ";
			Cursor c = databaseManager.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (databaseManager != null) {
				databaseManager.close();
			}
		}
		return false;
	}
	
	public static String getDeviceIdentifier(){
		Context context = ContextUtil.getContext();
		String deviceId = null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The flag is "true", "false" or absent. When absent or empty, the database check runs
		// once and its result is committed before the id is read, so later calls skip the check.
		String newDeviceId = sp.getString("Enable_New_DeviceId", null);
		if (TextUtils.isEmpty(newDeviceId)) {
			SharedPreferences.Editor editor = sp.edit();
			boolean hasDeviceInfoTag = hasDeviceInfoTable();
			if (hasDeviceInfoTag) {
				editor.putString("Enable_New_DeviceId", "true").commit();
				deviceId = getAndroidId();
			}else {
				editor.putString("Enable_New_DeviceId", "false").commit();
				deviceId = getLegacyDeviceId();
			}
		}else{
			// Any stored value other than "true" selects the legacy id.
			if (newDeviceId.equals("true")) {
				deviceId = getAndroidId();
			}else {
				deviceId = getLegacyDeviceId();
			}
		}
		return deviceId;
	}
	
	public static void enableNewDeviceId(){
		Context context = ContextUtil.getContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String newDeviceId = sp.getString("Enable_New_DeviceId", null);
		// Only an existing "false" is flipped to "true". An absent flag is left alone, so
		// getDeviceIdentifier still makes its first choice from the database check.
		if (!TextUtils.isEmpty(newDeviceId)) {
			if (newDeviceId.equals("false")) {
				sp.edit().putString("Enable_New_DeviceId", "true").commit();
			}
		} 
	}

	public static String getAndroidId(){
		Context context = ContextUtil.getContext();
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String deviceName = "ANDROID_ID";
		// A device without an Android ID yields the literal "ANDROID_ID", so this method never
		// returns null or empty.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = deviceName;
		}
		return deviceId;
	}
	
	@Deprecated
	public static String getLegacyDeviceId() {
		Context context = ContextUtil.getContext();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = readDeviceId(tm);
		
		// Falls back to the Android ID when readDeviceId gives null.
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The MAC comes from the current Wi-Fi connection info, and missing parts become "". For
		// example, id "abc" with no Wi-Fi service gives "abc", and with both parts missing the
		// result is "".
		String macAddress = wm!=null?wm.getConnectionInfo().getMacAddress():null;
		
		deviceId = deviceId==null?"":deviceId;
		macAddress = macAddress==null?"":macAddress;
		return deviceId+macAddress;
	}

	/**
	 * 制作设备信息
	 * @return {"equipment":[{"name":"","value":""}]}
	 * @throws JSONException
	 */
	public static String buildEquipmentJson() throws JSONException {
		JSONArray equipments = new JSONArray();

		JSONObject json = new JSONObject();
		Context context = ContextUtil.getContext();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = readDeviceId(tm);
		// Uses the same telephony-then-Android-ID fallback as getLegacyDeviceId, but keeps the MAC
		// as a separate entry.
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macAddress = wm!=null?wm.getConnectionInfo().getMacAddress():null;
		// Each entry is {"name":...,"value":...}. JSONObject.put with a null value removes the
		// key, so a missing id or MAC leaves that entry with only its name.
		equipments.put(new JSONObject().put("name", "DeviceSN").put(
				"value", deviceId));
		equipments.put(new JSONObject().put("name", "DeviceMac").put(
				"value", macAddress));
		equipments.put(new JSONObject().put("name", "Brand").put("value",
				Build.BRAND));
		equipments.put(new JSONObject().put("name", "Manufacturer").put(
				"value", Build.MANUFACTURER));
		equipments.put(new JSONObject().put("name", "DevModel").put("value",
				Build.MODEL));
		equipments.put(new JSONObject().put("name", "OsName").put(
				"value", Build.VERSION.RELEASE));
		equipments.put(new JSONObject().put("name", "EbtApkVersion")
				.put("value", getVersionName()));

		json.put("equipment", equipments);
		return json.toString();
	}

}
