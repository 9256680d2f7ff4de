/*
 * Checks the customer bottom picker in its birthday and level modes, and checks the
 * Gregorian/lunar date view's month row after a leap month. pick() confirms the dialog without
 * touching it, so each case reads back the value the dialog was opened with.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.calendar.ChineseCalendar;
import com.calvivik.m.customer.calendar.GregorianLunarCalendarView;
import com.calvivik.m.customer.view.BottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The bottom picker of another version (customer level, birthday on the Gregorian/lunar calendar). */
@RunWith(RobolectricTestRunner.class)
public class CustomerPickerDialogTest extends CustomerScreens {

    /**
     * Builds the dialog on a freshly opened plain activity, shows it, checks its title and presses
     * confirm at once. The listener adds every selection to a list, and the first one is returned;
     * if confirm selects nothing, get(0) fails the test. The content type and arguments are set
     * before show(), and the initial value goes under KEY.
     */
    private static Bundle pick(BottomDialog.ContentType type, String initial, String title) {
        BottomDialog dialog = new BottomDialog(open(Activity.class, new Intent()));
        dialog.setContentType(type);
        Bundle args = new Bundle();
        args.putString(BottomDialog.KEY, initial);
        dialog.setArguments(args);
        List<Bundle> picked = new ArrayList<>();
        dialog.setOnSelectedListener(picked::add);
        dialog.show();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.textview_title)).getText().toString());
        click(dialog.findViewById(R.id.button_confirm));
        // The selection bundle names its mode as the content type's toString(), which lets one
        // listener tell birthday picks from level picks.
        assertEquals(type.toString(), picked.get(0).getString(BottomDialog.KEY_TYPE));
        return picked.get(0);
    }

    @Test
    public void picksTheBirthdayAndTheLevel() {
        // A birthday confirmed unchanged comes back in the same yyyy-MM-dd form it went in.
        assertEquals("1990-05-20", pick(BottomDialog.ContentType.Birthday, "1990-05-20", "请选择客户生日").getString(BottomDialog.KEY_VALUE));
        // The level goes in as "2" but comes back as "C", so the value handed in and the value
        // handed back are in different forms.
        assertEquals("C", pick(BottomDialog.ContentType.Level, "2", "请选择客户等级").getString(BottomDialog.KEY_VALUE));
    }

    @Test
    public void lunarDatesFollowTheLeapMonths() {
        GregorianLunarCalendarView view = new GregorianLunarCalendarView(open(Activity.class, new Intent()));
        view.setDate(new ChineseCalendar(2023, Calendar.APRIL, 1));
        view.showLunar();                                                         // 2023 闰二月十一: row 3 of 13
        assertEquals(3, view.getCalendarData().month);
        // Switching to the lunar display changes only the month row shown; the underlying
        // Gregorian date, printed with %tF, is still the one that was set.
        assertEquals("2023-04-01", String.format("%tF", view.getCalendarData().getCalendar()));
    }
}
