/*
 * Tests the support pages hosted in a test activity. The analysis test checks which entries start
 * a screen, using peek so that no intent is consumed. The report test seeds two compare reports
 * and checks the month header, opening a report and deleting one in choice mode. The last test
 * checks a section adapter's change notice on its own.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.CompareApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.ProductsAnalysisActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.fragment.SupportAnalysisFragment;
import com.calvivik.m.fragment.SupportReportFragment;
import com.calvivik.m.view.timeline.SectionItem;
import com.calvivik.m.view.timeline.TimeLineRecyclerAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/** The support pages: the analysis entries and the agent's compare reports from the server. */
@RunWith(RobolectricTestRunner.class)
public class SupportPagesTest extends AccountScreens {

    @Test
    public void theProductAnalysisEntryOpensItsScreenTheOthersNothing() {
        SupportAnalysisFragment page = host(new SupportAnalysisFragment());
        click(page.getView().findViewById(R.id.gap_analysis_container));
        // peekNextStartedActivity leaves the queue untouched, so the later get still sees only the
        // product-analysis intent.
        assertEquals(null, shadowOf(page.getActivity()).peekNextStartedActivity());

        click(page.getView().findViewById(R.id.product_analysis_container));
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ProductsAnalysisActivity.class.getName(), next.getComponent().getClassName());
        // The intent is opened for real to check the title the analysis screen sets.
        assertEquals("险种分析", open(ProductsAnalysisActivity.class, next).getTitle().toString());
    }

    @Test
    public void theReportsShowUnderTheirMonthOpenTheirPageAndAPickedOneIsDeletedAtTheServer() throws Exception {
        CompareApi compare = Backend.state(CompareApi.class);
        // Only the first report is kept for later checks; both are created now, so both fall under
        // the current month.
        JsonObject kept = compare.report(String.valueOf(agent.userId), "重疾对比", "甲", "乙");
        compare.report(String.valueOf(agent.userId), "寿险对比", "丙", "丁");
        SupportReportFragment page = host(new SupportReportFragment());
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.content_view);
        // Layout has to run inside the wait because children exist only after layout; three rows
        // are one month header plus the two reports.
        waitFor(() -> { layout(list); return list.getChildCount() == 3; });
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence + 1 for the header text.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(list.getChildAt(0), R.id.tx_time));
        assertEquals("重疾对比", text(list.getChildAt(1), R.id.report_name));

        click(list.getChildAt(1));
        Intent web = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(kept.get("reportURL").getAsString(), web.getStringExtra("web_type_link"));
        // The linked page is fetched to check that it names the report and joins its two sides
        // with " / ".
        String html = fetch(web.getStringExtra("web_type_link"));
        assertTrue(html, html.contains("重疾对比") && html.contains("甲 / 乙"));

        // a long click switches to choice mode: the rows show their toggles and the delete bar shows
        list.getChildAt(2).performLongClick();
        idle();
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.wiki_product_select).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.action_footer).getVisibility());
        // In choice mode a click picks the row instead of opening it, so the delete removes the
        // second report and leaves the header and the kept one.
        click(list.getChildAt(2));
        click(page.getView().findViewById(R.id.action_delete));
        waitFor(() -> { layout(list); return list.getChildCount() == 2; });
        assertEquals("删除报表成功", toast());
        assertEquals("重疾对比", text(list.getChildAt(1), R.id.report_name));
        // The delete bar hides again once the deletion has finished.
        assertEquals(View.GONE, page.getView().findViewById(R.id.action_footer).getVisibility());
    }

    @Test
    public void aSectionListWithoutAnEmptyViewTellsItsListOfNewSections() {
        // The empty list and null last argument mean the adapter has no empty view to switch to.
        TimeLineRecyclerAdapter adapter = new TimeLineRecyclerAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), null);
        // A one-element array lets the anonymous observer record the call, since a local boolean
        // could not be assigned from inside it.
        boolean[] told = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        adapter.setSections(new ArrayList<>(Collections.singletonList(new SectionItem(1, "2024年5月"))));
        assertTrue(told[0]);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
