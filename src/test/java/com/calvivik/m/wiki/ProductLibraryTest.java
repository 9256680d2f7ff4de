/*
 * Robolectric tests that drive the product library's brand filter and search screens over a
 * catalogue seeded at the start of each test, then check the text each screen shows, the intent
 * each tap starts and the brand posted on the default EventBus. Each screen is opened through the
 * shared test base, and the tests wait for its rows to appear before they tap. Search keywords and
 * picked brands stay in a history, and a screen reopened in the same test shows them. The last
 * test checks the brand chip view alone, with no screen opened.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvivik.backend.Backend;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.homepage.ProductSearchListView;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.view.BrandSuggestionView;
import com.calvivik.m.wiki.event.BrandEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The product library: the brand filter and the product search of the home page. */
@RunWith(RobolectricTestRunner.class)
public class ProductLibraryTest extends WikiScreens {

    /**
     * Records the brand of the BrandEvent that arrives last, so the test can read what the filter
     * posted once a brand is tapped.
     */
    public static class Picked {
        public Brand brand;

        /**
         * It only receives events posted while the instance is registered, so registration must
         * come before the tap.
         */
        @Subscribe
        public void onEvent(BrandEvent e) {
            brand = e.brand;
        }
    }

    @Test
    public void theBrandFilterOffersTheCompanysBrandsAndKeepsThePickedOne() throws InterruptedException {
        // The fourth argument is the brand id: the filter reports 4 for the brand added with 4
        // below.
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        catalogue.addProduct(102, "福寿年金", 7, 4, "福寿保险");
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);

        ActSpecProductLibFilter filter = open(ActSpecProductLibFilter.class, new Intent());   // as the home page's search label
        View root = filter.getWindow().getDecorView();
        waitForText(root, "全部品牌");
        assertNotNull(text(root, "推荐产品"));
        waitForText(root, "福寿保险");
        Thread.sleep(1000);   // a second load, had the screen started one, has answered too
        idle();
        layout(root);
        // Exactly one TextView may carry the brand's name, so a duplicate row added by a second
        // load fails here.
        assertEquals(1, all(root, android.widget.TextView.class).stream().filter(t -> "福寿保险".contentEquals(t.getText())).count());
        tap(text(root, "福寿保险"));
        assertEquals(4, (int) picked.brand.getBrandId());
        // Picking a brand also closes the filter.
        assertTrue(filter.isFinishing());

        // the home page's product list searches the picked brand; the filter then offers it first
        new ProductSearchListView(filter).update(picked.brand);
        // The reopened filter shows a history section once the brand has been searched.
        ActSpecProductLibFilter again = open(ActSpecProductLibFilter.class, new Intent());
        waitForText(again.getWindow().getDecorView(), "历史记录");
        // The default bus outlives the test, so the subscriber is removed before the next test
        // runs.
        EventBus.getDefault().unregister(picked);
    }

    @Test
    public void aSearchListsTheProductsAndOpensTheDetailOrANewProposal() {
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        // This is marked as not a main product, so tapping it below opens its detail rather than a
        // proposal.
        catalogue.addProduct(201, "安康附加意外险", 7, 3, "安康人寿").main = false;
        catalogue.addProduct(102, "福寿年金", 7, 4, "福寿保险");

        Intent fromHome = new Intent().putExtra("Flag", 99);
        ActSpecProductLibSearch search = open(ActSpecProductLibSearch.class, fromHome);
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.search_view)).setText("  ");
        click(search.findViewById(R.id.btn_search));
        assertEquals("请输入搜索条件！", toast());   // a blank keyword is not searched
        ((EditText) search.findViewById(R.id.search_view)).setText("安康");
        click(search.findViewById(R.id.btn_search));
        waitForText(root, "安康终身寿险");
        // A null lookup means no view shows the other brand's product, so the keyword filters the
        // results.
        assertEquals(null, text(root, "福寿年金"));
        tap(text(root, "安康附加意外险"));   // a rider: its detail
        Intent detail = next(search);
        assertEquals(ActProductDetail.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped product's own record, here id 201.
        assertEquals(201, ((NewProductInfo) detail.getSerializableExtra("newProductInfo")).getProductId());

        close(search);
        ActSpecProductLibSearch again = open(ActSpecProductLibSearch.class, fromHome);
        // After the screen is closed, the keyword stays as a history entry, and tapping it runs
        // the search again.
        tap(waitForText(again.getWindow().getDecorView(), "安康"));   // the last keyword, searched again
        waitForText(again.getWindow().getDecorView(), "安康终身寿险");
    }
    @Test
    public void aMainProductStartsAProposalItsButtonOpensItsInsurancePageAndTheHistoryClears() {
        onlineProduct(101, "安康终身寿险", 3, "安康人寿");
        ActSpecProductLibSearch search = open(ActSpecProductLibSearch.class, new Intent().putExtra("Flag", 99));
        View root = search.getWindow().getDecorView();
        tap(waitForText(root, "安康终身寿险"));   // a suggested product: a proposal of it
        Intent make = next(search);
        assertEquals(MakeProposalActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("101", ((ArgProposalMake) make.getSerializableExtra("param")).productId);

        ((EditText) search.findViewById(R.id.search_view)).setText("安康");
        click(search.findViewById(R.id.btn_search));
        // Later lookups are kept inside the result list because the same product name also shows
        // as a suggestion.
        View list = first(root, com.calvivik.m.wiki.view.WikiProductListView.class);
        tap(waitForText(list, "安康终身寿险"));   // a main product found, from the home page: a proposal too
        assertEquals(MakeProposalActivity.class.getName(), next(search).getComponent().getClassName());
        click(list.findViewById(R.id.action_insurance));
        // The insurance link joins the backend URL, "/insure/" and the product id 101.
        assertEquals(Backend.url() + "/insure/101", next(search).getStringExtra("web_type_link"));

        close(search);
        ActSpecProductLibSearch again = open(ActSpecProductLibSearch.class, new Intent());
        View root2 = again.getWindow().getDecorView();
        waitForText(root2, "搜索记录");
        click(again.findViewById(R.id.delete));
        tapInDialog(again, "清空");
        // Once the history is cleared, its header goes away and the suggestions section takes its
        // place.
        waitFor(() -> text(root2, "搜索记录") == null && text(root2, "可能要搜索的") != null);
    }

    @Test
    public void theHistoryChipsShowTheLatestBrandsOnceAndLeaveTheEarlierListAlone() {
        BrandSuggestionView chips = new BrandSuggestionView(RuntimeEnvironment.getApplication());
        List<Brand> first = new ArrayList<>(Arrays.asList(brand("安康人寿"), brand("福寿保险")));
        chips.update(first);
        // The second update replaces the chips rather than adding to them, so one chip is left,
        // and the first list keeps both its brands.
        chips.update(new ArrayList<>(Arrays.asList(brand("福寿保险"))));
        assertEquals(1, chips.getChildCount());
        assertEquals(2, first.size());
    }

    /**
     * Only the short name is set, which is all the chips display.
     */
    private static Brand brand(String name) {
        Brand brand = new Brand();
        brand.setBrandShortName(name);
        return brand;
    }
}
