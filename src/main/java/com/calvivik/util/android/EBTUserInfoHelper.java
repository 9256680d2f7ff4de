/*
 * Keeps the user's account, password, key pair and user id in the private preferences file
 * USER_KEY_INFO, plus one cached EbtUserInfo in a static field. getUserInfo loads that cache
 * lazily. saveKeyInfo and updateUserInfo change the cached object in place and write it back.
 * clearUserInfo removes the entries and drops the cache, so the next getUserInfo reloads from
 * preferences. parseValidatedKey separately pulls a key out of a JSON reply.
 */
package com.calvivik.util.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvivik.util.android.entity.EbtUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EBTUserInfoHelper {
	/**
	 * Null until the first getUserInfo and again after clearUserInfo. Every caller receives the
	 * same object, so in-place changes show through references taken earlier.
	 */
	private static EbtUserInfo userInfo;

	public static EbtUserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = loadUserInfo();
		}
		return userInfo;
	}

	public static void saveKeyInfo(EbtUserInfo userInfo) {

		Context context = ContextUtil.getContext();
		// All four account and key fields go into the cache, but only the two keys are persisted.
		// Account and password changes stay in memory until updateUserInfo writes them or the
		// cache is dropped.
		EBTUserInfoHelper.userInfo = getUserInfo();
		EBTUserInfoHelper.userInfo.userAccount = userInfo.userAccount;
		EBTUserInfoHelper.userInfo.userPassword = userInfo.userPassword;
		EBTUserInfoHelper.userInfo.userPrivateKey = userInfo.userPrivateKey;
		EBTUserInfoHelper.userInfo.userPublicKey = userInfo.userPublicKey;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("PRIVATE_KEY", EBTUserInfoHelper.userInfo.userPrivateKey);
		editor.putString("PUBLIC_KEY", EBTUserInfoHelper.userInfo.userPublicKey);
		editor.commit();
	}

	private static EbtUserInfo loadUserInfo() {
		Context context = ContextUtil.getContext();
		EbtUserInfo userInfo = new EbtUserInfo();
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);
		// Missing entries read as "", so with nothing stored every field is empty rather than
		// null.
		userInfo.userAccount = sharedPreferences.getString("USER_NAME", "");
		// userPassword is read from the "PASSWORD" entry.
		userInfo.userPassword = sharedPreferences.getString("PASSWORD", "");
		userInfo.userPublicKey = sharedPreferences.getString("PUBLIC_KEY", "");
		userInfo.userPrivateKey = sharedPreferences.getString("PRIVATE_KEY", "");
		userInfo.userId = sharedPreferences.getString("USER_ID", "");

		return userInfo;
	}

	public static EbtUserInfo updateUserInfo(EbtUserInfo userInfo) {
		Context context = ContextUtil.getContext();
		EBTUserInfoHelper.userInfo = getUserInfo();
		// All five fields go into the cache and are committed. They are then read back from
		// preferences into the argument, which ends up matching the cache. A null field becomes ""
		// here, because putString with null removes the key.
		EBTUserInfoHelper.userInfo.userId = userInfo.userId;
		EBTUserInfoHelper.userInfo.userAccount = userInfo.userAccount;
		EBTUserInfoHelper.userInfo.userPassword = userInfo.userPassword;
		EBTUserInfoHelper.userInfo.userPrivateKey = userInfo.userPrivateKey;
		EBTUserInfoHelper.userInfo.userPublicKey = userInfo.userPublicKey;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("USER_KEY_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("USER_NAME", EBTUserInfoHelper.userInfo.userAccount);
		editor.putString("PASSWORD", EBTUserInfoHelper.userInfo.userPassword);
		editor.putString("PRIVATE_KEY", EBTUserInfoHelper.userInfo.userPrivateKey);
		editor.putString("PUBLIC_KEY", EBTUserInfoHelper.userInfo.userPublicKey);
		editor.putString("USER_ID", EBTUserInfoHelper.userInfo.userId);
		editor.commit();
		
		userInfo.userAccount = sharedPreferences.getString("USER_NAME", "");
		// Reads "PASSWORD" into userPassword, matching loadUserInfo.
		userInfo.userPassword = sharedPreferences.getString("PASSWORD", "");
		userInfo.userPublicKey = sharedPreferences.getString("PUBLIC_KEY", "");
		userInfo.userPrivateKey = sharedPreferences.getString("PRIVATE_KEY", "");
		userInfo.userId = sharedPreferences.getString("USER_ID", "");
		return userInfo;
	}

	public static String parseValidatedKey(String keyInfo) {
		String key = null;
		if (keyInfo == null || keyInfo.isEmpty()) {
			return key;
		}
		JSONTokener jsonTokener = new JSONTokener(keyInfo);
		String validated = null;
		try {

			// Returns "key" only when "validate" reads as the string "1". For example,
			// {"validate":"1","key":"k"} gives "k", and {"validate":"0","key":"k"} gives null.
			// Null or empty input, a missing field, or a top-level value that is not an object
			// (the cast fails) also gives null.
			JSONObject jobjn = (JSONObject) jsonTokener.nextValue();
			validated = jobjn.getString("validate");
			if (validated != null && "1".equals(validated)) {
				key = jobjn.getString("key");
			}
		} catch (JSONException e) {
			key = null;
		} catch (Exception e) {
			key = null;
		}
		return key;
	}

	public static void clearUserInfo() {
		Context context = ContextUtil.getContext();
		SharedPreferences sp = context.getSharedPreferences("USER_KEY_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		// Clears the cached entries in preferences and the in-memory userInfo.
		e.remove("USER_ID");
		e.remove("USER_NAME");
		e.remove("PASSWORD");
		e.remove("PRIVATE_KEY");
		e.remove("PUBLIC_KEY");
		e.commit();
		userInfo = null;
	}
}
