package com.calvivik.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.m.R;
import com.calvivik.m.utils.android.UserInfoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Password login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Account agent;
    private LoginActivity activity;

    @Before
    public void setUp() {
        Backend.reset();
        Accounts accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent1", "13800000001", "secret1");
        accounts.authenticate(agent, 7, "测试保险公司");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void goodPasswordKeepsTheSessionAndOpensMain() throws Exception {
        login("agent1", "secret1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(agent.userId, UserInfoStore.loadUserInfo().getUserId());
        assertEquals(agent.accessToken, UserInfoStore.loadUserInfo().getAccessToken());
    }

    @Test
    public void wrongPasswordIsReportedAndNothingOpens() throws Exception {
        login("agent1", "nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, UserInfoStore.loadUserInfo().getUserId());
    }
}
