/*
 * Signs an agent in, seeds the fake backend's HomeApi with modules and opens MainActivity. It
 * switches to the apps tab by its title and inspects the rows of the AppsView's RecyclerView. The
 * rows mix section headers with module items, so a module's child index counts the headers above
 * it. Clicks on rows are judged by the next started activity or by the latest toast.
 */
package com.calvivik.m.apps;

import static com.calvivik.m.Screens.find;
import static com.calvivik.m.homepage.SignedInAgent.signIn;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.HomeApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The apps tab: the agent's modules in their sections with unread badges; open modules open (the proposal and wiki modules their own pages), coming ones say wait. */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    /** Lets the clicks' posted work run (ButterKnife takes no click until it has). */
    @org.junit.After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modulesAreListedWithBadgesAndOnlyOpenOnesOpen() {
        signIn(true);
        HomeApi home = Backend.state(HomeApi.class);
        // Only this module gets a count, which is what makes its row's badge visible; module 4 has
        // none.
        home.module(1, "展业工具", 1, 2).addProperty("count", 3);
        home.module(4, "保单查询", 2, 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab((ViewGroup) main.findViewById(R.id.main_bottom_tablayout), "应用").performClick();
        // Work posted by the tab switch runs here so that the AppsView exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        AppsView apps = find(main.getWindow().getDecorView(), AppsView.class);
        RecyclerView list = find(apps, RecyclerView.class);
        // Five children means two headers and three modules. The condition also waits for the
        // badge, because the list can reach five rows before the badge turns visible.
        waitFor(() -> list.getChildCount() == 5 && list.getChildAt(1).findViewById(R.id.badge_view).getVisibility() == View.VISIBLE);
        // 展业应用: 展业工具; 服务查询: 机构应用, 保单查询 (the authentication module, type 3, is no app)
        assertEquals("展业应用", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("展业工具", text(list.getChildAt(1), R.id.txt));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.badge_view).getVisibility());
        // A module with no count keeps its badge INVISIBLE rather than GONE, so the row layout
        // keeps its space.
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.badge_view).getVisibility());
        assertEquals("保单查询", text(list.getChildAt(4), R.id.txt));

        // A module that does not open starts no activity and only shows the str_wait toast.
        list.getChildAt(4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.str_wait), ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        // An open module goes to WebBaseActivity with the link built from the backend URL,
        // "/modules/" and the module id, so module 1 gives url + "/modules/1".
        assertEquals(Backend.url() + "/modules/1", web.getStringExtra("web_type_link"));
    }

    @Test
    public void theProposalAndWikiModulesOpenTheirOwnPages() {
        signIn(true);
        HomeApi home = Backend.state(HomeApi.class);
        home.module(2, "计划书", 2, 2);
        home.module(1, "寿险百科", 1, 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab((ViewGroup) main.findViewById(R.id.main_bottom_tablayout), "应用").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(find(main.getWindow().getDecorView(), AppsView.class), RecyclerView.class);
        // Four rows are two headers and two modules; the wiki module is row 1 and the proposal
        // module is row 3.
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        Intent wiki = shadowOf(main).getNextStartedActivity();
        assertEquals("寿险百科", text(list.getChildAt(1), R.id.txt));
        // The wiki link is a fixed address rather than one built from the backend URL, and the web
        // page is asked to hide its toolbar.
        assertEquals("http://app.example/vue/#/wiki?isBack=true", wiki.getStringExtra("web_type_link"));
        assertEquals(true, wiki.getBooleanExtra("web_type_hide_toolbar", false));
        // Posted click work runs before the next click, for the same reason the settle method runs
        // after each test.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(3).performClick();
        assertEquals(com.calvivik.m.proposal_v2.ui.ActProposalList.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tab is found by its visible title instead of its position, and a missing title fails the
     * test with that title in the message.
     */
    private static View tab(ViewGroup bar, String title) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (tab instanceof ViewGroup && find(tab, TextView.class) != null
                    && title.equals(find(tab, TextView.class).getText().toString())) {
                return tab;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
