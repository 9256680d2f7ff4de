/*
 * Shows toasts through a set of aliases that all end in a short Toast, except showErrorToast,
 * which uses the long duration. The forms without a context use AppContext.getInstance(), so they
 * can run where no Activity is at hand.
 */
package com.calvivik.m.commons.helper;

import android.content.Context;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;

/**
 * Toast 提示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /** 用应用的 Context 提示 */
    public static void showToast(String msg) {
        show(AppContext.getInstance(), msg);
    }

    /** show 为 false 时不提示 */
    public static void showInfoToast(boolean show, String msg) {
        if (show) {
            showToast(msg);
        }
    }

    public static void showErrorToast(boolean show, String msg) {
        if (show) {
            Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /** 请求结果里的错误信息；没有结果（如网络出错）时提示请求失败 */
    public static void toastResultError(BaseDataResult<?> result) {
        // Each link is checked, so a null result, a result without an error, or an error without a
        // message all fall back to the generic text.
        if (result != null && result.getError() != null && result.getError().getMessage() != null) {
            showToast(result.getError().getMessage());
        } else {
            showToast("请求失败，请稍后重试");
        }
    }
}
