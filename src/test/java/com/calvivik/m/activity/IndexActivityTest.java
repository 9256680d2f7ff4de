/*
 * Tests the start screen, IndexActivity, under Robolectric, with backend state reset before each
 * test. Each test stores the permissions, the firststart flag in the "phone" preferences and
 * possibly a saved session, builds the activity, then advances the main looper three seconds so
 * the delayed routing runs and the started intent can be read. Permission denials are answered by
 * hand through deny, which returns the dialog shown next.
 */
package com.calvivik.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.app.commons.AppResources;
import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.presenter.LoginPresenter;
import com.calvivik.m.utils.android.UserInfoStore;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The start: the permission gate, the first-start guide, and routing by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private Context app;

    /**
     * Clears backend accounts and data so that no test sees another's state.
     */
    @Before
    public void setUp() {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Granting both permissions lets the gate pass without a request dialog.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private String started(IndexActivity activity) {
        // Three seconds of looper time let the delayed routing fire; with nothing started, the
        // following getComponent call throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartWithPermissionsOpensTheGuideOnce() {
        grant();
        // a launch into the running task only closes itself
        ActivityController<IndexActivity> intoTask = Robolectric.buildActivity(IndexActivity.class);
        // Not being the task root has to be set before setup, since the check runs while the
        // activity is created.
        shadowOf(intoTask.get()).setIsTaskRoot(false);
        assertTrue(intoTask.setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(intoTask.get()).getNextStartedActivity());

        IndexActivity first = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(IndexViewPagerActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());
        // Showing the guide clears firststart, so the second launch goes to the login screen.
        assertFalse(app.getSharedPreferences("phone", 0).getBoolean("firststart", true));

        IndexActivity second = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(second));
    }

    /** Answers the permission request: storage denied, phone state granted; returns the dialog then shown. */
    private static DialogFragment deny(IndexActivity activity) {
        // The permission request shows up as an activity started for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The results are given in the order of the requested names, and the array assumes storage
        // comes first and phone state second.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        // The dialog is shown from the result callback, so the looper must run before looking it
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IndexActivity");
    }

    @Test
    public void aDenialAsksAgainOrOnceTheSystemNoLongerAsksSendsToTheSettings() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        DialogFragment dialog = deny(activity);
        String texts = texts(dialog.getView());
        // texts ends each TextView's text with "|", so "确定|" checks the whole text of a button,
        // not just part of one.
        assertTrue(texts, texts.contains("我们需要获取存储空间权限") && texts.contains("确定|") && texts.contains("取消"));
        dialog.getView().findViewById(AppResources.Ids.btn2).performClick();
        // While the system may still explain the permission, btn2 requests it again.
        assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());

        // denied with "don't ask again": only the settings can grant it
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        dialog = deny(activity);
        assertTrue(texts(dialog.getView()).contains("去设置"));
        dialog.getView().findViewById(AppResources.Ids.btn2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // firststart stays true because the guide was never reached.
        assertTrue(app.getSharedPreferences("phone", 0).getBoolean("firststart", true));
    }

    @Test
    public void storedSessionOpensMainOnlyWithTheCompanyAuthentication() {
        grant();
        app.getSharedPreferences("phone", 0).edit().putBoolean("firststart", false).commit();
        Accounts accounts = Backend.state(Accounts.class);
        Account agent = accounts.create("agent1", "13800000001", "secret1");
        accounts.login(agent);
        // A session for an agent with no company authentication is stored first.
        LoginPresenter.saveUserInfo(app, new Gson().fromJson(agent.toUserInfo(), UserInfo.class));
        assertEquals(LoginActivity.class.getName(), started(Robolectric.buildActivity(IndexActivity.class).setup().get()));
        // Such a session goes to the login screen and the stored user is cleared to userId 0.
        assertEquals(0, UserInfoStore.loadUserInfo().getUserId());

        // Once the agent is authenticated with a company and the session is stored again, startup
        // goes straight to the main screen.
        accounts.authenticate(agent, 7, "测试保险公司");
        accounts.login(agent);
        LoginPresenter.saveUserInfo(app, new Gson().fromJson(agent.toUserInfo(), UserInfo.class));
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(IndexActivity.class).setup().get()));
    }

    @Test
    public void backDuringTheWaitOpensNoOtherScreen() {
        grant();
        app.getSharedPreferences("phone", 0).edit().putBoolean("firststart", false).commit();
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        // Back is pressed during the delay, and the activity is destroyed before the delay runs
        // out.
        index.get().onBackPressed();
        index.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(index.get()).getNextStartedActivity());
    }

    /**
     * Concatenates every TextView's text in depth-first order, each followed by "|"; any other
     * leaf view adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
