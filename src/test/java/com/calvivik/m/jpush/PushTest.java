/*
 * Sends JPush-style broadcasts through the app's receiver and checks what follows. An
 * authentication-status push with status 0 signs the agent out to the login screen, and one with
 * status 1 keeps the session and posts a notice that opens the main screen. An opened notification
 * for a message shows its page and marks it read on the server. The push() helper idles the main
 * looper after each broadcast, and started() drains the screen starts that Robolectric recorded on
 * the application.
 */
package com.calvivik.m.jpush;

import static com.calvivik.m.homepage.SignedInAgent.signIn;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvivik.backend.Account;
import com.calvivik.backend.Backend;
import com.calvivik.backend.HomeApi;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes through MyReceiver: the company authentication notice (a lapse signs the agent out) and opening a message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLapsedAuthenticationSignsTheAgentOutToTheLogin() {
        signIn(true);
        // status(0) is the lapsed value. The login screen must start and the session must end, and
        // the sign-out is awaited because it runs on a later looper turn.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", status(0));
        assertTrue(started(LoginActivity.class) != null);
        waitFor(() -> !AppContext.getCurrentUser().isLogined());
        assertFalse(AppContext.getCurrentUser().isLogined());
        // The notice is the first notification posted, so this test expects the lapse notice to be
        // the only one or the earliest.
        assertEquals("您的认证已失效，如有疑问，请联系业管老师", notice().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aConfirmedAuthenticationKeepsTheSessionAndItsNoticeOpensTheApp() throws Exception {
        signIn(true);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", status(1));
        assertTrue(AppContext.getCurrentUser().isLogined());
        Notification notice = notice();
        assertEquals("您已成功认证公司模式,点击查看", notice.extras.getString(Notification.EXTRA_TEXT));

        // Sending the notice's PendingIntent records the start on the application, where started()
        // looks for it.
        notice.contentIntent.send();
        Intent main = started(MainActivity.class);
        // The main screen opens with CLEAR_TASK set, so it replaces whatever was on the task.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void anOpenedMessageShowsItsPageAndIsMarkedRead() {
        Account agent = signIn(true);
        // The server gives the message id that the opened-notification payload must carry for the
        // read mark to reach that message.
        int id = Backend.state(HomeApi.class).message(agent, HomeApi.PROPOSAL, "计划书提醒", "张三查看了您的计划书", Backend.url() + "/trace/2");

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA",
                "{\"messageId\":" + id + ",\"title\":\"计划书提醒\",\"url\":\"" + Backend.url() + "/trace/2\",\"jumpMode\":2}");
        assertEquals(Backend.url() + "/trace/2", started(WebBaseActivity.class).getStringExtra("web_type_link"));
        // The read mark is sent after the web screen opens, so the unread count is polled until it
        // drops.
        waitFor(() -> unreadProposals() == 0);
        assertEquals(0, unreadProposals());
    }

    private Notification notice() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    private static String status(int status) {
        return "{\"agentId\":\"1\",\"topic\":\"ChangeAgentValidateStatus\",\"action\":\"\",\"dataJson\":{\"status\":" + status + "}}";
    }

    /**
     * The category is the package name, which the receiver's filter needs in order to match the
     * broadcast.
     */
    private void push(String action, String key, String json) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(key, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next start of that screen, waiting for it (starts of other screens are skipped). */
    private Intent started(Class<?> screen) {
        // A one-element array holds the match, because the lambda cannot assign a local. Each poll
        // consumes recorded starts until one matches, so starts of other screens are thrown away
        // and a later call cannot see them.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(intent.getComponent().getClassName()) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int unreadProposals() {
        // The type list is indexed by PROPOSAL - 1, so this relies on the server listing message
        // types in type order starting at 1.
        return ApiManager.getApi().getMsgCenterList().blockingFirst().getData().get(HomeApi.PROPOSAL - 1).getUnReadCount();
    }
}
