/*
 * Runs the launch screen: it asks for storage and phone-state permissions, then initializes the
 * app and moves on. requestPermissions delivers one result per permission to onPermissionResult.
 * Once both results are in, two grants run app setup and proceedToNextScreen; any denial shows a
 * dialog offering a retry or the app settings. proceedToNextScreen opens the guide pages on first
 * launch. On later launches it waits two seconds, then opens login or the main screen depending on
 * the stored user. onDestroy cancels that pending move and dismisses the dialog.
 */
package com.calvivik.m.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.commons.buscomponent.permission.PermissionResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.utils.AppInitializer;

import java.util.HashMap;
import java.util.Map;

public class IndexActivity extends FragmentActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PermissionRequester permissionHelper;
    /**
     * Collects results keyed by permission name; a round is complete once it holds both entries.
     */
    private Map<String, PermissionResult> permissionMap;
    private EBTDialog dialog;
    private String appName;
    /** The returning user's delayed move on; removed when this screen is destroyed first. */
    private Runnable openNextScreen;

    @Override
    protected void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);

        // If this activity starts in a task that already holds other activities, it closes itself
        // without asking for permissions.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        appName = getResources().getString(R.string.app_name);

        requestPermissions();

    }


    private void requestPermissions() {
        // Lazy creation keeps the same map and requester across retries started from the dialog.
        if (permissionMap == null) {
            permissionMap = new HashMap<>();
        }

        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }

        permissionHelper.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(permissionResult -> onPermissionResult(permissionResult));
    }

    private void onPermissionResult(PermissionResult permissionResult) {
        permissionMap.put(permissionResult.name, permissionResult);
        // Waits until both permissions have reported; the first result alone only gets stored.
        if (permissionMap.size() == 2) {

            PermissionResult storage = permissionMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionResult location = permissionMap.get(Manifest.permission.READ_PHONE_STATE);
            if (storage.granted && location.granted) {
                AppInitializer.init(AppContext.getInstance());
                ApiManager.getInstance().setup();
                proceedToNextScreen();
                return;
            } else {
                // Cleared so the next request round counts to two again.
                permissionMap.clear();
                // If both are denied, the storage result is the one shown. The dialog offers a
                // retry unless the system will no longer prompt for that permission; in that case
                // it points to the settings screen.
                PermissionResult denied = storage.granted ? location : storage;
                showPermissionDialog(denied, !denied.neverAskAgain);
            }
        }
    }

    private void showPermissionDialog(PermissionResult permissionResult, boolean showRetry) {
        // The dialog is built once and reused; later calls change only its message and positive
        // button.
        if (dialog == null) {
            dialog = new EBTDialog();
            dialog.setCancelable(false);
            dialog.setMessage("我们需要这些权限，为你提供服务；否则，你将无法使用" + appName);

            dialog.setNegativeButton("取消", view -> onCancelClicked(view));
        }

        if (permissionResult != null && permissionResult.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog.setMessage("我们需要获取存储空间权限，为你存储个人信息；否则，你将无法使用" + appName);
        }
        if (permissionResult != null && permissionResult.name.equals(Manifest.permission.READ_PHONE_STATE)) {
            dialog.setMessage("我们需要获取设备信息，为你进行设备识别；否则，你将无法使用" + appName);
        }
        if (showRetry) {
            dialog.setPositiveButton("确定", view -> onRetryClicked(view));
        } else {
            dialog.setPositiveButton("去设置", view -> onSettingsClicked(view));
        }

        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
        finish();
    }

    /**
     * The settings screen for this package opens in a new task, because this activity finishes
     * first.
     */
    private void onSettingsClicked(View view) {
        dialog.dismiss();
        finish();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void onRetryClicked(View view) {
        dialog.dismiss();
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed move if the screen is destroyed within the two seconds, so no screen
        // is started after this one is gone.
        getWindow().getDecorView().removeCallbacks(openNextScreen);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void proceedToNextScreen() {

        prefs = getSharedPreferences("phone", MODE_PRIVATE);
        // The "firststart" flag defaults to true, so a fresh install takes the first branch; it is
        // written false at once so later launches skip the guide.
        boolean newusr = prefs.getBoolean("firststart", true);
        if (newusr) {
            editor = prefs.edit();
            editor.putBoolean("firststart", false);
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), IndexViewPagerActivity.class);
            startActivity(intent);
            finish();
        } else {
            openNextScreen = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    UserInfo user = AppContext.getCurrentUser();
                    // A user counts as signed in only with a non-empty access token, a non-zero id
                    // and a registered company; otherwise the stored session is cleared and login
                    // opens.
                    if (TextUtils.isEmpty(user.getAccessToken())
                            || user.getUserId() == 0
                            || !user.isRegisterCompany()) {
                        AppContext.clearSession(IndexActivity.this);
                        intent.setClass(getApplicationContext(), LoginActivity.class);
                    } else {
                        intent.setClass(getApplicationContext(), MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }
            };
            // Posted on the decor view with a 2000 ms delay, so onDestroy can remove it from the
            // same view.
            getWindow().getDecorView().postDelayed(openNextScreen, 2000);
        }
    }
}
