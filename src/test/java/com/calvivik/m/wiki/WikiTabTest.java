/*
 * Checks the library tab's screens, each hosted in a plain activity. The company page's search
 * field starts ProductSearchActivity. For the authenticated agent, FrgWikiMain lists followed
 * products, takes a brand from ActSpecProductLibFilter and starts ActSpecProductLibSearch. For an
 * agent without company authentication, it shows no FrgSpecProductLib and sends a tap on 去认证 to
 * AuthenticationActivity.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.presenter.LoginPresenter;
import com.google.gson.Gson;
import com.calvivik.m.R;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.data.service.ProductService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product library tab of the other main screen: its company page, its library, its prompt. */
@RunWith(RobolectricTestRunner.class)
public class WikiTabTest extends WikiScreens {

    @Test
    public void theCompanyPagesSearchFieldOpensTheProductSearch() {
        FrgWikiCompany page = new FrgWikiCompany();
        android.support.v4.app.FragmentActivity a = host(page);
        click(page.getView().findViewById(R.id.search_view));
        // Only the started intent's class name is compared; the search screen itself is not
        // opened.
        assertEquals(ProductSearchActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void theLibraryShowsTheFollowedProductsAndThenThePickedBrands() {
        // Both products are company 7's, under brands 3 and 4.
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        catalogue.addProduct(102, "福寿年金", 7, 4, "福寿保险");
        // Only 101 is followed, so the first list shows 安康终身寿险 but not 福寿年金.
        new ProductService().followProduct(101).blockingFirst();   // as the detail's follow button
        FrgWikiMain tab = new FrgWikiMain();
        android.support.v4.app.FragmentActivity a = host(tab);
        View root = tab.getView();
        // The library fragment is found among the tab's views so that it can be unregistered from
        // EventBus at the end; first fails the test if none is there.
        FrgSpecProductLib lib = first(root, FrgSpecProductLib.class);
        // The finally block unregisters the tab and its library even when an assertion fails.
        try {
            waitForText(root, "安康终身寿险");
            assertNull(text(root, "福寿年金"));
            tap(text(root, "关注产品"));   // the brand filter
            // Picking a brand on the filter screen changes the list and title of the tab behind
            // it.
            ActSpecProductLibFilter filter = follow(a, ActSpecProductLibFilter.class);
            tap(waitForText(filter.getWindow().getDecorView(), "福寿保险"));
            waitForText(root, "福寿年金");
            assertEquals("福寿保险", ((TextView) root.findViewById(R.id.title_right)).getText().toString());
            tap(root.findViewById(R.id.search_view));
            assertEquals(ActSpecProductLibSearch.class.getName(), next(a).getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(tab);
            EventBus.getDefault().unregister(lib);
        }
    }

    @Test
    public void anAgentWithoutAnAuthenticatedCompanyIsSentToTheAuthentication() {
        // This account is never authenticated, so its validateStatus stays 0 and its UserInfo JSON
        // carries no companyInfo.
        com.calvivik.backend.Account plain = accounts.create("agent02", "13800000002", "secret02");   // registered only
        // It replaces the agent signed in by signIn: it is logged in on the backend and saved as
        // the app's user.
        accounts.login(plain);
        LoginPresenter.saveUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(plain.toUserInfo().toString(), UserInfo.class));
        FrgWikiMain tab = new FrgWikiMain();
        android.support.v4.app.FragmentActivity a = host(tab);
        try {
            assertEquals(0, all(tab.getView(), FrgSpecProductLib.class).size());   // no library
            tap(text(tab.getView(), "去认证"));
            assertEquals("com.calvivik.m.activity.AuthenticationActivity", next(a).getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(tab);
        }
    }
}
