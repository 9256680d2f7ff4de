/*
 * Base activity for screens built on the widget-base activity: it keeps the activity as a context
 * and calls the init() hook after creation. It also offers toasts, string lookups, one progress
 * dialog, navigation to other screens and keyboard hiding. The show and dismiss methods share a
 * single dialog field, and onDestroy closes that dialog so none outlives the activity. Code that
 * holds the activity as a LifecycleProvider gets its lifecycle transformer from here.
 */
package com.calvivik.m.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;

/**
 * Base of the app's screens: init() runs once the subclass's onCreate has set the content;
 * toasts, a progress dialog and small helpers.
 */
public class AppBaseActivity extends BaseWidgetActivity implements LifecycleProvider {

    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and any state restore, so a subclass's init() can rely
        // on the views its onCreate set.
        init();
    }

    protected void init() {
    }

    protected void initViews() {
    }

    public Context getContext() {
        return this;
    }

    public String getStr(int resId) {
        return getString(resId);
    }

    public String getStr(EditText editText) {
        // The text is trimmed, so input made only of spaces yields an empty string.
        return editText.getText().toString().trim();
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String title, String message) {
        // Dismissing first keeps at most one dialog on screen. The new dialog is indeterminate and
        // not cancelable, so it stays until dismissProgressDialog runs.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later call starts from
        // null.
        progressDialog = null;
    }

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    public void gotoActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Hides the soft keyboard. */
    public void closeInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return bindToLifecycle();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super, so its window is gone before the activity is
        // destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }
}
