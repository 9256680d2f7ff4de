package com.calvivik.m.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.m.AppContext;
import com.calvivik.m.Screens;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.presenter.LoginPresenter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The account screens' tests: the backend stand-in with one signed-in agent whose company
 * authentication the stand-in's own test call made; helpers to drive the screens.
 */
public abstract class AccountScreens extends Screens {
    protected Accounts accounts;
    protected Account agent;

    @Before
    public void signIn() {
        // Every test starts from an empty backend with agent01 signed in.
        Backend.reset();
        accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent01", "13800000001", "secret01");
        accounts.authenticate(agent, 7, "测试保险公司");
        signInAs(agent);
    }

    /** The account signs in at the stand-in and the app keeps its session, as LoginPresenter does (with the card of an authenticated agent). */
    protected void signInAs(Account a) {
        accounts.login(a);
        LoginPresenter.saveUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(a.toUserInfo().toString(), UserInfo.class));
        // Waits for the card only when the account is authenticated; otherwise the wait ends at
        // once.
        waitFor(() -> !a.isAuthenticated() || AppContext.getCurrentUser().getCardInfo() != null);
    }

    /** Ends the shared 60-second SMS countdown that a screen may have started. */
    @After
    public void endCountdown() {
        // 61 s, one more than the countdown, so its last tick and its end both run before the next
        // test.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that the activity started, opened as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Times out when the screen starts nothing; otherwise the started class must be cls.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class name is the message, so a failure shows which screen was started instead.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return open(cls, next);
    }

    /** The local database, as the start screen makes it. */
    protected static void localDatabase() {
        com.calvivik.m.dbversion.DbVersionLoader.init(RuntimeEnvironment.getApplication());
        try {
            new com.calvivik.m.data.DataBaseUpdate(RuntimeEnvironment.getApplication()).updateEbtDataBase();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the last host() call is kept, and closeHost destroys that one.
     */
    private org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> host;

    /** The fragment shown in a plain activity, as a screen would host it (closed after the test). */
    protected <F extends android.support.v4.app.Fragment> F host(F fragment) {
        host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
        // commitNow, so the fragment's views exist when host returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @After
    public void closeHost() {
        if (host != null) {
            host.destroy();
        }
    }

    protected static void type(Activity a, int id, String text) {
        EditText field = (EditText) a.findViewById(id);
        // Focus is set both in the view and in the shadow, so the screen sees this field as
        // focused while the text is entered.
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }
}
