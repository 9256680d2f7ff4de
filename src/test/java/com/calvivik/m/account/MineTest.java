/*
 * Robolectric tests that drive the agent's mine tab and the screens it leads to, seeding the
 * in-process backend through Backend.state and then reading views, toasts and started intents.
 * Each test opens a screen with the inherited helpers, waits for asynchronous loads with waitFor,
 * and checks either what the screen shows or which activity it starts next. The profile test
 * reuses one helper to fill the current user's card and read the expiry tip. The modules-screen
 * resume test swaps the RxJava io scheduler and must restore it in its finally block.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvivik.backend.AccountAreaApi;
import com.calvivik.backend.Backend;
import com.calvivik.backend.HomeApi;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.FeedbackActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.MessageCenterActivity;
import com.calvivik.m.activity.MineActivity;
import com.calvivik.m.activity.MineInfoActivity;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.fragment.MineFragment;
import com.calvivik.m.users.CardActivity;
import com.google.gson.Gson;

import androidx.test.platform.app.InstrumentationRegistry;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab, the profile with its qualification-expiry tip, feedback, the modules screen, product search, the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AccountScreens {

    /**
     * One day in milliseconds (24 × 3600 × 1000 = 86,400,000), as a long so that products like 40
     * * DAY never overflow int arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void mineTabShowsTheCardAndOpensProfileFeedbackAndSettings() {
        MainActivity main = open(MainActivity.class, null);
        main.switchTab(3);
        // The fragment and its view appear only after the tab switch has been processed, so both
        // are polled for, with the null check first, before getView is read.
        waitFor(() -> mineTab(main) != null && mineTab(main).getView() != null);
        View tab = mineTab(main).getView();
        // The card data arrives asynchronously, so the name is waited for; the phone and version
        // label are only asserted after it has shown up.
        waitFor(() -> "agent01".equals(((TextView) tab.findViewById(R.id.user_name)).getText().toString()));
        assertEquals(agent.phone, ((TextView) tab.findViewById(R.id.user_phone)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.version_label)).getText().toString().startsWith("V "));

        // Each pair is a view id, given as a resource name, and the activity its click must start;
        // the name is resolved to an id on the click line.
        String[][] rows = {{"card_area", MineInfoActivity.class.getName()}, {"card_container", CardActivity.class.getName()},
                {"feedback_container", FeedbackActivity.class.getName()},
                {"set_container", SettingActivity.class.getName()}};
        // Drains every intent started before the clicks, so that each getNextStartedActivity below
        // returns only what that row's click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens that the main screen itself opened
        }
        for (String[] r : rows) {
            tab.findViewById(main.getResources().getIdentifier(r[0], "id", main.getPackageName())).performClick();
            // Runs the click handlers posted to the main looper before the started intent is read;
            // without this the queue could still be empty.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(r[1], next.getComponent().getClassName());
        }
    }

    /**
     * Returns the first MineFragment among the added fragments, or null while the tab has not been
     * attached yet.
     */
    private static MineFragment mineTab(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        return null;
    }

    /**
     * Gson builds a CardInfo carrying only a name and the given valEndDate, which becomes the
     * current user's card before the profile opens. The name check proves the screen read that
     * card, and the tip text is returned only while its view is visible, otherwise null.
     */
    private String expiryTip(long valEndDate) {
        CardInfo card = new Gson().fromJson("{\"name\":\"张三\",\"valEndDate\":" + valEndDate + "}", CardInfo.class);
        AppContext.getCurrentUser().setCardInfo(card);
        MineInfoActivity info = open(MineInfoActivity.class, null);
        assertEquals("张三", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        TextView tip = (TextView) info.findViewById(R.id.tv_end_tips);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    @Test
    public void profileTellsOfAQualificationAboutToExpireOrExpired() {
        long now = System.currentTimeMillis();
        // The dates bracket a cutoff: 29.5 days ahead gives the tip, 31 days ahead gives none,
        // half a day past still gives the same tip, 40 days past gives the other text, and 0 shows
        // no tip at all.
        assertEquals("(即将过期)", expiryTip(now + 29 * DAY + DAY / 2));
        assertEquals(null, expiryTip(now + 31 * DAY));
        assertEquals("(即将过期)", expiryTip(now - DAY / 2));
        assertEquals("(已过期)", expiryTip(now - 40 * DAY));
        assertEquals(null, expiryTip(0));
    }

    @Test
    public void sendsFeedbackWithItsTypes() {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        TableLayout table = (TableLayout) feedback.findViewById(R.id.table_layout);
        // The type table stays hidden until the feedback types have loaded.
        waitFor(() -> table.getVisibility() == View.VISIBLE);
        // four types, three to a row
        assertEquals(2, table.getChildCount());
        type(feedback, R.id.et_description, "打不开计划书");
        type(feedback, R.id.et_phone, "13800000001");
        // With a description and a valid phone but no type chosen, submitting only raises a toast.
        click(feedback, R.id.action_submit);
        assertEquals("请选择问题类型", toast());

        ((TableRow) table.getChildAt(1)).getChildAt(0).performClick();
        // A seven-digit phone is rejected, and the server check confirms nothing was sent for
        // either failed submit.
        type(feedback, R.id.et_phone, "1380000");
        click(feedback, R.id.action_submit);
        assertEquals("手机格式不正确", toast());
        AccountAreaApi server = Backend.state(AccountAreaApi.class);
        assertEquals(0, server.feedbacks.size());

        type(feedback, R.id.et_phone, "13800000001");
        click(feedback, R.id.action_submit);
        // The success view shows once the server has answered, after which exactly one feedback
        // with the description and the agent's id is stored.
        waitFor(() -> feedback.findViewById(R.id.success_container).getVisibility() == View.VISIBLE);
        assertEquals(1, server.feedbacks.size());
        assertEquals("[4]", server.feedbacks.get(0).get("questionType").toString());
        assertEquals("打不开计划书", server.feedbacks.get(0).get("description").getAsString());
        assertEquals(agent.userId, server.feedbacks.get(0).get("agentId").getAsLong());
    }

    @Test
    public void modulesScreenListsTheAgentsModulesAndOpensThem() {
        MineActivity modules = open(MineActivity.class, null);
        RecyclerView my = (RecyclerView) modules.findViewById(R.id.recycler_view_my);
        RecyclerView company = (RecyclerView) modules.findViewById(R.id.recycler_view_company);
        // Both the hidden progress view and a filled company list are required, because the
        // progress view alone could hide before the adapter is filled.
        waitFor(() -> modules.findViewById(R.id.progress).getVisibility() == View.GONE && company.getAdapter().getItemCount() > 0);
        assertEquals(1, my.getAdapter().getItemCount());
        // an authenticated agent may cancel, not start, the authentication
        assertEquals(View.VISIBLE, modules.findViewById(R.id.cancel_verify).getVisibility());
        assertEquals(View.GONE, modules.findViewById(R.id.to_verify).getVisibility());

        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // would otherwise be null.
        company.measure(0, 0);
        company.layout(0, 0, 1000, 1000);
        ((ViewGroup) company).getChildAt(0).performClick();
        // The first company module opens the web screen with its title and a link ending in that
        // module's path.
        Intent web = shadowOf(modules).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("机构应用", web.getStringExtra("web_type_title"));
        assertTrue(web.getStringExtra("web_type_link").endsWith("/modules/2"));
    }

    @Test
    public void modulesScreenUpButtonGoesBackAndOnlyTheSettingsItemOpensSettings() {
        MineActivity modules = open(MineActivity.class, null);
        // Up must finish the screen without starting any activity; a second instance is then
        // needed because this one is finishing.
        shadowOf(modules).clickMenuItem(android.R.id.home);
        assertEquals(null, shadowOf(modules).getNextStartedActivity());
        assertTrue(modules.isFinishing());

        MineActivity again = open(MineActivity.class, null);
        shadowOf(again).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modulesScreenResumedTwiceBeforeTheAnswerListsEachModuleOnce() {
        // each request runs at once; its answer waits for the main thread
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // Built without resume, so the resume calls below are the only ones that start loads.
            MineActivity modules = Robolectric.buildActivity(MineActivity.class).create().start().postCreate(null).get();
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // Resume, pause and resume again send two loads before either answer is handled; after
            // idle both answers arrive, and each list must hold one item, not two.
            instrumentation.callActivityOnResume(modules);
            instrumentation.callActivityOnPause(modules);   // back from a web page at once
            instrumentation.callActivityOnResume(modules);
            idle();
            assertEquals(1, ((RecyclerView) modules.findViewById(R.id.recycler_view_my)).getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) modules.findViewById(R.id.recycler_view_company)).getAdapter().getItemCount());
        } finally {
            // Restores the default io scheduler so later tests do not run synchronously.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /**
     * Searches the tree depth-first and is true only when some TextView containing the text is
     * shown, meaning it and all its ancestors are visible and attached. A matching view that is
     * hidden returns false, and the search goes on among its siblings.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void searchesProductsByBrandTagAndKeyword() {
        ProposalsApi catalogue = Backend.state(ProposalsApi.class);
        // The two products differ in the last three arguments, so the brand id 71 passed in the
        // intent matches only the first.
        catalogue.addProduct(1001, "安康终身寿险", 7, 71, "测试人寿");
        catalogue.addProduct(1002, "安心医疗保险", 7, 72, "测试健康");
        ProductSearchActivity search = open(ProductSearchActivity.class, new Intent().putExtra("brand_id", 71));
        waitFor(() -> search.findViewById(R.id.list_view) != null && shows(search.findViewById(R.id.list_view), "安康终身寿险"));
        View list = search.findViewById(R.id.list_view);
        // The brand filter appears as a tag under its company name, and the other brand's product
        // stays out of the list.
        assertTrue(shows(search.findViewById(R.id.search_tag_container), "测试人寿"));
        assertFalse(shows(list, "安心医疗保险"));

        // removing the brand tag leaves nothing to search by
        RecyclerView tags = (RecyclerView) search.findViewById(R.id.search_tag);
        // Laid out so that the tag row exists and can be clicked.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 100);
        tags.getChildAt(0).performClick();
        // With the only tag gone, the tag bar hides and the empty-page view shows.
        assertEquals(View.GONE, search.findViewById(R.id.search_tag_container).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_page_null).getVisibility());
        // With neither a tag nor a keyword, searching only raises the keyword toast.
        click(search, R.id.btn_search);
        assertEquals(search.getString(R.string.search_keyword_null), toast());

        // A keyword alone now finds the second product and leaves the first out of the list.
        type(search, R.id.search_view, "医疗");
        click(search, R.id.btn_search);
        waitFor(() -> shows(list, "安心医疗保险"));
        assertFalse(shows(list, "安康终身寿险"));
    }

    @Test
    public void messageCentreListsTheAgentsProposalMessages() {
        // A proposal message is queued on the server for this agent before the centre loads, so it
        // must appear in the list.
        Backend.state(HomeApi.class).message(agent, HomeApi.PROPOSAL, "家庭保障计划", "李四", null);
        MessageCenterActivity centre = open(MessageCenterActivity.class, null);
        waitFor(() -> shows(centre.findViewById(R.id.message_view), "家庭保障计划"));
    }
}
