/*
 * Groups small UI helpers, most of which forward to UiUtils or AnimationHelper. The only shared
 * state is lastClickTime, which the click check and its two aliases read and write under the class
 * lock. keepDialogOpen and closeDialog work as a pair by flipping the private mShowing field of
 * Dialog through reflection.
 */
package com.calvivik.m.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

/**
 * 界面辅助：提示、对话框、防重复点击、尺寸换算、软键盘、翻页。
 */
public class UIHelper {

    /** 两次点击间隔小于此值（毫秒）视为重复点击 */
    private static final long DOUBLE_CLICK_INTERVAL = 800;
    /**
     * Millisecond time of the previous check; it starts at 0, so the first call sees a huge
     * interval and returns false.
     */
    private static long lastClickTime;

    /** 列表项点击 */
    public interface CustomNoDoubleOnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // Every call moves the timestamp, fast or not. Calls at 1000, 1500 and 2400 ms return
        // false, then true (500 < 800), then false (900). A negative interval, as after the clock
        // is set back, returns false.
        lastClickTime = now;
        return interval >= 0 && interval < DOUBLE_CLICK_INTERVAL;
    }

    /**
     * Shares the one timestamp with isFastDoubleClick, so mixing these names still counts as the
     * same clicks.
     */
    public static boolean isDoubleClick() {
        return isFastDoubleClick();
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static void showToast(Context context, CharSequence message) {
        showToast(context, message, true);
    }

    public static void showToast(Context context, CharSequence message, boolean isShort) {
        UiUtils.showToast(context, message, isShort);
    }

    /** context 为 null 时不提示 */
    public static void showToastIfContext(Context context, CharSequence message) {
        UiUtils.showToastSafe(context, message);
    }

    /** 见 UiUtils.getErrorMessage */
    public static String getAlertMessage(int statusCode, Context context) {
        return UiUtils.getErrorMessage(statusCode, context);
    }

    /** 只有一个“确定”按钮的提示框 */
    public static AlertDialog showOneButtonDialog(Context context, String message) {
        // The button has no listener, yet pressing it still closes the dialog; show() both creates
        // and displays the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static int dpToPx(Context context, float dp) {
        return UiUtils.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return UiUtils.dip2px(context, dp);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide from.
        if (view != null) {
            hideKeyboard(view);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setFullScreen(Activity activity) {
        // Mask and value are both FLAG_FULLSCREEN, so only that bit is set.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the browser activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 点击按钮后对话框不关闭（输入有误时）：让 Dialog 以为自己未显示。
     */
    public static void keepDialogOpen(DialogInterface dialog) {
        // With mShowing false, the dismiss that follows a button click returns early, so the
        // dialog stays up.
        setShowing(dialog, false);
    }

    /** 与 keepDialogOpen 配对：恢复后关闭 */
    public static void closeDialog(DialogInterface dialog) {
        // mShowing must be true again before dismiss, or dismiss would return early and the dialog
        // would remain on screen.
        setShowing(dialog, true);
        dialog.dismiss();
    }

    private static void setShowing(DialogInterface dialog, boolean showing) {
        try {
            // Any failure, such as a dialog that is not an android.app.Dialog, is only printed,
            // and the dialog keeps its normal dismiss behaviour.
            Field field = android.app.Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 选中状态同步到条目和其中的文字 */
    public static void setSelectedStyle(boolean selected, View view, TextView[] textViews) {
        // The container uses the activated state and the texts use the selected state; null
        // entries are skipped, but the array itself must not be null.
        view.setActivated(selected);
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setSelected(selected);
            }
        }
    }

    /** 以动画切到 flipper 的第 index 页（见 AnimationHelper） */
    public static void showFlipperChild(Context context, ViewFlipper flipper, int animation, int index) {
        AnimationHelper.showChildWithAnimation(context, flipper, index);
    }

    public static void showNextPage(Context context, ViewFlipper flipper) {
        AnimationHelper.flipTo(context, flipper, AnimationHelper.FLIP_NEXT_RIGHT);
    }

    public static void showPreviousPage(Context context, ViewFlipper flipper) {
        AnimationHelper.flipTo(context, flipper, AnimationHelper.FLIP_PREVIOUS_RIGHT);
    }
}
