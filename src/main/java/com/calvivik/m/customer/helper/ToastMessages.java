/*
 * Shows short or long toasts and resolves error text for verification-code, binding-check and
 * bind-info requests. Each error helper uses the server's error message from the BaseDataResult
 * when the result, its error and the message are all present and non-empty; otherwise it uses a
 * fixed string resource. The show variants toast that text, while getSendCodeErrorMessage only
 * returns it.
 */
package com.calvivik.m.customer.helper;

import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;

/**
 * Toasts use the application context from AppContext.getContext(), so they can be shown without an
 * Activity.
 */
public class ToastMessages {
    public static void showToast(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toasts only when shouldToast is true, so callers can pass a flag instead of branching.
     */
    public static void showToastIf(boolean shouldToast, String message) {
        if (shouldToast) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showSendCodeError(BaseDataResult<ValidateCodeSendResponse> result) {
        // Example: a null result, a result without an error, or an error with an empty message all
        // show get_vcode_failed.
        if (result == null || result.getError() == null || TextUtils.isEmpty(result.getError().message)) {
            showToast(AppContext.getContext().getString(R.string.get_vcode_failed));
        } else {
            showToast(result.getError().message);
        }
    }

    public static void showCheckCodeError(BaseDataResult<ValidateCodeCheckResponse> result) {
        if (result == null || result.getError() == null || TextUtils.isEmpty(result.getError().message)) {
            showToast(AppContext.getContext().getString(R.string.code_validate_failed));
        } else {
            showToast(result.getError().message);
        }
    }

    public static String getSendCodeErrorMessage(BaseDataResult<ValidateCodeSendResponse> result) {
        if (result == null || result.getError() == null || TextUtils.isEmpty(result.getError().message)) {
            return AppContext.getContext().getString(R.string.get_vcode_failed);
        } else {
            return result.getError().message;
        }
    }

    public static void showBoundCheckError(BaseDataResult<AccountResponse> result) {
        if (result == null || result.getError() == null || TextUtils.isEmpty(result.getError().message)) {
            showToast(AppContext.getContext().getString(R.string.check_if_bound_error));
        } else {
            showToast(result.getError().message);
        }
    }

    public static void showBindInfoError(BaseDataResult<UserInfo> result) {
        if (result == null || result.getError() == null || TextUtils.isEmpty(result.getError().message)) {
            showToast(AppContext.getContext().getString(R.string.get_user_bind_info_failed));
        } else {
            showToast(result.getError().message);
        }
    }

    /**
     * Returns the success text for sending a verification code without showing it.
     */
    public static String getSendSuccessMessage() {
        return AppContext.getContext().getString(R.string.send_verification_code_successful);
    }

    /**
     * The body is empty: the message is neither shown nor stored.
     */
    public static void ignoreMessage(String message) {

    }

    /**
     * The body is empty: neither the flag nor the message is used.
     */
    public static void ignoreFlagged(boolean shouldToast, String message) {

    }

    /**
     * The body is empty: the notice is neither shown nor stored.
     */
    public static void ignoreNotice(String notice) {

    }
}
