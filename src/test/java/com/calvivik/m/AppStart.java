/*
 * Walks the app from a first start to a second one under Robolectric and prints what each screen
 * shows instead of asserting. The backend first gets an agent with an authenticated company and
 * one product. Then index, guide, login and main are each built from the intent the screen before
 * it started. The main looper only runs tasks when idle or waitFor drive it, so every step idles
 * before it reads a screen.
 */
package com.calvivik.m;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a user would (README: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false)
 * against the backend stand-in, and prints what each screen shows: the guide on the first start,
 * the login, a login with an account the backend holds, the main screen with its four tabs, and a
 * second start that goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.reset();
        Accounts accounts = Backend.state(Accounts.class);
        Account agent = accounts.create("agent1", "13800000001", "secret1");
        accounts.authenticate(agent, 7, "测试保险公司");
        Backend.state(ProposalsApi.class).addProduct(101, "安康终身寿险", 7, 3, "安康人寿");   // the home tab's product list
        System.out.println("backend at " + Backend.url() + ", account agent1 / secret1 (company authenticated)");
        // Granted before the first activity is built, matching the "permissions granted" label
        // printed for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        show("IndexActivity (permissions granted, first start)", index);

        Activity guide = next(index);
        show("guide", guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps to the guide's last page; idle(0) runs the tasks that are due now without moving
        // the clock, so the page change settles before the button is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(0);
        show("guide, last page", guide);
        guide.findViewById(R.id.button).performClick();

        Activity login = next(guide);
        show("login", login);
        ((EditText) login.findViewById(R.id.login_account)).setText("agent1");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("login with a wrong password: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // peek leaves the intent queued, so next(login) can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        System.out.println("login as agent1: signed in as user " + AppContext.getCurrentUser().getUserId()
                + ", company " + AppContext.getCurrentUser().getCompanyInfo().getCompanyName());

        FragmentActivity main = (FragmentActivity) next(login);
        // Moves the clock one second so the main screen's delayed work runs before its views are
        // printed.
        idle(1);
        show("main", main);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_bottom_tablayout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            // Every bottom-bar item except the plus is clicked so each tab's fragment gets
            // created; the plus opens an overlay and is handled below.
            if (item.getId() != R.id.bottom_bar_plus) {
                item.performClick();
                idle(1);
            }
        }
        main.findViewById(R.id.bottom_bar_plus).performClick();
        idle(1);
        System.out.println("  plus: the overlay is " + (main.findViewById(R.id.plus_union).getVisibility() == View.VISIBLE
                ? "shown (new customer, new proposal)" : "hidden"));
        main.findViewById(R.id.inner_plus_union).performClick();
        idle(1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("  tab opened: " + f.getTag() + " = " + f.getClass().getSimpleName()
                    + (f.isHidden() ? " (hidden)" : " (shown)"));
        }

        // A new IndexActivity in the same process after the login stored the session; three idle
        // seconds let its delayed work start the next activity.
        Activity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle(3);
        Intent intent = shadowOf(again).getNextStartedActivity();
        System.out.println("second start with the stored session opens " + intent.getComponent().getShortClassName());
    }

    /**
     * Builds, through setup, the activity that from started, passing it that same intent; from
     * must have started one.
     */
    private static Activity next(Activity from) {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("-> " + intent.getComponent().getShortClassName());
        return (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent names its target only by class name, so the class is loaded for
            // Robolectric to build.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints, depth first, the visible views that show something: text, a hint on an empty
     * EditText, or an ImageView with an app id. A ViewPager prints its page position instead and
     * its pages are skipped. A hidden view returns at once, so nothing under it is printed.
     */
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f belong to the app and can be named by
        // getResourceEntryName; android.R.id.content (top byte 0x01) and NO_ID (-1) give "".
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        CharSequence hint = view instanceof EditText ? ((EditText) view).getHint() : null;
        // && binds tighter than ||, so an ImageView prints only when it also has an app id.
        if (!text.isEmpty() || hint != null || view instanceof ImageView && !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text + "\"") + (hint != null && text.isEmpty() ? " hint \"" + hint + "\"" : ""));
        } else if (view instanceof ViewPager) {
            System.out.println(indent + "ViewPager #" + id + ": page " + (((ViewPager) view).getCurrentItem() + 1)
                    + " of " + ((ViewPager) view).getAdapter().getCount());
        }
        // Pages are left out, so the count line stands for them; other groups keep the same
        // indent, which gives a flat listing.
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of idling plus a 20 ms sleep, about five seconds; if done never
        // holds, the loop just ends and the caller carries on.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
