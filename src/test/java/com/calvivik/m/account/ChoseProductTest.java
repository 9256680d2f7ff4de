/*
 * Drives ChoseProductActivity against a local library of two companies with one product each and a
 * server where the agent follows product 201. One test picks products on the first two pager tabs
 * and expects both ids back in tap order. The other confirms a brand's product in that brand's
 * dialog and expects the screen to finish with that id alone.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.ChoseProductActivity;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.service.ProductService;
import com.calvivik.m.fragment.productchoose.BrandsChoseFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product picker: the agent's followed products, the company's, other brands'; the picks come back. */
@RunWith(RobolectricTestRunner.class)
public class ChoseProductTest extends AccountScreens {

    /**
     * Kept so closeAndForget can destroy the activity the test opened.
     */
    private org.robolectric.android.controller.ActivityController<ChoseProductActivity> controller;

    private ChoseProductActivity openPicker() {
        controller = org.robolectric.Robolectric.buildActivity(ChoseProductActivity.class, new Intent()).setup();
        return controller.get();
    }

    /** The picker leaves no subscriber behind and the library as the other tests expect it. */
    @After
    public void closeAndForget() {
        controller.destroy();
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // Deletes exactly the ids library() inserted: 4 and 7 in cCompany, 101 and 201 in
        // cProduct.
        db.executeSql("delete from cCompany where Id in (4, 7)");
        db.executeSql("delete from cProduct where Id in (101, 201)");
        db.close();
    }

    @Before
    public void library() {
        // Creates the tables before the inserts below need them.
        localDatabase();
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // Only Id, Name, ShortName and Weight are parameters; every other column is fixed,
        // BrandTypeID being 1 for both companies. "insert or replace" lets the next test write the
        // same ids again.
        String company = "insert or replace into cCompany (Id, Name, ShortName, Weight, IsAgency, Offline, ImageResourceVersion,"
                + " VideoResVersion, LocalImageResourceVersion, LocalVideoResVersion, UpdateFlag, productWeight, BrandTypeID)"
                + " values (?,?,?,?,0,0,0,0,0,0,0,0,1)";
        db.executeSql(company, new Object[]{7, "测试保险公司", "测试保险", 1});
        db.executeSql(company, new Object[]{4, "福寿保险公司", "福寿", 2});
        db.executeSql("insert or replace into cProduct (Id, CompanyId, ProductName) values (?,?,?)", new Object[]{101, 7, "安康终身寿险"});
        db.executeSql("insert or replace into cProduct (Id, CompanyId, ProductName) values (?,?,?)", new Object[]{201, 4, "福寿年金"});
        db.close();
        Backend.state(ProposalsApi.class).addProduct(201, "福寿年金", 4, 4, "福寿保险公司");
        // blockingFirst waits for the server's answer, so 201 is followed before the picker opens.
        new ProductService().followProduct(201).blockingFirst();
    }

    @Test
    public void aFollowedAndACompanyProductArePickedAndComeBack() {
        ChoseProductActivity screen = openPicker();
        View root = screen.getWindow().getDecorView();
        tap(waitForText(root, "福寿年金"));   // 我的关注: what the agent follows on the server
        ((ViewPager) screen.findViewById(R.id.vp_choose_product)).setCurrentItem(1);
        // The company tab's short name is looked up at once, without waiting.
        assertTrue(text(root, "测试保险") != null);   // the agent's company tab
        tap(waitForText(root, "安康终身寿险"));
        // The expected list order, 201 then 101, is the order of the taps.
        click(screen, R.id.tv_close_master);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(201, 101), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("selected_ids"));
    }

    @Test
    public void aBrandsProductConfirmedInItsDialogEndsThePick() {
        ChoseProductActivity screen = openPicker();
        View root = screen.getWindow().getDecorView();
        ((ViewPager) screen.findViewById(R.id.vp_choose_product)).setCurrentItem(2);
        tap(waitForText(root, "福寿保险公司"));   // 其它品牌
        idle();
        View dialog = null;
        // The products dialog is a child fragment of BrandsChoseFragment tagged
        // "GET_BRAND_PRODUCT"; its own window is searched because a dialog is not in the
        // activity's view tree.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrandsChoseFragment) {
                DialogFragment products = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("GET_BRAND_PRODUCT");
                dialog = products.getDialog().getWindow().getDecorView();
            }
        }
        tap(waitForText(dialog, "福寿年金"));
        tap(text(dialog, "确定"));

        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(201), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("selected_ids"));
    }

    private static void tap(View v) {
        click(v);
    }

    /**
     * Polls until the text appears, failing after eight seconds, then searches once more to return
     * the view.
     */
    private static View waitForText(View root, String s) {
        waitFor(() -> text(root, s) != null);
        return text(root, s);
    }

    /** The row (or view) that shows this text, the clickable one around it if there is one. */
    private static View text(View v, String s) {
        // Climbs from a matching TextView to its nearest clickable ancestor, or returns the
        // TextView if it reaches the root without one; a label inside a clickable row thus returns
        // the row, so tapping fires the row's click.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            View at = v;
            while (at.getParent() instanceof View && !at.isClickable()) {
                at = (View) at.getParent();
            }
            return at.isClickable() ? at : v;
        }
        // Children are searched in order and the first match wins, so with duplicate texts the
        // earlier one in the tree is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
