/*
 * Checks the company chooser screen and the library's company list fragment against rows written
 * straight into the local database: companies in cCompany and, in the first test, an AgentCard row
 * naming company 7. Each test registers a Chosen subscriber on the default EventBus, lets the list
 * load, narrows it through the filter field, clicks a row and reads the EChoosedCorp event that
 * the click posts. The rows helper polls until the visible titles match, because loading and
 * filtering settle asynchronously. The written rows and open screens are cleaned up by
 * WikiScreens' @After methods.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.wiki.event.EChoosedCorp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company chooser (ActCorps): the local library's companies, the agent's card company first. */
@RunWith(RobolectricTestRunner.class)
public class CompanyChooserTest extends WikiScreens {

    /**
     * Keeps the last EChoosedCorp posted on the bus; event stays null until a row is picked.
     */
    public static class Chosen {
        public EChoosedCorp event;

        @Subscribe
        public void onEvent(EChoosedCorp e) {
            event = e;
        }
    }

    /** Companies of the local product library, as the data sync writes them to cCompany. */
    static void localCompanies(Object[]... rows) {
        // The whole table is cleared first, so rows from other tests cannot join the expected
        // order.
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        db.execSQL("delete from cCompany");
        for (Object[] r : rows) {
            // Each row array binds Id, Name, Alpha and Weight in that order; the other columns are
            // fixed at 0 and BrandTypeID at 1.
            db.execSQL("insert into cCompany (Id, Name, Alpha, Weight, IsAgency, Offline, ImageResourceVersion, VideoResVersion,"
                    + " LocalImageResourceVersion, LocalVideoResVersion, UpdateFlag, productWeight, BrandTypeID)"
                    + " values (?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 1)", r);
        }
        // Every row gets ShortName equal to its Name, so both columns carry the same text.
        db.execSQL("update cCompany set ShortName=Name");
    }

    /** The rows the list shows once the screen's background load or filter has settled. */
    private static void rows(ListView list, String expected) {
        // The check compares the comma-joined titles of the list's laid-out children, so both
        // order and count must match; the list is laid out again on each poll.
        waitFor(() -> {
            layout(list);
            java.util.List<String> shown = new java.util.ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
            return expected.equals(String.join(",", shown));
        });
    }

    @Test
    public void theCardCompanyComesFirstAFilterNarrowsAndAPickIsPosted() {
        // Weights are 100, 20000 and 30000. Company 3 (weight 100) is expected before 5 (weight
        // 20000), which gives ascending weight after the card company. Company 7 has the largest
        // weight but still comes first.
        localCompanies(new Object[]{3, "安康人寿", "A", 100}, new Object[]{5, "福寿保险", "F", 20000},
                new Object[]{7, "测试保险公司", "C", 30000});
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        db.execSQL("delete from AgentCard");
        // The card's CompanyId 7 is what lifts 测试保险公司 to the top despite its weight.
        db.execSQL("insert into AgentCard (Id, AgentName, CompanyId) values (1, '王五', 7)");   // the agent's card
        Chosen chosen = new Chosen();
        // Registered before the screen opens, so the post made by the later click reaches it.
        EventBus.getDefault().register(chosen);

        ActCorps corps = open(ActCorps.class, new Intent());
        ListView list = corps.findViewById(R.id.pull_refresh_list);
        rows(list, "测试保险公司,安康人寿,福寿保险");   // the agent's card company, then by weight
        // iv_card_corp is the mark on the card company's row, here row 0.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_card_corp).isShown());
        assertTrue(!list.getChildAt(2).findViewById(R.id.iv_card_corp).isShown());   // weight 20000: no mark

        ((EditText) corps.findViewById(R.id.filter_edit)).setText("寿 福");   // every term must occur
        // With the terms 寿 and 福, 安康人寿 drops out because it lacks 福. 测试保险公司 contains neither term
        // yet stays listed, so the card row is kept regardless of the filter.
        rows(list, "测试保险公司,福寿保险");   // the card company stays on top
        // Position 1 of the filtered list is 福寿保险, so the posted company must have Id 5 and the
        // screen must finish.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(5, chosen.event.company.Id);
        assertTrue(corps.isFinishing());
        EventBus.getDefault().unregister(chosen);
    }

    /**
     * FrgMainCorps is hosted in a plain activity. With AgentCard empty, no row is lifted and the
     * order is by weight alone.
     */
    @Test
    public void theLibrarysCompanyListPostsThePickedCompany() {
        localCompanies(new Object[]{3, "安康人寿", "A", 100}, new Object[]{5, "福寿保险", "F", 20000});
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open().execSQL("delete from AgentCard");
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        FrgMainCorps corps = new FrgMainCorps();
        host(corps);
        ListView list = corps.getView().findViewById(R.id.pull_refresh_list);
        rows(list, "安康人寿,福寿保险");   // no card: by weight
        ((EditText) corps.getView().findViewById(R.id.filter_edit)).setText("福寿");
        rows(list, "福寿保险");
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(5, chosen.event.company.Id);
        // The asserted index 1 differs from the clicked position 0. It equals 福寿保险's place in the
        // unfiltered order checked above.
        assertEquals(1, chosen.event.index);
        EventBus.getDefault().unregister(chosen);
    }
}
