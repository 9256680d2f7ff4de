/*
 * Robolectric tests for the scrolling benefit table and two list helpers it uses. The first test
 * puts a wide horizontal header above a RecyclerView, binds rows through
 * RecycleAdapterBenefitList, and checks each row's age, its formatted cells and its scroll
 * position after the header scrolls. The second test draws a DividerItemDecoration onto a Canvas
 * that only records red rectangles, to find where the band lands. The third measures an
 * InnerListView under an AT_MOST height. The layout helper fixes the size at 200 by 1200, and the
 * rect asserted below depends on that size.
 */
package com.calvivik.table.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.view.InnerListView;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;
import com.calvivik.m.widget.tablescroll.scroll.HScrollViewWithObserver;
import com.example.umbrellalib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The benefit table: one row per age, a cell per value, rows following the header's scroll. */
@RunWith(RobolectricTestRunner.class)
public class RecycleAdapterBenefitListTest {

    @Test
    public void rowsShowTheirValuesAndFollowTheHeaderScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        HScrollViewWithObserver header = new HScrollViewWithObserver(activity);
        // The header and each row's scroll view share this id; the adapter is given parent, which
        // holds the header.
        header.setId(R.id.hsrollviewTable);
        View headerCells = new View(activity);
        // Content 1000 wide inside a 200-wide header leaves room to scroll it by 40.
        headerCells.setMinimumWidth(1000);
        header.addView(headerCells);
        parent.addView(header, new RelativeLayout.LayoutParams(200, 50));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A height of 1200 gives room for both rows, so both are laid out as children.
        parent.addView(list, new RelativeLayout.LayoutParams(200, 1200));
        activity.setContentView(parent);

        List<RowBenefit> rows = new ArrayList<>();
        // 2600.25 checks that decimals are kept, while 1100.0 must show as "1,100" with no ".0".
        rows.add(row(30, 1000.0, 2500.5, 3000.0));
        rows.add(row(31, 1100.0, 2600.25, 3100.0));
        list.setAdapter(new RecycleAdapterBenefitList(activity, rows, parent));
        layout(parent);

        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("31", ((TextView) second.findViewById(R.id.tvRowAge)).getText().toString());
        LinearLayout cells = (LinearLayout) second.findViewById(R.id.ll_benifit_titles);
        // three values and two dividers between them
        assertEquals(5, cells.getChildCount());
        // Cells sit at even indexes because a divider follows each value except the last.
        assertEquals("1,100", ((TextView) cells.getChildAt(0)).getText().toString());
        assertEquals("2,600.25", ((TextView) cells.getChildAt(2)).getText().toString());
        assertEquals("3,100", ((TextView) cells.getChildAt(4)).getText().toString());

        header.scrollTo(40, 0);
        // Running the main looper lets the posted scroll work reach the rows before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HScrollViewWithObserver rowScroll = (HScrollViewWithObserver) second.findViewById(R.id.hsrollviewTable);
        // computeScroll moves any pending scroller animation forward, so the row has reached its
        // final offset.
        rowScroll.computeScroll();
        assertEquals(40, rowScroll.getScrollX());
    }

    @Test
    public void aVerticalListsDividerIsDrawnInTheGapBelowEachRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Rows are 50 tall, so the gap below the first row starts at y = 50.
                row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // A 4-pixel red divider; the colour lets the canvas below tell its rects from anything
        // else drawn.
        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 4, Color.RED);
        list.addItemDecoration(divider);
        activity.setContentView(list);
        layout(list);

        final List<RectF> bands = new ArrayList<>();
        divider.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getColor() == Color.RED) {
                    bands.add(new RectF(left, top, right, bottom));
                }
            }
        }, list, new RecyclerView.State());
        // The first band spans the list's full width of 200 and runs from the row's bottom at 50
        // to 54, that is 50 plus 4.
        assertEquals(new RectF(0, 50, 200, 54), bands.get(0));
    }

    @Test
    public void anInnerListWithNoMaxHeightShowsItsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No attribute set is passed, so no maximum height is configured.
        InnerListView list = new InnerListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"30", "31"}));
        // AT_MOST lets the list pick its own height up to 1200, and a positive result means its
        // rows were measured.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        assertTrue(list.getMeasuredHeight() > 0);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 1200);
    }

    /**
     * Values are boxed Doubles, and they become the row's cells in order.
     */
    private static RowBenefit row(int age, Double... values) {
        RowBenefit row = new RowBenefit();
        row.setAge(age);
        row.setValues(Arrays.asList(values));
        return row;
    }
}
