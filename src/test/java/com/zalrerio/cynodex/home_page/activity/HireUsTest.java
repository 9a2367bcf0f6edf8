/*
 * Checks two hiring forms, each started through its static intent helper from a plain host
 * activity, so the test captures the intent the app builds. Both forms are driven through the
 * latest dialog or popup shown. The display quantity dialog opens a nested add dialog, and the
 * date fields open PopupWindow_calendar, whose chosen date is set by reflection before confirming.
 * StandInServer and a fresh host activity are set up before each test.
 */
package com.zalrerio.cynodex.home_page.activity;

import static com.zalrerio.cynodex.AppScreens.latestPopup;
import static com.zalrerio.cynodex.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Hiring: the new-store design request form and the supervisor's hiring form. */
@RunWith(RobolectricTestRunner.class)
public class HireUsTest {

    /**
     * A bare Activity that serves only as the caller for the intent helpers; its next started
     * intent is used to build each form.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        StandInServer.ensureStarted();
        host = Robolectric.setupActivity(Activity.class);
    }

    /** Display rows added in the quantity dialog and confirmed fill the form's quantity field. */
    @Test
    public void confirmedDisplayQuantitiesFillTheForm() {
        Activity_hire_us_new_design.intent(host, 2, null);
        Activity_hire_us_new_design form = Robolectric.buildActivity(Activity_hire_us_new_design.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.et_display_quantity).performClick();
        Dialog quantities = ShadowDialog.getLatestDialog();
        ListView rows = quantities.findViewById(R.id.lv);
        // Row 0 of the quantity list is the add row; its fl view opens a second dialog, which
        // becomes the latest one.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.fl).performClick();   // the add row
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("货架");
        ((EditText) add.findViewById(R.id.et_quantity)).setText("3");
        add.findViewById(R.id.btn_affirm).performClick();
        // The outer dialog was held before the add dialog opened, so its confirm button can still
        // be reached after the add dialog closes.
        quantities.findViewById(R.id.btn_affirm).performClick();

        // Name and quantity are joined with nothing between them, so 货架 and 3 give 货架3.
        assertEquals("货架3", text(form, R.id.et_display_quantity));
    }

    /** A start date in the past is refused, and the days are then counted from the start date shown. */
    @Test
    public void refusedStartDateIsNotCounted() {
        Activity_hire_us_supervisor.intent(host, 21);
        Activity_hire_us_supervisor form = Robolectric.buildActivity(Activity_hire_us_supervisor.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The dates are relative to today, so the check holds on whatever day the suite runs.
        LocalDate today = LocalDate.now();
        pick(form, R.id.et_start_time, today.plusDays(2));
        pick(form, R.id.et_end_time, today.plusDays(5));
        // Three days ago is refused with a toast, and the start field keeps today plus 2.
        pick(form, R.id.et_start_time, today.minusDays(3));
        assertEquals("开始时间需在今天之后", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.et_end_time, today.plusDays(6));

        assertEquals(today.plusDays(2).toString(), text(form, R.id.et_start_time));
        // The end moves to today plus 6, and the count runs from the kept start, today plus 2,
        // counting both ends: days +2 through +6 make 5, whereas the refused start would have
        // given 10.
        assertEquals("5", text(form, R.id.tv_hire_days));
    }

    /** Opens the date field's calendar and confirms that day in it. */
    private static void pick(Activity form, int field, LocalDate day) {
        form.findViewById(field).performClick();
        PopupWindow_calendar calendar = (PopupWindow_calendar) latestPopup();
        try {
            // The calendar keeps its choice in a private field named date, filled here from
            // LocalDate.toString in the yyyy-MM-dd form.
            java.lang.reflect.Field picked = PopupWindow_calendar.class.getDeclaredField("date");
            picked.setAccessible(true);
            picked.set(calendar, day.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Confirming makes the form read the date just set, so the field has to be written before
        // this click.
        calendar.getContentView().findViewById(R.id.btn_affirm).performClick();
    }
}
