/*
 * Robolectric tests that drive the v1 send and share screens against one stored proposal, and
 * check what the backend's legacy push state recorded and what the local rows hold afterwards.
 * Before each test, storeProposal builds a fresh local database with proposal p1 and one
 * applicant, one insurant and one design, all tied to p1 and to customer c1. Each test opens a
 * dialog or activity, types into it, clicks, and waits on a condition. It then reads the push
 * records filed under an action name, and reloads the proposal or history row through the shared
 * DaoSession. The share tests reach the share sheet through pickCustomer. The agent-card tests
 * first store a card through CardProvider.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerApi;
import com.calvivik.backend.LegacyPushApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.ShareHolder;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.share.ShareDialog;
import com.google.gson.JsonObject;
import com.calvivik.m.proposal_v2.ProposalScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The v1 send screens: a stored v1 proposal sent to a phone or email through the legacy push service. */
@RunWith(RobolectricTestRunner.class)
public class LegacySendTest extends ProposalScreens {

    /**
     * DaoSession of the fresh database made in storeProposal; tests use it both to seed rows and
     * to read back what the screens wrote.
     */
    private DaoSession session;
    /**
     * Backend state for the legacy push service; received(action) gives the list of pushes made
     * under that action, and each push exposes its request params by name.
     */
    private LegacyPushApi push;

    /**
     * Runs before every test, so each test starts with exactly one proposal row unless it inserts
     * more itself.
     */
    @Before
    public void storeProposal() throws Exception {
        AppContext app = freshLocalDatabase();
        session = app.getDaoSession();
        push = Backend.state(LegacyPushApi.class);
        Proposal p = new Proposal();
        p.setPUuid("p1");
        p.setPName("李娜的保障计划");
        session.getProposalDao().insert(p);
        // Applicant a1 is aged 32 with sex 0; its last two ids link it to proposal p1 and to
        // customer c1, the uuid that customer() also uses.
        session.getProposalApplicantDao().insert(new ProposalApplicant(null, "a1", "李娜", null, null, 0, 32, null, null, null, null, new Date(), new Date(), "p1", "c1"));
        // The insurant i1 names a1 as its applicant and p1 as its proposal, so the design below
        // can hang off i1.
        session.getProposalInsurantDao().insert(new ProposalInsurant(null, "i1", "李娜", null, null, 0, 32, null, null, null, null, new Date(), new Date(), "本人", "a1", "p1", "c1"));
        // Design d1 ties p1 to insurant i1 and carries product 101; the send tests later find this
        // 101 as ProductID in the pushed Products param, and the cloud-send test gives 101 a
        // library row.
        session.getProposalDesignDao().insert(new ProposalDesign(null, "d1", "p1", "i1", null, 101, "安康终身寿险", true, "", 1000.0, new Date()));
    }

    /**
     * Customer matching the stored applicant's customer uuid c1; sex 0 is what produces the name
     * suffix checked in the product-notice test.
     */
    private static Customer customer() {
        Customer c = new Customer();
        c.setUuid("c1");
        c.setName("李娜");
        c.setSex(0);
        return c;
    }

