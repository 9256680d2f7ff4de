/*
 * Tests LoginActivity against the Backend accounts, which are reset before each test and hold one
 * agent, agent1, authenticated for a company. Logins are driven by setting text and clicking, then
 * the result is polled with waitFor, which runs the main looper between short sleeps because
 * replies may arrive off the main thread. The assertions cover where the login goes next, what
 * UserInfoStore keeps, the user's card, the agent summary built by the v1 services, the JPush
 * alias log and the SMS-code login.
 */
package com.calvivik.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.m.utils.android.UserInfoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Password and SMS-code login against the backend stand-in, and what a login keeps: the card, the v1 services' agent, the push alias. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Accounts accounts;
    private Account agent;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Backend.reset drops state left by earlier tests, so each test starts with only the
        // accounts created here.
        Backend.reset();
        accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent1", "13800000001", "secret1");
        // authenticate makes agent1 a company agent, so a good password leads to MainActivity
        // rather than to the authentication screen.
        accounts.authenticate(agent, 7, "测试保险公司");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The next started activity is peeked rather than taken, so a test can still take it
     * afterwards; the wait is bounded by waitFor's limit.
     */
    private String started() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about five seconds in all, idling the main looper
     * each round so that posted callbacks run; if the condition never held, the final assert fails
     * with timed out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void goodPasswordKeepsTheSessionAndOpensMain() throws Exception {
        login("agent1", "secret1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved user holds the account's id and the access token the server issued.
        assertEquals(agent.userId, UserInfoStore.loadUserInfo().getUserId());
        assertEquals(agent.accessToken, UserInfoStore.loadUserInfo().getAccessToken());
    }

    @Test
    public void wrongPasswordIsReportedAndAnUnauthenticatedAgentOnlyReachesTheAuthentication() throws Exception {
        login("agent1", "nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing and saves no user, which loadUserInfo shows as id 0.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, UserInfoStore.loadUserInfo().getUserId());

        // agent2 is never authenticated, so its login reaches only AuthenticationActivity and sets
        // no push alias, which leaves no setAlis log.
        accounts.create("agent2", "13800000002", "secret2");
        login("agent2", "secret2");
        assertEquals(AuthenticationActivity.class.getName(), started());
        assertTrue(ShadowLog.getLogsForTag("setAlis").isEmpty());
    }

    @Test
    public void theCardIsHeldFromTheLoginOnAndKeptWhenTheHomeTabReloadsTheAgent() throws Exception {
        agent.realName = "王经理";
        login("agent1", "secret1");
        // The card arrives with the login reply.
        waitFor(() -> AppContext.getCurrentUser().getCardInfo() != null);
        agent.phone = "13800000009";   // the home tab's answer (user/isValidate, no card) differs from the login's
        Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> "13800000009".equals(AppContext.getCurrentUser().getPhone()));
        // The profile screen still shows the real name from the login's card, even though the home
        // tab reloaded the user without a card.
        MineInfoActivity profile = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("王经理", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void theV1ServicesSendTheSignedInAgent() throws Exception {
        login("agent1", "secret1");
        // started() is called only to wait until the login has finished and saved the user.
        started();
        // The summary is built from the signed-in user: its id and the account name agent1.
        assertEquals("{\"AgentID\":" + agent.userId + ",\"AgentName\":\"agent1\"}",
                new ProposalPushServiceImp(activity).buildAgentSummaryJson());
    }

    @Test
    public void anAuthenticatedAgentsLoginSetsItsPushAlias() throws Exception {
        login("agent1", "secret1");
        started();
        // The alias is the user id, logged under the tag setAlis.
        assertEquals("设置JPush别名成功！当前别名为： " + agent.userId, ShadowLog.getLogsForTag("setAlis").get(0).msg);
    }

    @Test
    public void fastLoginTakesOnlyTheSmsCodeThatTheServerSent() throws Exception {
        // The mode switch hides the password field and turns the login into an SMS-code login.
        click(R.id.login_mode_switch);
        assertEquals(View.GONE, activity.findViewById(R.id.login_password_container).getVisibility());
        ((EditText) activity.findViewById(R.id.login_account)).setText(agent.phone);
        click(R.id.login_button);
        // Logging in before a code has been requested is refused on the device.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        click(R.id.login_send_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = accounts.lastCode(agent.phone);
        EditText codeEdit = (EditText) activity.findViewById(R.id.login_code);
        // The wrong code always differs from the sent one: 000000, or 111111 when the real code is
        // 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        click(R.id.login_button);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        // The right code then signs in, opens MainActivity and saves the agent's id.
        codeEdit.setText(code);
        click(R.id.login_button);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(agent.userId, UserInfoStore.loadUserInfo().getUserId());
    }
}
