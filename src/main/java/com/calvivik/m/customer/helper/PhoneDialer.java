/*
 * Opens the system dialer for a number after asking for call-related permissions. callPhone wraps
 * the number in a tel: URI. dialUri requests the permissions through PermissionRequester, and when
 * the RxJava result arrives, startDialIntent either launches the dialer or shows a toast asking
 * the user to grant them.
 */
package com.calvivik.m.customer.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.commons.helper.ToastUtils;

import io.reactivex.functions.Consumer;

public class PhoneDialer {


	public static void callPhone(Activity activity, String number) {
		dialUri(activity, Uri.parse("tel:" + number));
	}

	public static void dialUri(Activity activity, Uri telUri) {

		PermissionRequester requester = new PermissionRequester(activity);
		requester.request(Manifest.permission.CALL_PHONE,
				Manifest.permission.PROCESS_OUTGOING_CALLS,
				Manifest.permission.READ_CALL_LOG)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean granted) throws Exception {
						startDialIntent(telUri, activity, granted);
					}
				});

	}

	private static void startDialIntent(Uri telUri, Activity activity, Boolean granted) {
		// ACTION_DIAL only shows the number in the dialer; the user still places the call.
		if(granted){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(telUri);
			activity.startActivity(intent);
		}else{
			ToastUtils.showToast(activity,"请允许相关权限，才能拨打电话并生成更准确的客户报告");
		}
	}
}
