/*
 * Opens the heartbeat screen and checks two things: its step button moves the chart's time axis to
 * the next event, and its unit buttons change Config.displayMode and the checked radio button.
 * Config is accessed statically and shared across tests, so each test stops the chart's hot check
 * in a finally block whether or not an assertion fails, and the first test also resets Config
 * there.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.calvivik.graph.heartbeat.Config;
import com.calvivik.graph.heartbeat.HeartBeat;
import com.calvivik.graph.heartbeat.HeartBeatView;
import com.calvivik.m.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The heartbeat demo: the events on a time axis, stepped through and shown by year, month... */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest extends WikiScreens {

    @Test
    public void theButtonsStepToTheNextEventAndChangeTheTimeUnit() throws Exception {
        HeartBeat screen = open(HeartBeat.class, new Intent());
        View root = screen.getWindow().getDecorView();
        HeartBeatView chart = first(root, HeartBeatView.class);
        try {
            layout(root);
            // A positive width shows the chart was laid out before its buttons are used.
            assertTrue(chart.getWidth() > 0);
            assertTrue(((RadioButton) screen.findViewById(R.id.a_02_markmodeyear)).isChecked());

            click(screen.findViewById(R.id.a_02_toprenode));   // the event after the first one
            // Parses the second event's timestamp; waitFor polls until the static base calendar
            // reaches it.
            long second = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse("2008-5-10 12:11:30.345").getTime();
            waitFor(() -> Config.getBaseCalendar().getTimeInMillis() == second);   // the time axis starts at it

            click(screen.findViewById(R.id.a_02_tipbinto));   // a finer unit: months
            // The finer unit sets displayMode 2 and checks the month button; the day button below
            // sets 4.
            assertEquals(2, Config.displayMode);
            assertTrue(((RadioButton) screen.findViewById(R.id.a_02_markmodemonth)).isChecked());
            click(screen.findViewById(R.id.a_02_markmodeday));
            assertEquals(4, Config.displayMode);
            idle();
        } finally {
            chart.stopHotCheck();
            // Resets the static Config to mode 1 and the current time, so later tests do not start
            // from this test's axis.
            Config.displayMode = 1;
            Config.setBaseCalendar(Calendar.getInstance());
        }
    }

    @Test
    public void theMenuKeyBuildsTheScreensMenu() {
        HeartBeat screen = open(HeartBeat.class, new Intent());
        HeartBeatView chart = first(screen.getWindow().getDecorView(), HeartBeatView.class);
        try {
            // The PopupMenu only supplies an empty Menu to fill; onCreatePanelMenu returning true
            // means the screen built an options panel menu.
            Menu menu = new PopupMenu(screen, chart).getMenu();
            assertTrue(screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));   // as the window asks on the menu key
        } finally {
            chart.stopHotCheck();
        }
    }
}
