/*
 * Checks the extension screens of counter and construction orders. Each test opens a screen with
 * an OrderDetail from OpenersOrder.extOrder and may change order_info.schedule or the progress
 * chart to choose the step. It then presses the right-hand button of a double-button bar and
 * checks the result code, the started activity or the request StandInServer recorded. start stores
 * in before the count of requests already recorded, and lastRequest skips those, so each test
 * reads only its own requests. Screens that post a request finish or show a dialog only after the
 * answer, so those tests wait with AppScreens.waitFor.
 */
package com.zalrerio.cynodex.orderext;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.OpenersOrder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.orderext.construction.ConstructionPayFirstMoneyActivity;
import com.zalrerio.cynodex.orderext.construction.ConstructionSchedule2Activity;
import com.zalrerio.cynodex.orderext.counter.CounterSchedule2Activity;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The screens of a showcase (counter) or construction order's extension: schedule, agreement, acceptance. */
@RunWith(RobolectricTestRunner.class)
public class OrderExtScreensTest {

    /** Requests the stand-in had before this test: earlier tests' requests are not this one's. */
    private static int before;

    @Before
    public void start() throws Exception {
        // This runs before each test, so requests from earlier tests in the same process stay
        // below this index.
        before = StandInServer.requests().size();
    }

    private static JsonObject lastRequest(String path) throws Exception {
        JsonObject last = null;
        JsonArray requests = StandInServer.requests();
        // Scans from before to the end and keeps the last request whose path starts with the
        // prefix, so a path with extra segments still matches and a repeated call yields the
        // latest. It returns null when nothing matched, and the callers' chained calls then throw.
        for (int i = before; i < requests.size(); i++) {
            if (requests.get(i).getAsJsonObject().get("path").getAsString().startsWith(path)) last = requests.get(i).getAsJsonObject();
        }
        return last;
    }

    /** Opens a screen with the order detail its order screen passes (extra "orderDetail"). */
    private static <T extends Activity> T open(Class<T> type, OrderDetail order) {
        Intent intent = new Intent().putExtra("orderDetail", order);
        // The intent has no component, and buildActivity sets it to the given class.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View right(Activity activity, int doubleButton) {
        // Looks up btn1 inside the given container, so on a screen with several double-button bars
        // the button of that bar is found, not the first btn1 in the window.
        return activity.findViewById(doubleButton).findViewById(R.id.btn1);
    }

    /** The counter schedule shows the agreed dates and chart; at the first payment it hands the escrow back (104). */
    @Test
    public void counterScheduleHandsTheFirstPaymentBack() throws Exception {
        CounterSchedule2Activity schedule = open(CounterSchedule2Activity.class, OpenersOrder.extOrder("Ordercounter"));
        assertEquals("已确认", text(schedule, R.id.tv_order_status));
        assertEquals("2019-05-10", text(schedule, R.id.start_time_value));
        assertEquals("确认时间: ", text(schedule, R.id.confirm_time_name));
        assertEquals(4, ((ListView) schedule.findViewById(R.id.listview_schedule)).getAdapter().getCount());

        TextView escrow = (TextView) right(schedule, R.id.double_button2);
        assertEquals("托管首款", escrow.getText().toString());
        escrow.performClick();
        assertTrue(schedule.isFinishing());
        // The escrow step answers its opener with result code 104 and finishes, instead of
        // starting a payment from here.
        assertEquals(104, shadowOf(schedule).getResultCode());
    }

