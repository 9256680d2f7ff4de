/*
 * Small UI helpers: toasts, dp and pixel conversion, hiding the soft keyboard, and mapping numeric
 * status codes to localized error text. Each method is static and stateless, working only from the
 * context, activity or view it is given.
 */
package com.calvivik.m.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calvivik.m.R;

public class UiUtils {
	/**
	 * @param context 应用程序上下文
	 * @param message 消息内容
	 * @param isShort 是否为短消息
	 */
	public static void showToast(Context context, CharSequence message, boolean isShort) {
		// isShort true gives LENGTH_SHORT, false gives LENGTH_LONG.
		Toast.makeText(context, message, (isShort) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

    /**
     * 安全的显示Toast信息，context 为 null 时不显示
     *
     * @param context 应用程序上下文
     * @param message 消息内容
     */
    public static void showToastSafe(Context context, CharSequence message) {
        // A null context is skipped silently instead of failing inside Toast.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
		// example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, so 10 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() returns null when no view in the activity has focus; then nothing is
		// hidden.
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		// HIDE_NOT_ALWAYS does not hide a keyboard the user opened explicitly.
		imm.hideSoftInputFromWindow(focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

    public static void hideSoftInputFromView(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's own window token, so no focused view is needed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

	/**
	 * 根据状态码获取错误提示信息。
	 *
	 * @param statusCode 状态码
	 * @param context 应用程序上下文
	 * @return 错误信息，未知状态码时为空字符串
	 */
	public static String getErrorMessage(int statusCode, Context context){
		String errorMsg = "";
		// Codes 0 and 6 give the same network failure text.
		if (statusCode == 0) {
			errorMsg = context.getResources().getString(R.string.network_fail);
		}else if (1 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_network_set);
		}else if (3 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_no_resource_download);
		} else if (4 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_download_false);
		} else if (5 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_network);
		} else if(6 == statusCode){
			errorMsg = context.getResources().getString(R.string.network_fail);
		}else if (8 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_download_not_update);
			
		} else if (10 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_update_data_false);
			
		} else if (11 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_check_update_data_false);
		}else if (12 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_not_need_upadate_data_false);
		}else if (13 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_send_data_false);
		}else if (14 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_download_is_downloading);
		}else if (15 == statusCode) {
			errorMsg = context.getResources().getString(R.string.alert_sys_card_failed);
		}else if(2 == statusCode){
			errorMsg = context.getResources().getString(R.string.alert_pwd_error);
			
		}
		
		// Codes with no branch, such as 7 or 9, return the initial empty value.
		return errorMsg;
	}
}
