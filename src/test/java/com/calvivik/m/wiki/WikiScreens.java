package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.Screens;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.presenter.LoginPresenter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The product library and online policy screens' tests: the backend stand-in with one signed-in
 * agent of company 7 (company authentication by the stand-in's own test call), its catalogue, and
 * helpers to drive the screens.
 */
public abstract class WikiScreens extends Screens {
    protected Accounts accounts;
    protected Account agent;
    protected ProposalsApi catalogue;

    @Before
    public void signIn() {
        Backend.reset();
        // Runs before the user info is saved, in the same order the start screen uses.
        com.calvivik.m.utils.AppInitializer.init((com.calvivik.m.AppContext) RuntimeEnvironment.getApplication());   // as the start screen does
        accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent01", "13800000001", "secret01");
        // Authenticating before toUserInfo is needed: the JSON holds companyInfo only for an
        // authenticated account.
        accounts.authenticate(agent, 7, "测试保险公司");
        accounts.login(agent);
        // The JSON is read into the app's own UserInfo bean, as a login answer would be.
        LoginPresenter.saveUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(agent.toUserInfo().toString(), UserInfo.class));
        waitFor(() -> AppContext.getCurrentUser().getCardInfo() != null);   // the card the login fetches
        catalogue = Backend.state(ProposalsApi.class);
    }

    /**
     * Static because open and close are static. Insertion order closes screens in the order they
     * were opened, and closeScreens empties the map so nothing carries into the next test.
     */
    private static final java.util.Map<Activity, ActivityController<?>> screens = new java.util.LinkedHashMap<>();

    /** Screens left open leave their EventBus subscriptions behind: they would take the next test's events. */
    @After
    public void closeScreens() {
        // Iterates over a copy, because close removes the screen from the map during the loop.
        for (Activity screen : new ArrayList<>(screens.keySet())) {
            close(screen);
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() creates, starts, resumes and makes the activity visible before the test uses it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.put(c.get(), c);
        return c.get();
    }

    /** The local library rows these tests write, by id: the database file outlives a test. */
    @After
    public void forgetLocalLibraryRows() {
        android.database.sqlite.SQLiteDatabase db = com.calvivik.m.data.DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        // Every product, company or card id a test adds has to be listed here. Otherwise its row
        // stays in the database file and shows in later tests.
        db.execSQL("delete from cProduct where Id in (101, 102, 103, 301, 302, 303, 401, 501)");
        db.execSQL("delete from cCompany where Id in (3, 5, 7)");
        db.execSQL("delete from AgentCard where Id = 1");
        db.execSQL("delete from product_order_cache where cid in (5, 7)");
    }

    /** The fragment shown in a plain activity, as a screen would host it. */
    protected static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment f) {
        android.support.v4.app.FragmentActivity a = open(android.support.v4.app.FragmentActivity.class, new Intent());
        // commitNow makes the fragment's view exist before host returns. idle() then runs the work
        // its start posted.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    /** The user leaves the screen (back): it is finished and destroyed. */
    protected static void close(Activity screen) {
        screen.finish();
        // Only for screens from open, and only once. For any other screen remove gives null and
        // this line throws.
        screens.remove(screen).pause().stop().destroy();
        idle();
    }

    /** The screen that the activity started, opened as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = next(from);
        // Checks the target before opening it, so a wrong screen fails here rather than later.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    protected static Intent next(Activity from) {
        // peek waits without taking the intent. getNext then takes it, so each started intent is
        // returned once and the next call gives the following one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A tap on the button with this text in the dialog fragment the screen shows. */
    protected static void tapInDialog(android.support.v4.app.FragmentActivity screen, String text) {
        // Lets a dialog shown by a posted task be added before the fragments are searched.
        idle();
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A dialog fragment that has no dialog shown is skipped.
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
                TextView button = text(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (button != null) {
                    tap(button);
                    return;
                }
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    /** A tap on the view: the nearest view from it up that takes clicks gets it. */
    protected static void tap(View v) {
        // Climbs until a view with click listeners is found. If none is found, the topmost view is
        // clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Lets the app's server calls finish and their answers reach the main thread. */
    protected static void waitFor(Callable<Boolean> done) {
        waitFor(done, false);
    }

    /** The shown text view with exactly this text, after a layout pass; null if none. */
    protected static TextView text(View root, String text) {
        // The layout pass makes lists bind their rows before they are searched.
        layout(root);
        for (TextView t : all(root, TextView.class)) {
            // Exact match: "安康" does not find "安康终身寿险". Hidden views never match.
            if (t.isShown() && text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    /** Waits until a shown text view reads this text. */
    protected static TextView waitForText(View root, String text) {
        waitFor(() -> text(root, text) != null);
        return text(root, text);
    }

    protected static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Depth-first with root first, so first() gives the view earliest in the tree.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first view of the type inside root. */
    protected static <V extends View> V first(View root, Class<V> type) {
        List<V> views = all(root, type);
        assertTrue(type.getSimpleName(), views.size() > 0);
        return views.get(0);
    }

    /** A product of the agent's company that can be insured online at the stand-in's own page. */
    protected ProposalsApi.Product onlineProduct(int id, String name, int brandId, String brandName) {
        ProposalsApi.Product p = catalogue.addProduct(id, name, 7, brandId, brandName);
        // The insurance button's link is this URL.
        p.insuranceUrl = Backend.url() + "/insure/" + id;
        return p;
    }
}
