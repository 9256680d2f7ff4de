/*
 * Checks the company product pages of the product library. Products come from two sources: the
 * catalogue the fake server serves, and the local tables cProduct and AgentCard, filled by SQL.
 * The tests read which product names the list shows, and in which order, after order and search
 * changes and after a company is picked. Fragments are hosted through the shared WikiScreens
 * helpers, and each test unregisters them from the default EventBus in finally so they get no
 * posts during later tests. The last test checks the flipper flag AnimationHelper reads.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.entity.CompanyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older library's product page of a company (FrgMainProducts): its order, its search. */
@RunWith(RobolectricTestRunner.class)
public class LibraryProductsTest extends WikiScreens {

    /** The names the list shows, once they read as expected. */
    private static void rows(ListView list, String expected) {
        // Polls: each try lays the list out again and joins the product names of the created rows
        // with commas, so expected must name every row that has a child view.
        waitFor(() -> {
            layout(list);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.wiki_product_name)).getText());
            }
            // contentEquals compares the string with the builder's characters without building
            // another string.
            return expected.contentEquals(shown);
        });
    }

    @Test
    public void theProductsComeInTheServersOrderAndASearchNarrowsThem() {
        // Server ids 301 to 303 in this order give the recommended order.
        catalogue.addProduct(301, "安康终身寿险", 7, 7, "测试保险公司");   // the server's order: by id
        catalogue.addProduct(302, "福寿年金", 7, 7, "测试保险公司");
        catalogue.addProduct(303, "安康意外险", 7, 7, "测试保险公司");
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        // Clears rows left by other tests so the list and count below are exact; product 401
        // belongs to company 5 and must not appear.
        db.execSQL("delete from cProduct");
        db.execSQL("insert into cProduct (Id, ProductName, CompanyId, Weight) values"
                + " (301, '安康终身寿险', 7, 3), (302, '福寿年金', 7, 2), (303, '安康意外险', 7, 1), (401, '别家寿险', 5, 1)");
        CompanyInfo company = new CompanyInfo();
        company.Id = 7;
        company.ShortName = "测试保险公司";
        FrgMainProducts page = FrgMainProducts.newInstance(company);
        host(page);
        try {
            page.setUserVisibleHint(true);   // as the pager shows it
            ListView list = page.getView().findViewById(R.id.listview);
            rows(list, "安康终身寿险,福寿年金,安康意外险");   // recommended: the server's order
            // The header shows the company name with its product count, three, so company 5's
            // product is left out.
            assertEquals("测试保险公司(3)", ((TextView) page.getView().findViewById(R.id.txt_center)).getText().toString());

            click(page.getView().findViewById(R.id.dot));   // the order list
            ListView orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
            layout(orders);
            orders.performItemClick(orders.getChildAt(0), 0, 0);   // by name
            // Sorted by name, the order differs from the server's.
            rows(list, "安康意外险,安康终身寿险,福寿年金");

            ((EditText) page.getView().findViewById(R.id.filter_edit_4_p)).setText("安康 意外");   // every word
            // Only one product name contains both words, so the space-separated terms must all
            // match.
            rows(list, "安康意外险");
        } finally {
            // Unregistered even on failure, so the page gets no default-bus posts in later tests.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(page);
        }
    }

    @Test
    public void theLibraryOpensOnTheFavouritesAndAPickedCompanyShowsItsProducts() {
        // Two local companies, ids 5 and 7, set up through CompanyChooserTest's helper.
        CompanyChooserTest.localCompanies(new Object[]{5, "福寿保险", "F", 20}, new Object[]{7, "测试保险公司", "C", 30});
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        db.execSQL("delete from AgentCard");
        db.execSQL("delete from cProduct");
        db.execSQL("insert into cProduct (Id, ProductName, CompanyId, Weight, isFav) values"
                + " (301, '安康终身寿险', 7, 1, 1), (501, '福寿年金', 5, 1, 0)");
        // Company 7 is stored as the chosen one before the library opens.
        com.calvivik.m.utils.StateManager.getInstance(RuntimeEnvironment.getApplication()).putInt("WIKI_CHOOSED_COMPANY_ID", 7);
        FrgMain2 library = new FrgMain2();
        host(library);
        try {
            android.support.v4.view.ViewPager pager = library.getView().findViewById(R.id.viewpager);
            // Product 301 of company 7 is flagged isFav, so the library opens on page 1.
            waitFor(() -> pager.getCurrentItem() == 1);   // the agent has favourites: that page
            waitForText(library.getView(), "安康终身寿险");

            pager.setCurrentItem(0);   // the companies
            idle();
            ListView corps = library.corpsFragment.getView().findViewById(R.id.pull_refresh_list);
            waitFor(() -> corps.getAdapter().getCount() == 2);
            layout(corps);
            // Row 0 holds company 5; picking it moves the pager to the product page (2), lists
            // only its product 501, and stores 5 as the chosen company.
            corps.performItemClick(corps.getChildAt(0), 0, 0);   // 福寿保险
            waitFor(() -> pager.getCurrentItem() == 2);
            rows(library.productsFragment.getView().findViewById(R.id.listview), "福寿年金");
            assertEquals(5, com.calvivik.m.utils.StateManager.getInstance(RuntimeEnvironment.getApplication()).getInt("WIKI_CHOOSED_COMPANY_ID"));
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(library);
            // productsFragment may still be null, so it is unregistered only when present.
            if (library.productsFragment != null) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(library.productsFragment);
            }
        }
    }

    @Test
    public void theOlderHomeListsTheCompaniesAndAPickedOneShowsItsProducts() {
        CompanyChooserTest.localCompanies(new Object[]{5, "福寿保险", "F", 20}, new Object[]{7, "测试保险公司", "C", 30});
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        db.execSQL("delete from AgentCard");
        // The card names company 7, which the list places first.
        db.execSQL("insert into AgentCard (Id, AgentName, CompanyId) values (1, '王五', 7)");   // the agent's card
        db.execSQL("delete from cProduct");
        db.execSQL("insert into cProduct (Id, ProductName, CompanyId, Weight) values (401, '福寿年金', 5, 1), (501, '安心年金', 5, 1), (301, '安康终身寿险', 7, 1)");
        catalogue.addProduct(401, "福寿年金", 5, 5, "福寿保险");   // the server's order: by id
        catalogue.addProduct(501, "安心年金", 5, 5, "福寿保险");
        FrgMain home = new FrgMain();
        host(home);
        try {
            android.widget.ViewFlipper flipper = home.getView().findViewById(R.id.view_fliper);
            ListView corps = home.getView().findViewById(R.id.pull_refresh_list);
            waitFor(() -> corps.getAdapter().getCount() == 2);   // no company chosen yet: the companies, the card's once
            assertEquals(0, flipper.getDisplayedChild());
            layout(corps);
            assertEquals(7, ((CompanyInfo) corps.getItemAtPosition(0)).Id);   // the card's company first
            // Row 1 is company 5; after the pick the flipper shows its product page (child 1).
            corps.performItemClick(corps.getChildAt(1), 1, 1);   // 福寿保险
            waitFor(() -> flipper.getDisplayedChild() == 1);
            rows(home.getView().findViewById(R.id.listview), "安心年金,福寿年金");   // by name
            assertEquals(5, com.calvivik.m.utils.StateManager.getInstance(RuntimeEnvironment.getApplication()).getInt("WIKI_CHOOSED_COMPANY_ID"));

            click(home.getView().findViewById(R.id.dot));   // the order menu: recommended
            android.widget.PopupMenu orders = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            // The menu's click listener is called directly with item 120, and the list then
            // follows the server's id order, 401 before 501.
            shadowOf(orders).getOnMenuItemClickListener().onMenuItemClick(orders.getMenu().findItem(120));
            rows(home.getView().findViewById(R.id.listview), "福寿年金,安心年金");
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(home);
        }
    }

    @Test
    public void aFlipperReadsAsEndedOnceItsPageHasSlidInAndStaysSo() {
        android.widget.ViewFlipper flipper = new android.widget.ViewFlipper(RuntimeEnvironment.getApplication());
        flipper.setTag(R.id.animationEnd, 1);   // as the in-animation's end listener stores it
        // A tag of 1 under R.id.animationEnd reads as ended.
        org.junit.Assert.assertTrue(com.calvivik.m.utils.AnimationHelper.isAnimationEnded(flipper));
        // A second read still returns true, so reading does not reset the tag.
        org.junit.Assert.assertTrue(com.calvivik.m.utils.AnimationHelper.isAnimationEnded(flipper));   // asked again
    }
}
