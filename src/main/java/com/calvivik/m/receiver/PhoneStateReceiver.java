/*
 * Ties a finished outgoing call, placed after the app stored a customer id under "calling_flag",
 * to a call-log entry and posts it as a phone event. The outgoing-call broadcast turns that flag
 * into "calling_info" as id=timestamp. Phone-state broadcasts then mark off-hook and, on idle,
 * open the note screen for the customer. After a delay, the code reads the matching call-log row
 * and sends it through EBTAPI.createPhoneEvent. The two static flags carry state between these
 * broadcasts.
 */
package com.calvivik.m.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.utils.PrefUtils;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.PhoneEventAddParam;
import com.calvivik.m.utils.DateUtils3;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * These are static so they survive between broadcasts, which can reach separate receiver
     * objects. Both must be true on idle before anything is reported.
     */
    private static boolean outgoingCall = false;
    private static boolean callAnswered = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {

            String call_flag = PrefUtils.getStringOrEmpty(context, "calling_flag");

            // An outgoing call placed without a stored flag is ignored, so it is never reported.
            if (!TextUtils.isEmpty(call_flag)) {
                outgoingCall = true;
                // Stores the customer id together with the dial time in milliseconds, for example
                // "abc=1700000000000". The flag is cleared so the next call needs a new one.
                PrefUtils.putString(context, "calling_info", call_flag + "=" + System.currentTimeMillis());
                PrefUtils.putString(context, "calling_flag", "");
            }
        } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Off hook
            if (telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                callAnswered = true;
            }
            // Call ended
            if (telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE && outgoingCall && callAnswered) {
                callAnswered = false;
                outgoingCall = false;
                // This extra may be null for an outgoing call. loadCallLogParam then replaces it
                // with the number found in the call log.
                String phoneNo = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                EBTAPI ebtapi = ApiManager.getEbtApiService();
                String callingInfo = PrefUtils.getStringOrEmpty(AppContext.getInstance2(), "calling_info");
                if (!TextUtils.isEmpty(callingInfo)) {
                    String[] ids = callingInfo.split("=");//0=customer uuid, 1=时间戳
                    PrefUtils.putString(AppContext.getInstance2(), "calling_info", "");
                    String customerUuid = ids[0];
                    if (!TextUtils.isEmpty(customerUuid)) {
                        // With no network the method returns here, so neither the note screen nor
                        // the upload happens, and calling_info has already been cleared.
                        if (!NetworkUtils.isNetworkConnected(AppContext.getInstance2())) {
                            ToastMessages.showToast(AppContext.getInstance2().getString(R.string.network_fail));
                            return;
                        }
                        Intent noteIntent = new Intent(AppContext.getInstance2(), ActivityCustomerNote.class);
                        noteIntent.putExtra("customerUuid", customerUuid);
                        noteIntent.putExtra("NOTE_MODE", "mode_add");
                        noteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getInstance2().startActivity(noteIntent);
                    }
                    // The 1.5 s delay makes the call-log query run after the idle broadcast, when
                    // the finished call can already be logged. The query and the request run off
                    // the main thread, and only the result is delivered on the main thread.
                    Observable.just(ids)
                            .delay(1500L, TimeUnit.MILLISECONDS)
                            .map(param -> createPhoneEventParam(phoneNo, param))
                            .flatMap((Function) ((Function<PhoneEventAddParam, ObservableSource>) param -> createPhoneEventRequest(ebtapi, ids, param)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Response>) response -> handleResponse(response), (Consumer<Throwable>) e -> handleError(e));
                }
            }
        }
    }

    private PhoneEventAddParam createPhoneEventParam(String phoneNo, String[] ids) {
        return loadCallLogParam(ids, phoneNo);
    }

    private static ObservableSource createPhoneEventRequest(EBTAPI ebtapi, String[] ids, PhoneEventAddParam param) {
        return ebtapi.createPhoneEvent(ids[0], param);
    }

    /**
     * The response body is logged as text. Any failure while reading it is only logged.
     */
    private static void handleResponse(Response response) {
        try {
            LogUtils.i(((ResponseBody) response.body()).string());
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    private static void handleError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Builds the event from the outgoing call-log row that has a nonzero duration and was dialled
     * within 2 s of the stored time. With no match, only phoneNo is set.
     */
    private PhoneEventAddParam loadCallLogParam(String[] ids, String phoneNo) {
        String strType;
        PhoneEventAddParam phoneEventAddParam = new PhoneEventAddParam();
        phoneEventAddParam.phoneNo = phoneNo;
        ContentResolver cr = AppContext.getInstance2().getContentResolver();
        // Parses the timestamp saved at dial time. A clickTime of 10000 gives the window 8000 to
        // 12000.
        long clickTime = Long.valueOf(ids[1]);
        String where = " ( " + CallLog.Calls.DATE + " BETWEEN " + (clickTime - 2000) + " AND " + (clickTime + 2000) + ") AND "
                + CallLog.Calls.TYPE + " =  " + CallLog.Calls.OUTGOING_TYPE + " AND " + CallLog.Calls.DURATION + " >0 ";
        // Columns: name, number, type, date, duration
        Cursor cur = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, where, null, CallLog.Calls.DEFAULT_SORT_ORDER);

        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();

            // Column 1 is NUMBER, so this holds the dialled number despite its name. Only the
            // first row in default sort order is used.
            strType = cur.getString(1);
            if (!strType.equals(phoneNo)) {
                phoneEventAddParam.phoneNo = strType;
            }
            String callDurationStr = cur.getString(4);
            // Column 4 is DURATION, which DateUtils3.toTalkTime converts to the event's talkTime.
            phoneEventAddParam.talkTime = DateUtils3.toTalkTime(callDurationStr);

        }
        if (cur != null) {
            cur.close();
        }
        return phoneEventAddParam;
    }
}
