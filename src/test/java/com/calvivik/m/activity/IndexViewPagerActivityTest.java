/*
 * Checks the first-start guide: a four-page ViewPager with one dot per page, where the dot of the
 * current page is disabled and the others enabled, and a button on the last page that opens
 * LoginActivity and finishes the guide.
 */
package com.calvivik.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-start guide: four pages, dots that follow, the way to the login on the last page. */
@RunWith(RobolectricTestRunner.class)
public class IndexViewPagerActivityTest {

    @Test
    public void lastPageLeadsToTheLogin() {
        IndexViewPagerActivity activity = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.ll);
        View button = activity.findViewById(R.id.button);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(dots.getChildAt(0).isEnabled());

        // Clicking a dot jumps the pager to its page, here the last one at index 3; the disabled
        // state moves to that dot and the button appears.
        dots.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(dots.getChildAt(3).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, button.getVisibility());

        // The button leaves the guide for good: it starts the login and finishes itself.
        button.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
