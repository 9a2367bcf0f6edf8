/*
 * Checks that the schedule-consent screen, built and started by Robolectric, confirms with a toast
 * and finishes when its button is clicked.
 */
package com.zalrerio.cynodex.user_center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_consent_scheduleTest {

    /** Views are injected before init (which uses them) and the @OnClick handler agrees and closes. */
    @Test
    public void agreeingToTheScheduleConfirmsAndCloses() {
        Activity_consent_schedule activity = Robolectric.buildActivity(Activity_consent_schedule.class).setup().get();

        activity.findViewById(R.id.btn).performClick();
        // Idling the main looper runs whatever the click posted to the main thread before the
        // toast and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("进度表同意成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
