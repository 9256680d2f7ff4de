package com.calvivik.m.proposal_v2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.Screens;
import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.presenter.LoginPresenter;
import com.calvivik.m.proposal_v2.bean.temp.ActivityFinishStack;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.record.RecordingWrapperMp3;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.utils.SharePrefrenceUtils;
import com.calvivik.m.proposal_v2.voice.TapApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The proposal screens' tests: the backend stand-in with one signed-in agent of company 7 (company
 * authentication by the stand-in's own test call), a main product with a rider, and helpers to drive
 * the screens and play the part of the web pages the app loads.
 */
public abstract class ProposalScreens extends Screens {
    protected Accounts accounts;
    protected Account agent;
    protected ProposalsApi proposals;
    protected ProposalsApi.Product lifeProduct;
    protected ProposalsApi.Product rider;

    @Before
    public void signIn() {
        // Each singleton is cleared before Backend.reset, so none carries an earlier test's
        // Context, recorder or activities into this one.
        forget(ProposalApi.class, "instance");
        forget(TapApi.class, "INSTANCE");
        forget(RecordingWrapperMp3.class, "INSTANCE");
        forget(SharePrefrenceUtils.class, "instance");
        forget(ActivityFinishStack.class, "mTempFinishActivityStack");
        Backend.reset();
        accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent01", "13800000001", "secret01");
        // The agent is authenticated with company 7, the company both products below are added
        // under.
        accounts.authenticate(agent, 7, "测试保险公司");
        proposals = Backend.state(ProposalsApi.class);
        lifeProduct = proposals.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        rider = proposals.addProduct(201, "附加意外险", 7, 3, "安康人寿");
        // The rider is made a non-main product at rate 2 and is linked to the life product by its
        // id 201.
        rider.main = false;
        rider.rate = 2;
        lifeProduct.riders.add(201);
        // Sign-in comes after authenticate, so signInAs waits for the agent's card.
        signInAs(agent);
    }

    /**
     * The area's singletons keep the Context (an earlier test's application, its network state and
     * preferences), the recorder and the activities of the test that made them: each test starts without.
     */
    private static void forget(Class<?> k, String field) {
        try {
            // getDeclaredField finds only fields declared on that class itself. A renamed field
            // fails the test with AssertionError rather than being skipped.
            Field f = k.getDeclaredField(field);
            f.setAccessible(true);
            // The target is null because these fields are static.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The proposal list that newProposal opened. */
    protected ActProposalList list;

    /** The proposal list once its first tab has loaded, then "新建". */
    protected MakeProposalActivity newProposal() {
        list = open(ActProposalList.class, new Intent());
        // the tab's load ends with DraftUpdateCompleteEvent, which closes a making screen that is open
        waitFor(() -> {
            RecyclerView tab = find(((ViewPager) list.findViewById(R.id.vp_content)).getChildAt(0), RecyclerView.class);
            // Any item count above zero is taken as the sign that the first tab's load has
            // finished.
            return tab != null && tab.getAdapter() != null && tab.getAdapter().getItemCount() > 0;
        });
        click(list.findViewById(R.id.btn_new));
        return follow(list, MakeProposalActivity.class);
    }

    /** The account signs in and the app keeps its session, as LoginPresenter does (with the card of an authenticated agent). */
    protected void signInAs(Account a) {
        accounts.login(a);
        // The user info goes through Gson from the account's JSON, in the shape LoginPresenter
        // stores.
        LoginPresenter.saveUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(a.toUserInfo().toString(), UserInfo.class));
        // An unauthenticated account has no card to wait for, so the wait ends at once.
        waitFor(() -> !a.isAuthenticated() || AppContext.getCurrentUser().getCardInfo() != null);
    }

    /**
     * Static so that the static open can record controllers. closeScreens empties it after every
     * test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, as a launch by the system
        // would.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screens close, so that none of them still hears the app's events in the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                // pause and stop throw for a screen already past those states, e.g. one the test
                // finished. destroy still runs for it.
                c.pause().stop();
            } catch (RuntimeException e) {
                // already paused or stopped
            }
            c.destroy();
        }
        opened.clear();
    }

    /** The screen that the activity started, opened as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // peek waits without taking the intent. get then takes it, so the next follow sees the
        // next start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // A different screen fails the test, with its class name as the message.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return open(cls, next);
    }

    /** Real time passes (the app throttles repeated clicks by the wall clock). */
    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays out a list so that its rows exist as child views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        layout(list);
        return list;
    }

    /**
     * The cast is unchecked, so a fragment of the wrong type fails only where the caller uses it.
     */
    protected static <T extends DialogFragment> T dialog(FragmentActivity a, String tag) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        @SuppressWarnings("unchecked") T d = (T) a.getSupportFragmentManager().findFragmentByTag(tag);
        return d;
    }

    /** All the text a view tree shows. */
    protected static String text(View root) {
        // A TextView, including a Button or EditText, ends the recursion. Each text is followed by
        // a newline, so texts of separate views never run together.
        if (root instanceof android.widget.TextView) {
            return ((android.widget.TextView) root).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(text(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The button in a view tree that shows this text. */
    protected static android.widget.Button button(View root, String text) {
        // contentEquals compares characters with any CharSequence, spanned or not. The first match
        // depth-first is returned; null when none matches.
        if (root instanceof android.widget.Button && text.contentEquals(((android.widget.Button) root).getText())) {
            return (android.widget.Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Plays the calculator page in a WebView, as its script would run in a browser: it tells the app
     * it has loaded (EbtJsBridge.loadSuccess) and, once the app has asked getCalculatorData(), answers
     * with the page's data.
     */
    protected static void calculatorPage(WebView web, boolean loaded) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        // The page must carry its data on one line as "var calculatorData = {...};".
        String html = fetch(shadow.getLastLoadedUrl());
        // The greedy .* without DOTALL takes the object up to the last "});" on that line.
        Matcher m = Pattern.compile("var calculatorData = (\\{.*\\});").matcher(html);
        assertTrue(html, m.find());
        // When loaded is false, the page never reports that it has loaded, and only the data
        // answer is played.
        if (loaded) {
            Object bridge = shadow.getJavascriptInterface("EbtJsBridge");
            bridge.getClass().getMethod("loadSuccess", String.class).invoke(bridge, "1");
            idle();
        }
        // The app asks for the data through evaluateJavascript; its callback is the page's answer.
        waitFor(() -> shadow.getLastEvaluatedJavascriptCallback() != null);
        // Parsing and printing again turns the script literal into compact JSON text for the
        // callback.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JsonParser.parseString(m.group(1)).toString());
        idle();
    }

    /** The user changes the coverage in the calculator page: the page loads itself again with the new options. */
    protected static void pageSetsCoverage(WebView web, long coverage) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri u = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The options parameter holds a JSON object whose "options" array has one entry per field.
        JsonObject options = JsonParser.parseString(u.getQueryParameter("options")).getAsJsonObject();
        for (JsonElement e : options.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if ("Coverage".equals(o.get("fieldName").getAsString())) {
                // Both the shown and the stored value change, e.g. coverage 200000 sets both to
                // "200000".
                o.addProperty("displayName", String.valueOf(coverage));
                o.addProperty("value", String.valueOf(coverage));
            }
        }
        // The query is cleared and rebuilt in the same order, so every parameter but options keeps
        // its loaded value.
        Uri.Builder b = u.buildUpon().clearQuery();
        for (String n : u.getQueryParameterNames()) {
            b.appendQueryParameter(n, "options".equals(n) ? options.toString() : u.getQueryParameter(n));
        }
        web.loadUrl(b.build().toString());
    }
}
