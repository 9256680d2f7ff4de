/*
 * Static helpers that read device identity and display facts. getDeviceId2 and getMacAddress3 each
 * fall back to a non-null string, and the MAC lookup also switches Wi-Fi on when no address comes
 * back. The screen methods branch on the SDK level: getPhoneScreen returns the full pixel size,
 * getScreenInches derives the diagonal from physical dpi, and getDiagonalInches derives it from
 * the density bucket, so the two diagonals can differ on one device.
 */
package com.calvivik.m.utils.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calvivik.m.data.entity.PhoneScreen;

import java.lang.reflect.Method;

public class HardwareManager {

	/**
	 * Captured once, when the class loads.
	 */
	public static final int sdkVersion = Build.VERSION.SDK_INT;

	public static double screenInches = 0.0d;

	public static String getDeviceId2(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (manager != null) {
			try {
				deviceId = manager.getDeviceId();
			} catch (SecurityException e) {
				Log.e("DeviceInfo", "Exception", e);
			}
		}
		// Reached when the telephony service is missing, refuses permission or reports no id;
		// falls back to the secure ANDROID_ID setting and then to an empty string, so callers
		// never get null.
		if (deviceId == null)
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

		if (deviceId == null)
			deviceId = "";
		return deviceId;
	}

	public static String getMacAddress3(Context context) {
		WifiManager wifimanager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
		String macAddress = null;
		WifiInfo wifiInfo = null;
		if (wifimanager != null) {
			wifiInfo = wifimanager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		}
		// A null address yields an empty string and also turns Wi-Fi on as a side effect, through
		// enableWifi.
		if(macAddress == null) {
			macAddress = "";
			enableWifi(context);
		}
		return macAddress;
	}
	
	public static void enableWifi(Context context) {
	    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    if(!wm.isWifiEnabled()){
	        wm.setWifiEnabled(true);
	    }    
	} 
	public static void disableWifi(Context context) {
	    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    if(wm.isWifiEnabled()){
	        wm.setWifiEnabled(false);
	    }    
	} 

	/**
	 * [获取设备屏幕的真实宽高(像素)]
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static PhoneScreen getPhoneScreen(Activity activity) {
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = 0;
		int screenHeight = 0;

		// API 17 and up report the real size including system decorations; 14 to 16 reach the raw
		// size by reflection, and any failure there, like older releases, uses getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT >= 17) {
			DisplayMetrics metrics = new DisplayMetrics();
			display.getRealMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		} else if (Build.VERSION.SDK_INT >= 14) {
			try {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				screenWidth = (Integer) mGetRawW.invoke(display);
				screenHeight = (Integer) mGetRawH.invoke(display);
			} catch (Exception e) {
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
				Log.e("Display Info",
						"Couldn't use reflection to get the real display metrics.");
			}
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		return new PhoneScreen(screenWidth, screenHeight);
	}

	@SuppressLint("NewApi")
	public static double getScreenInches(Activity activity) {
		
		Point mPoint = new Point();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealSize(mPoint);
		} else {
			display.getSize(mPoint);
		}
		DisplayMetrics mDisplayMetrics = activity.getResources().getDisplayMetrics();
		// Pixels over float dpi give inches per axis; for example 1080 by 1920 pixels at 480 dpi
		// gives 2.25 and 4.0, so the diagonal is sqrt(5.0625 + 16), about 4.59.
		double x = Math.pow((mPoint.x / mDisplayMetrics.xdpi), 2);
		double y = Math.pow((mPoint.y / mDisplayMetrics.ydpi), 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		Log.i("Display Info", "Screen inches : " + screenInches);
		return screenInches;
	}
	
	public static double getDiagonalInches(Activity activity)  {

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// densityDpi is the rounded density bucket, not the measured xdpi and ydpi, and getMetrics
		// may leave out decorations; 1080 by 1776 at 480 gives sqrt(2.25² + 3.7²), about 4.33.
		int density = metrics.densityDpi;
		double wi = (double)width / (double)density;
		double hi = (double)height / (double)density;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		double screenInches = Math.sqrt(x + y);

		return screenInches;
	}

}
