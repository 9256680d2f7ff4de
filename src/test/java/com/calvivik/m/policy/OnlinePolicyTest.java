/*
 * Drives the online-insurance screens under Robolectric. Each test seeds products and proposals
 * through the inherited catalogue helpers, opens a chooser or search screen, taps what a user
 * would tap, and checks the screen or intent that follows. The chooser's ViewPager shows brands on
 * its default page, products on page 1 and proposals on page 2, and a page is searched only after
 * idle() lets it load. Insurance pages open as WebBaseActivity, with the link in the web_type_link
 * extra: Backend.url() plus /insure/ and the product id, and ?pickNum= added for a proposal.
 */
package com.calvivik.m.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.wiki.WikiScreens;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online policy (投保): what the agent can insure online, by brand, product and proposal. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePolicyTest extends WikiScreens {

    @Test
    public void theBrandProductAndProposalTabsOpenTheInsurancePages() {
        onlineProduct(301, "安心意外险", 3, "安康人寿");
        catalogue.addProduct(302, "安康终身寿险", 7, 3, "安康人寿");   // not insurable online
        // The returned pickNum identifies the stored proposal and reappears as the query of the
        // insurance link checked at the end. The proposal names product 301 as its main risk,
        // which matches the /insure/301 path expected there.
        String pickNum = catalogue.add(agent, new JsonParser().parse("{\"proposalName\":\"张三的计划书\",\"applicant\":{\"name\":\"张三\"},"
                + "\"insured\":[{\"risk\":[{\"productId\":301,\"isMain\":1}]}],\"totalCoverage\":\"100000\",\"totalPremium\":\"300\"}")
                .getAsJsonObject(), ProposalsApi.UNSENT);

        ActChoosePolicy screen = open(ActChoosePolicy.class, new Intent());   // as the web page's openNativeProList
        View root = screen.getWindow().getDecorView();
        // Waiting for the brand first means the list has loaded, so the null check that follows
        // shows the product is left out rather than not yet drawn.
        waitForText(root, "安康人寿");
        assertNull(text(root, "安康终身寿险"));
        tap(waitForText(root, "安心意外险"));
        Intent web = next(screen);
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        // For product 301, the expected link is Backend.url() followed by /insure/301.
        assertEquals(Backend.url() + "/insure/301", web.getStringExtra("web_type_link"));

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Changing the page is not enough to read it; idle() lets the proposals page load before
        // it is searched.
        idle();
        waitForText(root, "张三的计划书");
        tap(text(root, "转投保"));
        web = next(screen);
        // A proposal's link keeps the product path and adds the pickNum that catalogue.add
        // returned.
        assertEquals(Backend.url() + "/insure/301?pickNum=" + pickNum, web.getStringExtra("web_type_link"));
    }

    @Test
    public void aSearchShowsTheFirstProductsWithMoreAndIsKeptInTheHistory() {
        // Four products contain the keyword and one does not. The results overflow the three
        // visible rows by one, and the non-matching product checks that the search filters.
        for (int i = 1; i <= 4; i++) {
            onlineProduct(310 + i, "安心意外险" + i, 3, "安康人寿");
        }
        onlineProduct(320, "康宁重疾险", 3, "安康人寿");

        ActSearch search = open(ActSearch.class, new Intent());
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.search_view)).setText("意外");
        click(search.findViewById(R.id.btn_search));
        waitForText(root, "安心意外险1");
        assertNull(text(root, "安心意外险4"));   // three shown, the rest behind "more"
        assertNull(text(root, "康宁重疾险"));
        tap(text(root, "更多产品"));
        // The full result list opens from the search screen; the fourth match shows there and the
        // non-match still does not.
        ActSearchProductsMore more = follow(search, ActSearchProductsMore.class);
        waitForText(more.getWindow().getDecorView(), "安心意外险4");
        assertNull(text(more.getWindow().getDecorView(), "康宁重疾险"));

        // Both screens are closed before reopening, so the next ActSearch can only offer the
        // keyword from the stored history.
        close(more);
        close(search);
        // the next search screen offers the keyword again; a tap searches it
        ActSearch again = open(ActSearch.class, new Intent());
        View root2 = again.getWindow().getDecorView();
        // The history entry is waited for and tapped. A result other than the first on screen
        // shows that the tap ran a search.
        tap(waitForText(root2, "意外"));
        waitForText(root2, "安心意外险2");
        close(again);
        // clearing the history empties it at the server too
        ActSearch third = open(ActSearch.class, new Intent());
        waitForText(third.getWindow().getDecorView(), "意外");
        click(third.findViewById(R.id.delete));
        // Clearing asks for confirmation, and the 清空 button of that dialog performs it.
        tapInDialog(third, "清空");
        close(third);
        View fourth = open(ActSearch.class, new Intent()).getWindow().getDecorView();
        // A fourth screen, opened after the third closed, shows no history heading once the
        // history is empty.
        waitFor(() -> text(fourth, "搜索历史") == null);
    }

    /**
     * Stores an unsent proposal for product 301 under the given applicant and name, and returns
     * its pickNum. Both strings are spliced into the JSON as they are, so they must contain no
     * quote or backslash.
     */
    private String proposal(String applicant, String name) {
        return catalogue.add(agent, new JsonParser().parse("{\"proposalName\":\"" + name + "\",\"applicant\":{\"name\":\"" + applicant + "\"},"
                + "\"insured\":[{\"risk\":[{\"productId\":301,\"isMain\":1}]}],\"totalCoverage\":\"100000\",\"totalPremium\":\"300\"}")
                .getAsJsonObject(), ProposalsApi.UNSENT);
    }

    @Test
    public void theMoreLinksOpenABrandsProductsAndACustomersProposals() {
        for (int i = 1; i <= 3; i++) {
            onlineProduct(300 + i, "安心意外险" + i, 3, "安康人寿");
        }
        for (int i = 1; i <= 4; i++) {
            proposal("张三", "张三的计划书" + i);
        }
        ActChoosePolicy screen = open(ActChoosePolicy.class, new Intent());
        View root = screen.getWindow().getDecorView();
        // Only the brand list is searched, so product names on other pages cannot satisfy these
        // checks.
        View brands = first(root, com.calvivik.m.policy.view.BrandsProductListView.class);
        waitForText(brands, "安心意外险1");
        assertNull(text(brands, "安心意外险3"));   // two a brand, the rest behind "more"
        // The more link's label carries the brand's full count, here three products.
        tap(text(brands, "更多(3)"));
        ActBrandProductsAll brand = follow(screen, ActBrandProductsAll.class);
        waitForText(brand.getWindow().getDecorView(), "安心意外险3");

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        View proposals = first(root, com.calvivik.m.policy.view.PolicyProposalListView.class);
        waitFor(() -> text(proposals, "张三") != null);
        // Four proposals of one customer fill three rows. The filter on isShown keeps hidden rows
        // out of the count.
        assertEquals(3, all(proposals, TextView.class).stream()
                .filter(t -> t.isShown() && t.getText().toString().startsWith("张三的计划书")).count());   // three a customer
        click(text(root, "更多"));
        ActCustomerProposals customer = follow(screen, ActCustomerProposals.class);
        View list = customer.getWindow().getDecorView();
        waitForText(list, "张三的计划书4");
        // reduce((a, b) -> b) keeps the last 转投保 button found in the customer's list.
        tap(all(list, TextView.class).stream().filter(t -> "转投保".contentEquals(t.getText())).reduce((a, b) -> b).get());
        assertTrue(next(customer).getStringExtra("web_type_link").startsWith(Backend.url() + "/insure/301?pickNum="));
        assertTrue(customer.isFinishing());   // the proposals screen closes behind the insurance page
    }

    @Test
    public void aSearchOfProposalsOpensTheRestAndAProductNoLongerOnlineIsReported() {
        // The returned product object is kept so the test can take it off online sale later.
        ProposalsApi.Product product = onlineProduct(301, "安心意外险", 3, "安康人寿");
        for (String name : new String[]{"李一", "李二", "李三", "李四"}) {
            proposal(name, name + "的计划书");
        }
        ActSearch search = open(ActSearch.class, new Intent());
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.search_view)).setText("李");
        click(search.findViewById(R.id.btn_search));
        waitForText(root, "李一的计划书");
        assertNull(text(root, "李四的计划书"));
        tap(text(root, "更多计划书"));
        ActSearchProposalMore more = follow(search, ActSearchProposalMore.class);
        waitForText(more.getWindow().getDecorView(), "李四的计划书");

        product.insuranceUrl = null;   // the product left online sale after the search
        // The tap goes to the search screen's own list, which still shows the button drawn before
        // the change. The refusal therefore has to come from the product's current state, not from
        // the row.
        tap(all(root, TextView.class).stream().filter(t -> "转投保".contentEquals(t.getText())).findFirst().get());
        waitFor(() -> "该计划书的产品不支持在线投保".equals(toast()));
        // A refusal starts no activity and leaves the search screen open.
        assertNull(shadowOf(search).peekNextStartedActivity());
        assertFalse(search.isFinishing());
    }

    @Test
    public void aProposalWhoseProductLeftOnlineSaleIsRefused() {
        ProposalsApi.Product product = onlineProduct(301, "安心意外险", 3, "安康人寿");
        proposal("张三", "张三的计划书");
        ActChoosePolicy screen = open(ActChoosePolicy.class, new Intent());
        View root = screen.getWindow().getDecorView();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        waitForText(root, "张三的计划书");
        product.insuranceUrl = null;   // the product left online sale
        tap(text(root, "转投保"));
        waitFor(() -> "该计划书的产品不支持在线投保".equals(toast()));   // the server's word
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void theFilterPanelNarrowsTheListToTheChosenCompany() {
        // There are two companies with one product each, so narrowing to one company must hide the
        // other company's product.
        onlineProduct(301, "安心意外险", 3, "安康人寿");
        onlineProduct(302, "福寿意外险", 4, "福寿保险");
        ActChoosePolicy screen = open(ActChoosePolicy.class, new Intent());
        View root = screen.getWindow().getDecorView();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);   // by product
        idle();
        View products = first(root, com.calvivik.m.policy.view.ProductListView.class);
        waitForText(products, "福寿意外险");
        click(screen.findViewById(R.id.to_filter));
        // The company is tapped inside the filter panel, where its name is drawn.
        tap(waitForText(screen.findViewById(R.id.filter_container), "安康人寿"));   // a company of the panel
        // The choice is confirmed with the panel's footer button; the list is checked only after
        // that.
        click(screen.findViewById(R.id.dialog_footer_positive));
        waitFor(() -> text(products, "福寿意外险") == null);
        // Confirming also hides the panel.
        assertEquals(View.GONE, screen.findViewById(R.id.filter_container).getVisibility());
        assertNotNull(text(products, "安心意外险"));
    }
}
