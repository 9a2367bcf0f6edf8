/*
 * Builds Activity_sign_agreement and checks three of its controls in order. The delivery method
 * row opens a list dialog whose second item fills the logistics text. The service provider row
 * opens a further dialog. Next starts Activity_order_schedule.
 */
package com.zalrerio.cynodex.home_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_sign_agreementTest {

    /** The rows bound by their numeric ids open their choices; next goes on to the schedule. */
    @Test
    public void rowsOpenTheirChoicesAndNextGoesToTheSchedule() {
        Activity_sign_agreement agreement = Robolectric.buildActivity(Activity_sign_agreement.class).setup().get();

        agreement.findViewById(R.id.ll_delivery_method).performClick();
        Dialog methods = ShadowDialog.getLatestDialog();
        ListView lv = methods.findViewById(R.id.lv);
        // A real row view from the adapter is passed with position 1, and that choice writes 申通快递
        // into tv_logistics.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals("申通快递", ((TextView) agreement.findViewById(R.id.tv_logistics)).getText().toString());

        agreement.findViewById(R.id.tv_service_providers_by_agreement).performClick();
        // Comparing with the held methods dialog shows that a new dialog opened, rather than the
        // method list simply still being the latest one.
        assertTrue(ShadowDialog.getLatestDialog() != methods && ShadowDialog.getLatestDialog().isShowing());

        agreement.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity_order_schedule.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }
}
