/*
 * Base AppCompat activity for older screens: it keeps the activity as a context in two fields,
 * shows one progress dialog at a time, and shows toasts. It also reads text and string resources,
 * opens other activities and forwards activity results to one optional listener.
 * showProgressDialog and dismissProgressDialog are aliases of showProgress and dismissProgress,
 * which share the single dialog field, and onDestroy dismisses that dialog.
 */
package com.calvivik.m.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Base of the older screens: a progress dialog, toasts and small helpers.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
    }

    public void initViews() {
    }

    public void initData() {
    }

    public Context getContext() {
        return this;
    }

    public void showProgress(String title, String message) {
        // Any dialog already shown is dismissed first. Because the new one is not cancelable, only
        // dismissProgress closes it.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared whether or not a dialog was showing.
        progressDialog = null;
    }

    public void showProgressDialog(String title, String message) {
        showProgress(title, message);
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void openActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public String getTextString(EditText editText) {
        // The text is not trimmed, unlike getTrimmedText, so surrounding spaces are kept.
        return editText.getText().toString();
    }

    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getStringResource(int resId) {
        return getString(resId);
    }

    public String getStr(int resId) {
        return getString(resId);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Only one listener is held: a later setActivityResultListener replaces the earlier one, and
     * null stops forwarding.
     */
    private android.preference.PreferenceManager.OnActivityResultListener activityResultListener;

    /** 页面结果转交给它（如 PhotoCaptureUtil 拍照、裁剪） */
    public void setActivityResultListener(android.preference.PreferenceManager.OnActivityResultListener listener) {
        activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            // This runs after the superclass has handled the result, and the listener's boolean
            // return value is not used.
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
