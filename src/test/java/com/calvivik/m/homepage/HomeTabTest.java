/*
 * Drives the home tab of the main screen against a freshly reset backend with a signed-in agent.
 * It covers the month cards, the search box, the push-message dot and the message icon, the
 * redirect to authentication when the company check has lapsed, and the product list that follows
 * the brand filter. Calls answer on the main looper, so each check waits with waitFor and then
 * asserts, because waitFor only returns on timeout and does not fail. Started screens are read
 * from Robolectric's shadow rather than opened.
 */
package com.calvivik.m.homepage;

import static com.calvivik.m.homepage.SignedInAgent.signIn;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerApi;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.Screens;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.msgnote.view.MsgCenterActivity;
import com.calvivik.m.wiki.ActSpecProductLibFilter;
import com.calvivik.m.wiki.ActSpecProductLibSearch;
import com.calvivik.m.wiki.event.BrandEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: this month's activity and performance cards, the search box and product list, the push dot, the message centre and the company check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Lets the clicks' posted work run (ButterKnife takes no click until it has). */
    @org.junit.After
    public void settle() {
        // This also runs after a failed test, so leftover posted work never spills into the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCardsShowTheAgentsMonthAndLeadOnToTheirPages() throws Exception {
        Account agent = signIn(true);
        CustomerApi customers = Backend.state(CustomerApi.class);
        // One customer with one dynamic record and one policy this month. The call card and the
        // new-contract card should each count one, while the proposal card stays at zero.
        String customer = customers.create(agent, Backend.obj("name", "张三"));
        customers.dynamic(customers.get(customer), 7, Backend.obj("talkTime", "60", "phoneNo", "13900000000"));
        customers.addPolicy(customer, Backend.obj("brandName", "安康人寿", "insuranceName", "安康终身寿险", "premium", 3000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView calls = (TextView) main.findViewById(R.id.phone_count);
        // The first counts arrive asynchronously, so the test waits, then asserts so a timeout
        // fails with the actual text.
        waitFor(() -> "1个".equals(calls.getText().toString()));
        assertEquals("1个", calls.getText().toString());
        assertEquals("0个", ((TextView) main.findViewById(R.id.proposal_count)).getText().toString());
        TextView contracts = (TextView) main.findViewById(R.id.newcatractCount);
        waitFor(() -> "1".equals(contracts.getText().toString()));
        assertEquals("1", contracts.getText().toString());

        // The performance card's content view opens a web screen whose link ends in the agent's
        // user id.
        main.findViewById(R.id.performance_content).findViewById(R.id.content).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.url() + "/erp/newContract/" + agent.userId, web.getStringExtra("web_type_link"));
        // The page is fetched directly to check that it lists the seeded policy's product and
        // customer.
        assertTrue(Screens.fetch(web.getStringExtra("web_type_link")).contains("安康终身寿险 张三"));   // the page: the agent's new contracts

        // Idles so the previous click's posted work has run before the search box takes its click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search_view).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ActSpecProductLibSearch.class.getName(), search.getComponent().getClassName());
        assertEquals(99, search.getIntExtra("Flag", 0));

        // a custom push message of type 1 lights the dot; the message icon opens the message centre and clears it
        View dot = main.findViewById(R.id.new_message);
        // The broadcast carries the push receiver's action, the app package as category and a
        // NewMessage topic in the message extra.
        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.calvivik.m")
                .putExtra("cn.jpush.android.MESSAGE", "{\"topic\":\"NewMessage\",\"dataJson\":{}}"));
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The message icon is looked up as the toolbar's ImageButton, because it has no id.
        Screens.find(main.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The dot is hidden as soon as the click happens, without waiting for the message centre
        // to load.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void anAgentWhoseCompanyAuthenticationIsGoneIsSentToAuthenticate() {
        Account agent = signIn(true);
        // Only the server's record changes here; the stored session from signIn() still says the
        // agent is authenticated.
        agent.validateStatus = 0;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The redirect happens on a later main-looper answer, so the start is awaited rather than
        // read at once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent auth = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        // no screen of the app stays under the authentication
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                auth.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The session is read back after the redirect to show it was not overwritten.
        assertTrue("the stored session is not updated from the lapsed answer", AppContext.getUserInfo().isRegisterCompany());
    }

    @Test
    public void theProductListShowsTheCompanysBrandAndAMainProductStartsAProposal() {
        signIn(true);
        ProposalsApi catalogue = Backend.state(ProposalsApi.class);
        // Two products under different brand ids, 3 and 4, so a brand filter should keep exactly
        // one of them.
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        catalogue.addProduct(102, "福寿年金", 7, 4, "福寿保险");

        // no search history: the recommended products, then the brand picked in the filter
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView label = (TextView) main.findViewById(R.id.search_label);
        // With no search history the label shows the recommended heading, and row() finds only
        // rows that are already laid out, so both conditions are awaited together.
        waitFor(() -> "推荐产品".equals(label.getText().toString()) && row(main, "安康终身寿险") != null);
        row(main, "安康终身寿险").findViewById(R.id.content).performClick();
        Intent make = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeProposalActivity.class.getName(), make.getComponent().getClassName());
        ArgProposalMake arg = (ArgProposalMake) make.getSerializableExtra("param");
        assertEquals(4, arg.flag);
        // The proposal argument carries the product id as a string.
        assertEquals("101", arg.productId);

        Brand brand = new Brand();
        brand.setBrandId(4);
        brand.setBrandShortName("福寿保险");
        // Posts the same event the brand filter screen sends on a pick, so the list reloads for
        // brand 4 without opening that screen.
        EventBus.getDefault().post(new BrandEvent(brand));
        waitFor(() -> "福寿保险".equals(label.getText().toString()) && row(main, "安康终身寿险") == null && row(main, "福寿年金") != null);
        assertEquals("福寿保险", label.getText().toString());
        assertTrue(row(main, "安康终身寿险") == null && row(main, "福寿年金") != null);
        // Tapping the label opens the filter with the current brand, so the filter can show what
        // is already chosen.
        label.performClick();
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(ActSpecProductLibFilter.class.getName(), filter.getComponent().getClassName());
        assertEquals(4, (int) ((Brand) filter.getSerializableExtra("currentBrand")).getBrandId());
    }

    /** The home list's product row with that name, if shown. */
    private static View row(MainActivity main, String name) {
        // Takes the first ProductSearchListView in the window, then the first RecyclerView inside
        // it. Only attached children are scanned, so a product scrolled off screen also gives
        // null.
        android.support.v7.widget.RecyclerView list = Screens.find(
                Screens.find(main.getWindow().getDecorView(), ProductSearchListView.class), android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Rows without a product-name view are skipped.
            if (r.findViewById(R.id.wiki_product_name) != null && name.equals(((TextView) r.findViewById(R.id.wiki_product_name)).getText().toString())) {
                return r;
            }
        }
        return null;
    }
}
