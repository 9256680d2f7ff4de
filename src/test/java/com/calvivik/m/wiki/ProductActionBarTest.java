/*
 * Shows SelectPopupWindow and WikiMainPopWindow at the bottom of a plain activity's window. Each
 * gets a listener that records the id of every clicked view. The test checks the recorded ids in
 * tap order and that the second bar's delete view is not shown.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.wiki.view.SelectPopupWindow;
import com.calvivik.m.wiki.view.WikiMainPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bottom bars of the older product lists' edit mode: delete, compose, compare. */
@RunWith(RobolectricTestRunner.class)
public class ProductActionBarTest extends WikiScreens {

    @Test
    public void eachBarReportsTheTappedActionAndTheSecondListHasNoDelete() {
        android.app.Activity screen = open(android.support.v4.app.FragmentActivity.class, new Intent());
        View anchor = screen.getWindow().getDecorView();
        List<Integer> tapped = new ArrayList<>();
        SelectPopupWindow bar = new SelectPopupWindow(screen, v -> tapped.add(v.getId()), 0);
        WikiMainPopWindow second = new WikiMainPopWindow(screen, v -> tapped.add(v.getId()), 1);
        bar.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        click(bar.getContentView().findViewById(R.id.compare));
        click(bar.getContentView().findViewById(R.id.delete));
        // The first bar is dismissed before the second is shown, so one popup is on screen at a
        // time.
        bar.dismiss();
        second.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        assertFalse(second.getContentView().findViewById(R.id.delete).isShown());
        click(second.getContentView().findViewById(R.id.compose));
        // The list holds ids in tap order: compare and delete from the first bar, then compose
        // from the second.
        assertEquals(java.util.Arrays.asList(R.id.compare, R.id.delete, R.id.compose), tapped);
        second.dismiss();
    }
}
