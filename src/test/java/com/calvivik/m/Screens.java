package com.calvivik.m;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.utils.PathConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers the screens' tests share: wait for the app's answers, click, find and lay out views. */
public abstract class Screens {

    /**
     * Lets the app's server calls finish and their answers reach the main thread; the main looper's
     * clock moves on with the time waited, so delayed work (posted loads, timers) runs as it would.
     */
    protected static void waitFor(Callable<Boolean> done) {
        waitFor(done, true);
    }

    /** As waitFor, with the main looper's clock standing still unless clockMoves. */
    public static void waitFor(Callable<Boolean> done, boolean clockMoves) {
        // Eight seconds of wall time, after which the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                if (clockMoves) {
                    // the main thread's work, and its next frame (lists lay their rows out there)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                } else {
                    // Runs only what is already due; delayed work stays queued.
                    idle();
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The page at this address as a browser gets it (an error status fails). */
    public static String fetch(String url) throws Exception {
        // With \A as delimiter, next() returns the whole stream. An empty body has no token, hence
        // "".
        try (java.io.InputStream in = new java.net.URL(url).openStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the view tree out on a phone-sized screen so that list rows exist as child views. */
    protected static void layout(View root) {
        // EXACTLY 1080 by 1920 px, so the root gets that size whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first view of that type in the tree, depth first. */
    /** A new local database (ebt.db) with the app's tables, as a first start makes it; the previous one is closed and deleted. */
    public static AppContext freshLocalDatabase() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Closed before the file is deleted, so no open handle still refers to the old database.
        DatabaseManager.getInstance(app).closeCompetely();
        new File(PathConfig.EBT_DB_FILE_PATH).delete();
        DbVersionLoader.init(app);
        new DataBaseUpdate(app).updateEbtDataBase();
        return app;
    }

    public static <T> T find(View view, Class<T> type) {
        // The root itself counts. Returns null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
