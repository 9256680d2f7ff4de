/*
 * Drives the v1 proposal screens under Robolectric, over local rows and the backend state set up
 * by ProposalScreens. Local tests insert Proposal rows straight through the DAO session, open
 * ActProposalMain or ProposalFragment, and read the state counters and the list text. A push
 * message built by customerViewed is delivered while the screen is open. Server-side tests seed
 * proposals into ProposalsApi for agent, build ProposalListContentView in a bare FragmentActivity,
 * and wait on each page's RecyclerView as pages load. The history test reads one ProposalHistory
 * row stored on the phone and one entry served by LegacyHistoryApi.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.LegacyHistoryApi;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.proposal.fragment.AllProposalFragment;
import com.calvivik.m.proposal.view.ProposalListContentView;
import com.calvivik.m.proposal.view.ProposalStateItemView;
import com.calvivik.m.proposal_v2.ProposalScreens;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The v1 proposal lists: the server list (ProposalListContentView with its five tab fragments: all,
 * draft, unsent, sent, viewed), the local list ActProposalMain with its state counters, and a
 * proposal's history ActProHistory.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyListTest extends ProposalScreens {

    private DaoSession session;

    @Before
    public void freshDatabase() throws Exception {
        // The session is taken from the freshly rebuilt app, so that rows inserted here land in
        // this test's database.
        AppContext app = freshLocalDatabase();
        session = app.getDaoSession();
        // the interactions' singleton keeps the database of the test that made it
        java.lang.reflect.Field f = com.calvivik.m.customer.db.InteractionUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A proposal kept on the phone, as the v1 maker saves it. */
    private void local(String uuid, String name, int state, Integer agent, long updated) {
        // The server id is S- plus the local uuid, so p1 gets S-p1, which the history test relies
        // on.
        Proposal p = new Proposal();
        p.setPUuid(uuid);
        p.setPName(name);
        p.setPState(state);
        p.setAgentUuId(agent);
        p.setServerProposalID("S-" + uuid);
        p.setUpdateDate(new Date(updated));
        session.getProposalDao().insert(p);
    }

    /**
     * Each state counter is a compound view, and its number sits in the circle_num text inside it.
     */
    private static String count(ActProposalMain a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.circle_num)).getText().toString();
    }

    /**
     * The list is laid out before it is read, because a ListView creates its row views only during
     * layout.
     */
    private static String rows(ActProposalMain a) {
        ListView list = (ListView) a.findViewById(R.id.lv_pro_main);
        layout(list);
        return text(list);
    }

    @Test
    public void mainCountsTheAgentsProposalsByStateAndFiltersTheList() throws Exception {
        // p4 belongs to identity me+1, so it must not be counted or listed.
        int me = AppContext.getCurrentUser().getIdentity();
        long now = System.currentTimeMillis();
        // States 2, 4 and 6 fall under the unsent, sent and viewed counters, one each, so the all
        // counter reads 3 without p4.
        local("p1", "张三的计划", 2, me, now);
        local("p2", "李四的计划", 4, me, now - 1000);
        local("p3", "王五的计划", 6, me, now - 2000);
        local("p4", "别人的计划", 4, me + 1, now);
        ActProposalMain a = open(ActProposalMain.class, new Intent());
        assertEquals("3", count(a, R.id.pro_count_all));
        assertEquals("1", count(a, R.id.pro_count_unsend));
        assertEquals("1", count(a, R.id.pro_count_sended));
        assertEquals("1", count(a, R.id.pro_count_readed));
        assertTrue(rows(a), rows(a).contains("张三的计划") && rows(a).contains("王五的计划") && !rows(a).contains("别人的计划"));

        // Clicking the sent counter checks it and narrows the list to state 4, which leaves only
        // 李四.
        click(a.findViewById(R.id.pro_count_sended));
        assertTrue(((ProposalStateItemView) a.findViewById(R.id.pro_count_sended)).isChecked());
        assertTrue(rows(a), rows(a).contains("李四的计划") && !rows(a).contains("张三的计划"));

        // the server reports that the customer looked at p2: it leaves the phone and the counts
        customerViewed("p2");
        // Right after the push, the all counter drops from 3 to 2 and the sent counter from 1 to
        // 0, with no reload in between.
        assertEquals("2", count(a, R.id.pro_count_all));
        assertEquals("0", count(a, R.id.pro_count_sended));
        assertTrue(rows(a), !rows(a).contains("李四的计划"));

        // an unsent proposal opens in the v1 maker
        click(a.findViewById(R.id.pro_count_unsend));
        ListView list = (ListView) a.findViewById(R.id.lv_pro_main);
        layout(list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // With only p1 left under unsent, the click starts ActAddProposal with p1 in
        // PROPOSAL_UUID.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActAddProposal.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("PROPOSAL_UUID"));
    }

    @Test
    public void theSortedListingKeepsToTheStateAskedFor() {
        int me = AppContext.getCurrentUser().getIdentity();
        // p1 is in state 2 and is left out. p2 and p3 are both in state 4 with update dates 3000
        // and 2000, so the ascending sort gives p3 then p2.
        local("p1", "张三的计划", 2, me, 1000);
        local("p2", "李四的计划", 4, me, 3000);
        local("p3", "王五的计划", 4, me, 2000);
        java.util.List<Proposal> sent = new com.calvivik.m.proposal.provider.ProposalProvider(RuntimeEnvironment.getApplication())
                .listProposalsSorted(4, com.calvivik.m.data.dao.ProposalDao.Properties.UpdateDate, true);
        assertEquals(2, sent.size());
        assertEquals("p3", sent.get(0).getPUuid());
        assertEquals("p2", sent.get(1).getPUuid());
    }

    /** The server's push that the customer looked at the proposal with this local id. */
    private static void customerViewed(String localId) throws Exception {
        // The push carries topic BusinessOpportunity, action ProposalView and the local id under
        // LocalID. The callers read the screen right after this call, without waiting.
        JPushResult push = new JPushResult();
        push.message = new com.calvivik.m.jpush.JPushMsg();
        push.message.topic = "BusinessOpportunity";
        push.message.action = "ProposalView";
        push.message.dataJson = new JSONObject().put("LocalID", localId);
        JPushUtil.updateJPushListeners(push);
    }

    @Test
    public void aProposalTheCustomerViewedLeavesTheAllTabAtOnce() throws Exception {
        int me = AppContext.getCurrentUser().getIdentity();
        local("p1", "张三的计划", 2, me, System.currentTimeMillis());
        local("p2", "李四的计划", 4, me, System.currentTimeMillis() - 1000);
        ActProposalMain a = open(ActProposalMain.class, new Intent());
        // Checked before the push, so that the later absence shows the push did the removal.
        assertTrue(rows(a), rows(a).contains("李四的计划"));
        customerViewed("p2");
        assertTrue(rows(a), rows(a).contains("张三的计划") && !rows(a).contains("李四的计划"));
    }

    /** A fragment shown in a plain activity, as a tab of the main screen would show it. */
    private static FragmentActivity host(android.support.v4.app.Fragment f) {
        // A FrameLayout with a generated id gives the fragment a container. commitNow adds it at
        // once, and idle runs its posted work.
        FragmentActivity a = open(FragmentActivity.class, new Intent());
        android.widget.FrameLayout box = new android.widget.FrameLayout(a);
        box.setId(View.generateViewId());
        a.setContentView(box);
        a.getSupportFragmentManager().beginTransaction().add(box.getId(), f).commitNow();
        idle();
        return a;
    }

    @Test
    public void proposalTabCountsAndListsTheLocalProposals() {
        int me = AppContext.getCurrentUser().getIdentity();
        // States 3 and 6 give all 2 and unsent 1. Filtering on viewed then shows only 李四, in state
        // 6.
        local("p1", "张三的计划", 3, me, System.currentTimeMillis());
        local("p2", "李四的计划", 6, me, System.currentTimeMillis());
        FragmentActivity a = host(ProposalFragment.newInstance());
        assertEquals("2", ((TextView) a.findViewById(R.id.pro_count_all).findViewById(R.id.circle_num)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.pro_count_unsend).findViewById(R.id.circle_num)).getText().toString());
        click(a.findViewById(R.id.pro_count_readed));
        ListView list = (ListView) a.findViewById(R.id.lv_pro_main);
        layout(list);
        assertTrue(text(list), text(list).contains("李四的计划") && !text(list).contains("张三的计划"));
    }

    @Test
    public void toolsTabOpensTheProposalMain() {
        FragmentActivity a = host(com.calvivik.m.tool.FragmentTools.newInstance());
        // The plan item starts ActProposalMain, and follow asserts that the started screen is
        // exactly that class.
        click(a.findViewById(R.id.item_plan));
        follow(a, ActProposalMain.class);
    }

    @Test
    public void historyMergesLocalAndServerEntriesNewestFirst() {
        // The local history row is dated one day back (86400000 ms), and the server entry is dated
        // now, so the server entry must come first.
        local("p1", "张三的计划", 4, AppContext.getCurrentUser().getIdentity(), System.currentTimeMillis());
        session.getProposalHistoryDao().insert(new ProposalHistory(null, "p1", "S-p1", "计划书发送", "发给张三的短信",
                2, 0, new Date(System.currentTimeMillis() - 86400000L), null, null, null, null, null, null));
        LegacyHistoryApi server = Backend.state(LegacyHistoryApi.class);
        server.add("S-p1", 3, "张三查看了计划书", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ActProHistory h = open(ActProHistory.class, new Intent().putExtra("PROPOSAL_UUID", "p1"));
        ListView list = (ListView) h.findViewById(R.id.content_view);
        // The wait holds until both entries are merged into the adapter. The server was asked with
        // S-p1, the server id and not the local uuid.
        waitFor(() -> list.getAdapter().getCount() == 2);
        layout(list);
        assertEquals("S-p1", server.asked().get(0));
        assertTrue(text(list.getChildAt(0)).contains("张三查看了计划书"));
        assertTrue(text(list.getChildAt(1)).contains("发给张三的短信"));
        assertEquals(View.GONE, h.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * The applicant name is used both as applicant and as the only insured, and the proposal is
     * stored under the status given.
     */
    private void seed(String applicant, int status) {
        proposals.add(agent, JsonParser.parseString("{\"proposalName\":\"安康终身寿险\",\"totalPremium\":\"1000\",\"totalCoverage\":\"100000\","
                + "\"applicant\":{\"name\":\"" + applicant + "\",\"sex\":1,\"age\":30},"
                + "\"insured\":[{\"name\":\"" + applicant + "\",\"risk\":[{\"productId\":101,\"productName\":\"安康终身寿险\",\"isMain\":1}]}]}")
                .getAsJsonObject(), status);
    }

    /**
     * update() starts the load, and the layout makes the pager create its tab pages so that their
     * lists can be found.
     */
    private ViewPager tabs() {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        ProposalListContentView content = new ProposalListContentView(host);
        host.setContentView(content);
        content.update();
        layout(content);
        return (ViewPager) content.findViewById(R.id.view_pager);
    }

    /**
     * The RecyclerView is found inside the pager child for that tab and laid out, so that its rows
     * exist as child views.
     */
    private static RecyclerView list(ViewPager pager, int tab) {
        return laidOut(find(pager.getChildAt(tab), RecyclerView.class));
    }

    @Test
    public void tabsListTheAgentsProposalsByStatusAndOpenOne() {
        // One SENT and one DRAFT proposal: tab 0 lists both, tab 3 lists only the sent one for 张三.
        seed("张三", ProposalsApi.SENT);
        seed("李四", ProposalsApi.DRAFT);
        ViewPager pager = tabs();
        waitFor(() -> list(pager, 0).getChildCount() == 2);
        pager.setCurrentItem(3);
        layout(pager);
        waitFor(() -> list(pager, 3).getChildCount() == 1);
        assertTrue(text(list(pager, 3)).contains("张三"));
        // Clicking the row's content view opens ProposalDetailActivity.
        click(list(pager, 3).getChildAt(0).findViewById(R.id.content));
        follow((FragmentActivity) pager.getContext(), ProposalDetailActivity.class);
    }

    /** A load-more tried offline gets the next page once the phone is online again. */
    @Test
    public void aLoadMoreTriedOfflineGetsTheNextPageOnceOnline() {
        for (int i = 0; i < 11; i++) {   // a page is 10
            seed("客户" + i, ProposalsApi.SENT);
        }
        ViewPager pager = tabs();
        waitFor(() -> list(pager, 0).getAdapter().getItemCount() == 10);
        AllProposalFragment all = null;
        // Searches the host's fragments for the all-tab fragment, so that load-more can be called
        // on it directly.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof AllProposalFragment) {
                all = (AllProposalFragment) f;
            }
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the phone offline for the first onLoadMore. The saved info
        // is restored before the second call, which then brings the eleventh row.
        shadowOf(cm).setActiveNetworkInfo(null);
        all.onLoadMore();
        shadowOf(cm).setActiveNetworkInfo(online);
        all.onLoadMore();
        waitFor(() -> list(pager, 0).getAdapter().getItemCount() == 11);
    }

    @Test
    public void anEmptyTabSaysSo() {
        seed("张三", ProposalsApi.SENT);
        ViewPager pager = tabs();
        // Only a sent proposal is seeded, so tab 4 has nothing. Its empty view becomes visible
        // with 没有建议书, and its list has no children.
        pager.setCurrentItem(4);
        layout(pager);
        View tab = pager.getChildAt(4);
        waitFor(() -> tab.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("没有建议书", ((TextView) tab.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(0, list(pager, 4).getChildCount());
    }
}
