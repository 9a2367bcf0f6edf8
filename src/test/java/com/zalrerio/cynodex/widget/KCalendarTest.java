/*
 * Drives the month calendar inside PopupWindow_calendar in a Robolectric activity. It turns from
 * December 2024 to January 2025 with the next-month button, picks a day and confirms it, then taps
 * a leading day from the previous month. The popup's callback stores the picked date string. The
 * month label and the calendar's year and month getters are read after each step.
 */
package com.zalrerio.cynodex.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KCalendarTest {

    /**
     * Child 0 of the calendar is the week header, so grid row r is child r + 1; by the assertion
     * below, column 0 is Sunday.
     */
    private static View day(KCalendar calendar, int row, int col) {
        return ((ViewGroup) calendar.getChildAt(row + 1)).getChildAt(col); // row 0 of the view is the week header
    }

    @Test
    public void pickingADayAcrossMonthsGivesItsDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] picked = {null};
        PopupWindow_calendar popup = new PopupWindow_calendar(activity, (date, window) -> picked[0] = date);
        View root = popup.getContentView();
        KCalendar calendar = root.findViewById(R.id.popupwindow_calendar);
        TextView month = root.findViewById(R.id.popupwindow_calendar_month);

        calendar.showCalendar(2024, 12);
        root.findViewById(R.id.popupwindow_calendar_next_month).performClick();
        assertEquals("2025年1月", month.getText().toString());
        assertEquals(2025, calendar.getCalendarYear());

        // January 2025 starts on a Wednesday: the first row runs from Sunday 29 December.
        assertEquals("29", ((TextView) day(calendar, 0, 0)).getText().toString());
        // Column 3 of the first row is Wednesday 1 January; the callback's date is checked after
        // btn_affirm is pressed and is zero-padded as 2025-01-01.
        day(calendar, 0, 3).performClick();
        root.findViewById(R.id.btn_affirm).performClick();
        assertEquals("2025-01-01", picked[0]);

        day(calendar, 0, 0).performClick(); // a December day turns back to December
        assertEquals("2024年12月", month.getText().toString());
        assertEquals(12, calendar.getCalendarMonth());
    }
}
