/*
 * Builds the order schedule screen, clicks its button, and checks that a dialog shows and that the
 * dialog's confirm button closes it again.
 */
package com.zalrerio.cynodex.home_page.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_order_scheduleTest {

    /** The schedule's button asks to confirm the agreement; confirming closes the question. */
    @Test
    public void buttonAsksForTheAgreementAndConfirmCloses() {
        Activity_order_schedule activity = Robolectric.buildActivity(Activity_order_schedule.class).setup().get();

        activity.findViewById(R.id.btn).performClick();
        // The main looper is idled so that a dialog posted by the click is shown before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_affirm).performClick();
        // The reference held from before the click is checked, so this shows the same dialog was
        // dismissed rather than a new one opened.
        assertFalse(dialog.isShowing());
    }
}