    /**
     * Sets both fields on every call, so passing "" for one leaves only the other as the
     * destination.
     */
    private static void type(android.app.Dialog d, String phone, String email) {
        ((EditText) d.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) d.findViewById(R.id.et_email)).setText(email);
    }

    @Test
    public void productNoticeGoesToTheEnteredPhone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogProductShareSend d = new DialogProductShareSend(host);
        // Arguments are the proposal uuid stored in storeProposal, the customer, and the agent
        // name shown in the notice.
        d.loadProposal("p1", customer(), "王经理");
        final List<String> sentTo = new ArrayList<>();
        // The listener is the only signal that the asynchronous send finished; sentTo collects the
        // destination that onSendSuccess reports.
        d.setResultListener(new DialogProductShareSend.SendResultListener() {
            public void onSendSuccess(String phoneOrEmail) { sentTo.add(phoneOrEmail); }
            public void onSendFailed(String error) { }
        });
        d.show();
        pause(1100);
        assertEquals("李娜的保障计划", ((TextView) d.findViewById(R.id.tv_demo_pro_title)).getText().toString());
        assertEquals("女士", ((TextView) d.findViewById(R.id.tv_suffix)).getText().toString());

        // With both fields empty, the click only shows the prompt toast and sends nothing.
        type(d, "", "");
        click(d.findViewById(R.id.ll_sendProposal));
        assertEquals("请输入手机号码或邮箱", toast());

        pause(1100);
        type(d, "13912345678", "");
        click(d.findViewById(R.id.ll_sendProposal));
        // The send completes off the click, so the test blocks until the success callback has
        // added an entry.
        waitFor(() -> !sentTo.isEmpty());
        assertEquals("13912345678", sentTo.get(0));
        assertEquals("发送通知成功", toast());
        LegacyPushApi.Push got = push.received("NoticeProduct").get(0);
        // The product id reaches the pushed JSON as the string "101", though the design stored it
        // as a number; the Products param is also the assertion message.
        assertTrue(got.params.get("Products"), got.params.get("Products").contains("\"ProductID\":\"101\""));
        assertTrue(got.params.get("NoticeInfo").contains("13912345678"));
    }

    /**
     * Same flow as the product notice, but by email through DialogProposalSend; the server's
     * answer is written back onto the proposal row.
     */
    @Test
    public void proposalNoticeStoresWhatTheServerAnswers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogProposalSend d = new DialogProposalSend(host);
        d.loadProposal("p1", customer(), "王经理");
        final List<String> sentTo = new ArrayList<>();
        d.setResultListener(new DialogProposalSend.SendResultListener() {
            public void onSendSuccess(String phoneOrEmail) { sentTo.add(phoneOrEmail); }
            public void onSendFailed(String error) { }
        });
        d.show();
        type(d, "", "lina@example.com");
        click(d.findViewById(R.id.ll_sendProposal));
        waitFor(() -> !sentTo.isEmpty());
        assertEquals("lina@example.com", sentTo.get(0));
        assertTrue(push.received("NoticeProposal").get(0).params.get("NoticeInfo").contains("lina@example.com"));
        // Only one proposal exists, so the first row of an unfiltered query is p1.
        Proposal stored = session.getProposalDao().queryBuilder().list().get(0);
        // A send by notice leaves the state at 4 and the push count at 1, and stores a link built
        // on the server's proposal id.
        assertEquals(4, stored.getPState());
        assertEquals(Integer.valueOf(1), stored.getPushCount());
        assertTrue(stored.getPushProposalLink().contains("/legacy/proposal/" + stored.getServerProposalID()));
        // Opening the stored link on the backend returns a page carrying the proposal's name, so
        // the link points at this proposal.
        assertTrue(fetch(stored.getPushProposalLink()).contains("李娜的保障计划"));   // the page the link opens
    }

    @Test
    public void cloudSendDeliversTheProposalToTheApplicant() {
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        // Adds a library row for product 101, the design's product, before the cloud-send screen
        // opens.
        db.execSQL("insert into cProduct (Id, ProductName, ShortName, CompanyId) values (101, '安康终身寿险', '安康终身', 7)");
        ActDemoProCloudSend screen = open(ActDemoProCloudSend.class,
                new Intent(RuntimeEnvironment.getApplication(), ActDemoProCloudSend.class).putExtra("PROPOSAL_UUID", "p1"));
        assertEquals("李娜的保障计划", ((TextView) screen.findViewById(R.id.tv_demo_pro_title)).getText().toString());
        assertEquals("李娜", ((TextView) screen.findViewById(R.id.tv_customer_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("1391234");
        click(screen.findViewById(R.id.ll_sendProposal));
        assertEquals("手机号码格式不正确", toast());
        assertTrue(push.received("DeliverActionProposal").isEmpty());

        pause(1100);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        click(screen.findViewById(R.id.ll_sendProposal));
        // On success the screen finishes itself with RESULT_OK instead of calling a listener.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        LegacyPushApi.Push got = push.received("DeliverActionProposal").get(0);
        // PushInfo carries the phone and ProposalInfo the local uuid p1; each param is also the
        // message if its assertion fails.
        assertTrue(got.params.get("PushInfo"), got.params.get("PushInfo").contains("\"Phone\":\"13912345678\""));
        assertTrue(got.params.get("ProposalInfo"), got.params.get("ProposalInfo").contains("\"LocalProposalID\":\"p1\""));
        // Delivery leaves the same state 4 as the notice sends.
        assertEquals(4, session.getProposalDao().queryBuilder().list().get(0).getPState());
    }

    /** The agent's customer 李娜, picked in the share screen's customer picker. */
    private void shareToCustomer(android.support.v4.app.FragmentActivity screen, int share) {
        JsonObject d = new JsonObject();
        d.addProperty("name", "李娜");
        d.addProperty("sex", 0);
        d.addProperty("isConfirm", 1);
        // Creates the customer on the backend customer API for the inherited agent, with isConfirm
        // 1, before the picker is opened.
        Backend.state(CustomerApi.class).create(agent, d);
        pickCustomer(screen, share);
    }

    /** Opens the share screen's customer picker and picks 李娜; the share sheet shows. */
    private void pickCustomer(android.support.v4.app.FragmentActivity screen, int share) {
        click(screen.findViewById(share));
        // The picker is a DialogCustomerChoose that the screen shows; its rows load
        // asynchronously.
        DialogCustomerChoose picker = dialog(screen, "DialogCustomerChoose");
        RecyclerView rows = (RecyclerView) picker.getView().findViewById(R.id.recycler_view);
        // laidOut forces a layout pass first; without it the RecyclerView could report no children
        // even after its data arrived.
        waitFor(() -> laidOut(rows).getChildCount() > 0 && text(rows).contains("李娜"));
        // Rows without rl_item_view are skipped; every row that has one and shows the name is
        // clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.rl_item_view) != null && text(rows.getChildAt(i)).contains("李娜")) {
                click(rows.getChildAt(i).findViewById(R.id.rl_item_view));
            }
        }
        // Picking a customer ends with the ShareDialog showing; callers dismiss it before picking
        // again.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void proposalPreviewSharesALinkForTheChosenCustomer() throws Exception {
        // The link handed to the preview is the backend's page for p1, and the web view must load
        // exactly this URL.
        String page = Backend.url() + "/legacy/proposal/p1";
        ActPreviewProposal screen = open(ActPreviewProposal.class, new Intent(RuntimeEnvironment.getApplication(), ActPreviewProposal.class)
                .putExtra("ProposalLink", page).putExtra("ProposalUuid", "p1"));
        assertEquals("李娜的保障计划", ((TextView) screen.findViewById(R.id.tv_proposal_title)).getText().toString());
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.wv_option)).getLastLoadedUrl());
        assertEquals("留言(0条)", ((TextView) screen.findViewById(R.id.btnVoice)).getText().toString());

        shareToCustomer(screen, R.id.btnShare);
        LegacyPushApi.Push got = push.received("GetShareLinkForDifPushAccount").get(0);
        assertEquals("proposal", got.params.get("Category"));
        assertTrue(got.params.get("PushInfo"), got.params.get("PushInfo").contains("李娜"));
        Proposal stored = session.getProposalDao().queryBuilder().list().get(0);
        // A share through the preview leaves state 3, where a send by notice or delivery leaves 4.
        assertEquals(3, stored.getPState());
        assertTrue(stored.getPushProposalLink(), stored.getPushProposalLink().contains("/legacy/proposal/"));
        assertTrue(fetch(stored.getPushProposalLink()).contains("李娜的保障计划"));
    }

    /** A share stored without its links (a reply that had none) is asked for again, and the next share still opens the sheet. */
    @Test
    public void aProposalIsSharedAgainAfterAShareStoredWithoutLinks() throws Exception {
        ActPreviewProposal screen = open(ActPreviewProposal.class, new Intent(RuntimeEnvironment.getApplication(), ActPreviewProposal.class)
                .putExtra("ProposalLink", Backend.url() + "/legacy/proposal/p1").putExtra("ProposalUuid", "p1"));
        shareToCustomer(screen, R.id.btnShare);
        // The first share stored a history row; clearing both its links makes the next pick ask
        // the server again.
        ProposalHistory stored = session.getProposalHistoryDao().queryBuilder().list().get(0);
        stored.setPushUrl(null);
        stored.setPushWeiXinUrl(null);
        session.getProposalHistoryDao().update(stored);
        // The share sheet is dismissed so the next wait in pickCustomer sees a newly shown sheet.
        ShadowDialog.getLatestDialog().dismiss();
        pickCustomer(screen, R.id.btnShare);   // asked again
        ShadowDialog.getLatestDialog().dismiss();
        pickCustomer(screen, R.id.btnShare);   // the links now stored
        // One request for the first share, one after the links were cleared, none for the third
        // pick that finds them stored: 1 + 1 + 0 = 2.
        assertEquals(2, push.received("GetShareLinkForDifPushAccount").size());
    }

    /** The agent's synced card: 王经理, 高级经理, with one honour. */
    private void storeCard() {
        // replaceAgentCardData returns whether the card was stored, so a rejected card fails here
        // rather than in the later checks.
        assertTrue(new CardProvider(RuntimeEnvironment.getApplication()).replaceAgentCardData("{\"CardLink\":\"c\",\"ZoneLink\":\"z\","
                + "\"ZoneEdtLink\":\"ze\",\"MCardEditLink\":\"me\",\"MCardLink\":\"m\",\"AgentCard\":{\"AgentName\":\"王经理\",\"Post\":\"高级经理\","
                + "\"Phone\":\"13800000001\",\"Mail\":\"wang@example.com\",\"PortraitAddress\":\"http://img.example/w.png\"},\"AgentCredential\":[],"
                + "\"AgentServiceProject\":[],\"AgentHonor\":[{\"ID\":\"3\",\"Title\":\"MDRT\",\"Description\":\"2019-05-01\","
                + "\"Content\":\"百万圆桌会员\",\"ImgAddress\":\"http://img.example/3.png\",\"AttachURL\":\"\"}]}"));
    }

    @Test
    public void theDeliveryCarriesTheAgentsCard() throws Exception {
        storeCard();
        // buildAgentInfoJson renames card fields: Post becomes PostName and PortraitAddress
        // becomes AgentPicPath. Each honour becomes a ServiceItem entry whose Title, Content and
        // ImgAddress become ItemName, ItemContent and ItemImgPath.
        JSONObject info = new JSONObject(new ProposalPushServiceImp(RuntimeEnvironment.getApplication()).buildAgentInfoJson());
        assertEquals("王经理", info.getString("AgentName"));
        assertEquals("13800000001", info.getString("Phone"));
        assertEquals("wang@example.com", info.getString("Mail"));
        assertEquals("高级经理", info.getString("PostName"));
        assertEquals("http://img.example/w.png", info.getString("AgentPicPath"));
        JSONObject honour = info.getJSONArray("ServiceItem").getJSONObject(0);
        assertEquals("MDRT", honour.getString("ItemName"));
        assertEquals("百万圆桌会员", honour.getString("ItemContent"));
        assertEquals("http://img.example/3.png", honour.getString("ItemImgPath"));
    }

    @Test
    public void theShareMessageNamesTheAgent() {
        storeCard();
        // The customer's name comes from the argument and the agent's name from the card stored
        // just before.
        assertEquals("敬呈：李娜，王经理为您精心设计的保险计划，敬请查阅！", ProposalUtils.buildShareMessage(RuntimeEnvironment.getApplication(), "李娜"));
    }

    /** A shared proposal shared again is kept as a new proposal, beside one whose id follows a deleted row. */
    @Test
    public void aSharedProposalSharedAgainKeepsTheOtherProposals() throws Exception {
        Proposal p1 = session.getProposalDao().queryBuilder().list().get(0);
        // p1 is marked shared (state 4) so that sharing it again takes the path that saves a new
        // proposal.
        p1.setPState(4);
        session.getProposalDao().update(p1);
        Proposal other = new Proposal();
        // Leaves a gap of one id between p1 and the other proposal, as if the row between them had
        // been deleted.
        other.setId(p1.getId() + 2);   // the row between them deleted
        other.setPUuid("p3");
        other.setPName("王强的保障计划");
        session.getProposalDao().insert(other);
        ActPreviewProposal screen = open(ActPreviewProposal.class, new Intent(RuntimeEnvironment.getApplication(), ActPreviewProposal.class)
                .putExtra("ProposalLink", Backend.url() + "/legacy/proposal/p1").putExtra("ProposalUuid", "p1"));
        shareToCustomer(screen, R.id.btnShare);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_unit_wechat));
        // The completion callback is invoked directly, standing for the reply after the WeChat
        // share is tapped.
        ShareHolder.getShareListener().onShareCompleteWrapper();   // WeChat's answer
        List<Proposal> all = session.getProposalDao().queryBuilder().list();
        // Three rows: p1, the other proposal and the new copy of p1; the other proposal still
        // loads by its id with its own name.
        assertEquals(3, all.size());
        assertEquals("王强的保障计划", session.getProposalDao().load(other.getId()).getPName());
    }

    @Test
    public void productPreviewSharesTheProductOfTheStoredProposal() throws Exception {
        String page = Backend.url() + "/legacy/product/101";
        ActPreviewProduct screen = open(ActPreviewProduct.class, new Intent(RuntimeEnvironment.getApplication(), ActPreviewProduct.class)
                .putExtra("ProductLink", page).putExtra("Index", "88").putExtra("ProposalUuid", "p1"));
        assertEquals("李娜的保障计划", ((TextView) screen.findViewById(R.id.tv_proposal_title)).getText().toString());
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.wv_option)).getLastLoadedUrl());

        shareToCustomer(screen, R.id.fab_share);
        LegacyPushApi.Push got = push.received("GetShareLinkForDifPushAccount").get(0);
        assertEquals("product", got.params.get("Category"));
        assertEquals("88", got.params.get("ServerID"));
        assertEquals("88", session.getProposalDao().queryBuilder().list().get(0).getServerProposalID());
        assertTrue(fetch(session.getProposalDao().queryBuilder().list().get(0).getPushProposalLink()).contains("李娜的保障计划"));

        // A proposal uuid with no stored row makes the preview finish at once.
        ActPreviewProduct unknown = open(ActPreviewProduct.class, new Intent(RuntimeEnvironment.getApplication(), ActPreviewProduct.class)
                .putExtra("ProductLink", page).putExtra("ProposalUuid", "nope"));
        assertTrue(unknown.isFinishing());
    }
}