    /**
     * At the progress step the construction schedule confirms progress, paid with the pay password,
     * once the first payment is in, else reminds the provider.
     */
    @Test
    public void constructionProgressStepDependsOnTheFirstPayment() throws Exception {
        OrderDetail order = OpenersOrder.extOrder("Orderconstruction");
        // Schedule 6 is the progress step. With the order's progress chart left as loaded, the
        // button is expected to confirm progress.
        order.order_info.schedule = 6;
        ConstructionSchedule2Activity paid = open(ConstructionSchedule2Activity.class, order);
        assertEquals("确认进度", ((TextView) right(paid, R.id.double_button2)).getText().toString());
        right(paid, R.id.double_button2).performClick();
        Intent pay = shadowOf(paid).getNextStartedActivity();
        assertEquals(ConstructionPayFirstMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The schedule is handed to the payment screen as "orderStatus", so the 6 set above must
        // arrive unchanged.
        assertEquals(6, pay.getIntExtra("orderStatus", 0));
        ConstructionPayFirstMoneyActivity confirm = Robolectric.buildActivity(ConstructionPayFirstMoneyActivity.class, pay).setup().get();
        // payWithPassword enters a pay password and presses the given button, and the assertion
        // reads pay_pass from the form posted to comfirm_pay.
        AppScreens.payWithPassword(confirm, R.id.btn_confirm_deliver);
        assertEquals("246810", lastRequest("/Xdb/Orderconstruction/comfirm_pay/").getAsJsonObject("form").get("pay_pass").getAsString());

        // The same order object is changed and a new screen is opened from it. An empty finish
        // time on the second chart entry is the unpaid case, which turns the button into a
        // reminder.
        order.progress_chart.get(1).finish_time = "";
        ConstructionSchedule2Activity unpaid = open(ConstructionSchedule2Activity.class, order);
        assertEquals("提醒服务商", ((TextView) right(unpaid, R.id.double_button2)).getText().toString());
        right(unpaid, R.id.double_button2).performClick();
        // The reminder is answered asynchronously, so the test waits for a showing dialog before
        // reading the recorded add_message request, whose path must end with the order's order_no
        // segment.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(lastRequest("/Message/Index/add_message").get("path").getAsString().endsWith("/order_no/XDB201905080007"));
    }

    /** The check sheet of a construction order awaiting acceptance is confirmed, and the final payment posted for the order. */
    @Test
    public void assembleListConfirmsTheAcceptance() throws Exception {
        OrderDetail order = OpenersOrder.extOrder("Orderconstruction");
        AssembleListActivity assemble = open(AssembleListActivity.class, order);
        ListView sheets = assemble.findViewById(R.id.price_list);
        assertEquals(1, sheets.getAdapter().getCount());
        assertEquals("确认验收", ((TextView) right(assemble, R.id.double_button)).getText().toString());
        right(assemble, R.id.double_button).performClick();
        // Confirming acceptance posts nothing by itself: it starts PaySecondMoneyActivity, and the
        // order number is posted only after the password is entered there.
        Intent pay = shadowOf(assemble).getNextStartedActivity();
        assertEquals(PaySecondMoneyActivity.class.getName(), pay.getComponent().getClassName());
        PaySecondMoneyActivity accept = Robolectric.buildActivity(PaySecondMoneyActivity.class, pay).setup().get();
        AppScreens.payWithPassword(accept, R.id.btn_pay);
        assertEquals("XDB201905080007", lastRequest("/Xdb/Orderconstruction/comfirm_pay/").getAsJsonObject("form").get("order_no").getAsString());

        order.order_info.schedule = 8; // before the acceptance step the sheet is only shown
        // A fresh screen is opened from the changed order. At this step the whole double-button
        // bar is hidden, leaving the sheet readable only.
        assertEquals(View.GONE, open(AssembleListActivity.class, order).findViewById(R.id.double_button).getVisibility());
    }

    /** The agreement shows both parties and the two payments; at the signing step agreeing answers 106. */
    @Test
    public void agreementIsShownAndAgreed() throws Exception {
        OrderDetail order = OpenersOrder.extOrder("Ordercounter");
        AgreementActivity readOnly = open(AgreementActivity.class, order);
        assertEquals("甲方: 张晓明", text(readOnly, R.id.a_name));
        assertEquals("乙方: 匠心展陈设计", text(readOnly, R.id.b_name));
        assertEquals("9000.00", text(readOnly, R.id.first_money));
        assertEquals("18000.00", text(readOnly, R.id.tv_total_money));
        // At the order's loaded schedule the agreement is only shown. Setting schedule 2 below is
        // the signing step.
        assertEquals(View.GONE, readOnly.findViewById(R.id.double_button).getVisibility());

        order.order_info.schedule = 2;
        AgreementActivity signing = open(AgreementActivity.class, order);
        right(signing, R.id.double_button).performClick();
        assertTrue(signing.isFinishing());
        // The opener receives 106 as the sign that the agreement was agreed. No request is checked
        // for this screen.
        assertEquals(106, shadowOf(signing).getResultCode());
    }

    /** An extra agreement item still open is agreed: status 1 is posted for the order and the screen closes. */
    @Test
    public void extraAgreementItemIsAgreed() throws Exception {
        OrderDetail order = OpenersOrder.extOrder("Ordercounter");
        // The item and the order number arrive as the separate extras "agreementItem" and
        // "orderNo", not as a whole OrderDetail.
        Intent intent = new Intent().putExtra("agreementItem", order.agreement.agreement_items.get(0))
                .putExtra("orderNo", order.order_info.order_no);
        ExtraAgreementItemActivity item = Robolectric.buildActivity(ExtraAgreementItemActivity.class, intent).setup().get();
        right(item, R.id.double_button).performClick();
        // The right button only opens a confirmation dialog, and the request goes out when that
        // dialog's btn is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        // The screen finishes only after the request is answered, so the test waits before reading
        // the posted form.
        waitFor(item::isFinishing);

        JsonObject form = lastRequest("/Xdb/Order/change_all_ons_status/").getAsJsonObject("form");
        assertEquals("XDB201905080006", form.get("order_no").getAsString());
        // status is posted as the string 1, and the result code is RESULT_OK.
        assertEquals("1", form.get("status").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
    }
}
