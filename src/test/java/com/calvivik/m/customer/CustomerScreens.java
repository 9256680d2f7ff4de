package com.calvivik.m.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.Screens;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.presenter.LoginPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer screens' tests: the backend stand-in with one signed-in, company-authenticated
 * agent (authenticated by the stand-in's own test call) and helpers to drive the screens.
 */
public abstract class CustomerScreens extends Screens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    protected Account agent;
    protected CustomerApi customers;

    @Before
    public void signIn() {
        Backend.reset();
        DbVersionLoader.init(RuntimeEnvironment.getApplication());   // the local database, as the start screen makes it
        try {
            new DataBaseUpdate(RuntimeEnvironment.getApplication()).updateEbtDataBase();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Accounts accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent01", "13800000001", "secret01");
        accounts.authenticate(agent, 7, "测试保险公司");
        accounts.login(agent);
        LoginPresenter.saveUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(agent.toUserInfo().toString(), UserInfo.class));
        waitFor(() -> AppContext.getCurrentUser().getCardInfo() != null);   // the card the login fetches
        customers = Backend.state(CustomerApi.class);
    }

    /** A customer the agent already has at the server, as customer/baseinfo/create keeps it. */
    protected String seed(String name, String phone) {
        JsonObject d = new JsonObject();
        d.addProperty("name", name);
        d.addProperty("sex", 1);
        d.addProperty("birthday", 631152000000L);   // 1990-01-01, as the form always sends one
        d.addProperty("careerCategory", 0);                 // as the form and the import always send one
        d.addProperty("isConfirm", 1);
        d.add("listCustomerContact", new Gson().toJsonTree(new Object[]{contact(phone)}));
        return customers.create(agent, d);
    }

    private static JsonObject contact(String phone) {
        JsonObject c = new JsonObject();
        c.addProperty("ctype", 1);
        c.addProperty("cvalue", phone);
        return c;
    }

    /** The main screen on its customer tab. */
    protected static MainActivity customerTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected static View tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("customer").getView();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The fragment in a plain activity, shown as a pager shows its page (its lazy load runs). */
    protected static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment f) {
        android.support.v4.app.FragmentActivity a = open(android.support.v4.app.FragmentActivity.class, new Intent());
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setUserVisibleHint(true);
        idle();
        return a;
    }

    /** Takes the fragment's view down and builds it again, the fragment kept, as a pager or the back stack does. */
    protected static void rebuildView(android.support.v4.app.FragmentActivity host, android.support.v4.app.Fragment f) {
        host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    /** The rows a fragment's list shows, its footers left out; none while it has no adapter. */
    protected static int listed(android.support.v4.app.Fragment f, int listId) {
        android.widget.ListView list = (android.widget.ListView) f.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Closes the screens, so that none stays subscribed to the app's events after the test. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        // singletons that keep the first test's database or app
        ReflectionHelpers.setStaticField(InteractionUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);
    }

    /** The screen that the activity started, opened as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return open(cls, next);
    }

    /** All the text a view shows. */
    protected static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Lays a view out on a phone-sized screen and gives the text it then shows. */
    protected static String shown(View v) {
        layout(v);
        return texts(v);
    }

    /** Whether the screen toasted the text (later answers of other screens may toast after it). */
    protected static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }
}
