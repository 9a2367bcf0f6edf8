/*
 * Drives the app's service-order screens under Robolectric and checks both what each screen shows
 * and what it posts to StandInServer. A plain host activity launches each screen through open, and
 * the started intent is then built into a real activity; nextStarted polls for intents that are
 * started only after a reply arrives. StandInServer's request log outlives a single test, so start
 * records its size in before and lastForm reads only the entries after that index, keeping the
 * last match. serve replaces a path's answer with an edited sample order, and unpaid clears those
 * answers and the Alipay result status after each test so neither carries into the next.
 */
package com.zalrerio.cynodex.order;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.OpenersOrder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.order.activity.Activity_acceptance_payment;
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_cynodex_order_list;
import com.zalrerio.cynodex.order.activity.Activity_design_employ_order_details;
import com.zalrerio.cynodex.order.activity.Activity_hire_designs_list;
import com.zalrerio.cynodex.order.activity.Activity_hosting_bounty;
import com.zalrerio.cynodex.order.activity.Activity_invite_financial_payment;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_designs_list;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_hosting_bounty;
import com.zalrerio.cynodex.order.activity_bid.Activity_confirm_designs;
import com.zalrerio.cynodex.order.activity_bid.Activity_design_bid_order_details;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_marketing_plan_designs_list;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_marketing_plan_order_details;
import com.zalrerio.cynodex.order.activity_measure_shop.Activity_measure_shop_employ_order_details;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_acceptance;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_supervisor_order_details;
import com.zalrerio.cynodex.order.entity.Entity_design_bid_order_details;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order_details;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_apply_after_sale;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_consult_after_sale;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_fill_in_logistics_information;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterPayFirstMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

/** The jobs of the service orders: the list, each order's details, escrow, designs, evaluation, refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Bare launcher activity: open hands it to an opener and then pulls the intent it recorded, so
     * each test gets a fresh host and no earlier screen's intents remain queued.
     */
    private Activity host;
    /** Requests the stand-in had before this test: earlier tests' requests are not this one's. */
    private static int before;

    /**
     * Runs before every test: it snapshots the log size before the host is built, so any request
     * made while the host starts counts as this test's.
     */
    @Before
    public void start() throws Exception {
        before = StandInServer.requests().size();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs after every test, so a forced Alipay status or a served order from one test cannot
     * change what the next test sees.
     */
    @After
    public void unpaid() throws Exception {
        PayTask.setResultStatusForTest(null);
        StandInServer.clearAnswers();
    }

    /** What the app last posted to a path in this test (user id and token segments left out). */
    private static JsonObject lastForm(String path) throws Exception {
        // Stays null when nothing matched, which callers can assert on directly.
        JsonObject last = null;
        JsonArray requests = StandInServer.requests();
        // The scan starts at before, not at zero, so a request another test sent to the same path
        // is never mistaken for this one's.
        for (int i = before; i < requests.size(); i++) {
            // Matching path + "/" only accepts the path followed by its segments:
            // "/Xdb/Order/rate" matches "/Xdb/Order/rate/..." but not a longer action name that
            // merely shares the prefix. Later matches overwrite earlier ones, so the newest
            // request wins.
            if (requests.get(i).getAsJsonObject().get("path").getAsString().startsWith(path + "/")) last = requests.get(i).getAsJsonObject();
        }
        // Only the form part is returned; values the app puts in path segments are checked through
        // AppScreens.lastRequest instead.
        return last == null ? null : last.getAsJsonObject("form");
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView, which a test reports
        // as a failure rather than a wrong value.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts what the opener starts from the host. */
    private <T extends Activity> T open(Class<T> type, Consumer<Activity> opener) {
        // The opener must start exactly the screen wanted from host; getNextStartedActivity then
        // takes that intent off the host's queue, so open can be called again for another screen
        // from the same host.
        opener.accept(host);
        // setup drives the new activity through create, start and resume with the opener's intent,
        // so its extras reach it exactly as the app would pass them.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static Intent nextStarted(Activity from) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable but can write into
        // an array it captures.
        Intent[] next = new Intent[1];
        // Some screens start the next activity only once a reply arrives, so one immediate check
        // would see null; polling takes the first intent that appears and removes it from the
        // queue.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Adapter rows(ListView list) {
        Adapter rows = list.getAdapter();
        // Pull-to-refresh lists add header and footer views, which wrap the adapter in a
        // HeaderViewListAdapter; unwrapping means counts and positions refer to the orders alone,
        // so five is five orders and position 0 is the first order, not a header.
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    /** The add cell of a picture grid picks a picture, which is uploaded and shown before the add cell. */
    private static void addPicture(Activity screen, GridView grid) throws Exception {
        // With no pictures yet, position 0 is the add cell, and clicking it starts the picker
        // activity that the next step answers.
        grid.performItemClick(null, 0, 0);
        File picture = File.createTempFile("picked", ".jpg");
        // Three bytes make the file non-empty so the upload has content to send; the file only
        // needs to exist at the returned path.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Feeds the picker intent back to the screen with RESULT_OK and the path under
        // imageAbsolutePath, as if the user had picked that file.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("imageAbsolutePath", picture.getPath()));
        // A count of 2 means the uploaded picture plus the add cell after it; this only holds when
        // the grid started with no picture.
        waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    /** Picks a reason from the dialog the reason row opens once the reasons have arrived. */
    private static void pickReason(Activity screen, int position) throws Exception {
        // The row opens nothing until the reasons have loaded, so it is tapped again on each poll
        // until a dialog is showing; later taps find a showing dialog and end the wait.
        waitFor(() -> {
            screen.findViewById(R.id.ll_reason).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // The reasons list is looked up in the latest dialog, which is the one the successful tap
        // opened.
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The row view is built from the adapter so the item click carries a real view, with the
        // position doubling as the row id.
        reasons.performItemClick(reasons.getAdapter().getView(position, null, reasons), position, position);
    }

    /** From now on the stand-in answers the path with this order (a sample order at another step). */
    private static void serve(String path, JSONObject order) throws Exception {
        // Wraps the order in the reply envelope the app parses, with status 200; the order's
        // toString supplies its JSON.
        StandInServer.answer(path, "{\"status\":200,\"info\":\"ok\",\"data\":" + order + "}");
    }

    /** Opens the showcase order as the stand-in serves it at another step of its schedule, the steps before it done. */
    private CounterOrderExtActivity counterOrderAt(int schedule) throws Exception {
        JSONObject order = OpenersOrder.sample("Xdb/Ordercounter/index");
        // Only the step changes; the rest of the sample order stays as served by default.
        order.getJSONObject("order_info").put("schedule", schedule);
        // Records start at step 4, so step 1 or 3 adds none, while step 8 adds records for steps
        // 4, 5, 6 and 7, marking those steps done.
        for (int step = 4; step < schedule; step++) {
            // The schedule is a string in the record, unlike the number placed in order_info.
            order.getJSONArray("schedule_record").add(new JSONObject().fluentPut("schedule", "" + step).fluentPut("finish_time", "2019-05-2" + step + " 10:00"));
        }
        serve("Xdb/Ordercounter/index", order);
        CounterOrderExtActivity counter = open(CounterOrderExtActivity.class, h -> CounterOrderExtActivity.intent(h, "XDB201905080006"));
        // Waiting for the order number shows the served order has arrived and been rendered before
        // the caller reads buttons or labels.
        waitFor(() -> text(counter, R.id.order_no).endsWith("XDB201905080006"));
        return counter;
    }

    /** A tap on an order of the list opens the details screen of its kind, with its number. */
    @Test
    public void orderListOpensEachOrdersDetails() throws Exception {
        Activity_cynodex_order_list activity = Robolectric.buildActivity(Activity_cynodex_order_list.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr)).getRefreshableView();
        // Waits until all five sample orders have loaded; the arrays below are indexed by the same
        // positions.
        waitFor(() -> rows(list).getCount() == 5);

        // A null kind marks the row that starts no screen itself; its number entry is null as well
        // and is never read.
        Class<?>[] kinds = {Activity_design_employ_order_details.class, Activity_design_bid_order_details.class, null,
                Activity_supervisor_order_details.class, Activity_marketing_plan_order_details.class};
        String[] numbers = {"XDB201905010001", "XDB201905010005", null, "XDB201905040009", "XDB201905030004"};
        for (int i = 0; i < kinds.length; i++) {
            // Each row is built fresh with no recycled view, so its click listeners are bound to
            // that row's order.
            View row = rows(list).getView(i, null, list);
            row.findViewById(R.id.ll_main).performClick();
            // Each click is checked right away, so the queue holds at most the intent of the row
            // just clicked.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (kinds[i] == null) { // a whole fit-out order opens through its sub-orders
                assertNull(opened);
                ListView subs = row.findViewById(R.id.mlv);
                // The first sub-order row opens the counter order screen, and the second row opens
                // the construction screen with its own number.
                subs.getAdapter().getView(0, null, subs).performClick();
                assertEquals(CounterOrderExtActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                subs.getAdapter().getView(1, null, subs).performClick();
                opened = shadowOf(activity).getNextStartedActivity();
                assertEquals(ConstructionOrderExtActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("XDB201905080007", opened.getStringExtra(ConstructionOrderExtActivity.KEY_ORDER_NO));
                continue;
            }
            assertEquals(kinds[i].getName(), opened.getComponent().getClassName());
            assertEquals(numbers[i], opened.getStringExtra("ORDER_NO"));
        }
    }

    /** Each family of order details fetches its order and shows it with its provider. */
    @Test
    public void orderDetailFamiliesShowTheirOrder() throws Exception {
        // All screens launch from the same host; each open takes its own intent off the queue, so
        // the array order decides which screen gets which intent.
        Activity[] screens = {
                open(Activity_design_employ_order_details.class, h -> Activity_design_employ_order_details.intent(h, "XDB201905010001")),
                open(Activity_design_bid_order_details.class, h -> Activity_design_bid_order_details.intent(h, "XDB201905010005")),
                open(CounterOrderExtActivity.class, h -> CounterOrderExtActivity.intent(h, "XDB201905080006")),
                open(ConstructionOrderExtActivity.class, h -> ConstructionOrderExtActivity.intent(h, "XDB201905080007")),
                open(Activity_supervisor_order_details.class, h -> Activity_supervisor_order_details.intent(h, "XDB201905040009")),
                open(Activity_marketing_plan_order_details.class, h -> Activity_marketing_plan_order_details.intent(h, "XDB201905030004")),
                open(Activity_measure_shop_employ_order_details.class, h -> Activity_measure_shop_employ_order_details.intent(h, "XDB201905030004"))};
        for (Activity screen : screens) {
            // Every screen must show the provider's name, which only happens after its own order
            // request has been answered.
            waitFor(() -> text(screen, R.id.tv_company).startsWith("匠心展陈设计"));
        }
        assertEquals("服装店新店设计", text(screens[0], R.id.tv_demand));
        // The counter screen puts a label before the number, so its full text is compared.
        assertEquals("订单编号:  XDB201905080006", text(screens[2], R.id.order_no));
        assertEquals("咖啡店营销方案", text(screens[5], R.id.tv_demand));
    }

    /**
     * The first payment of a showcase order is held in escrow through Alipay: unpaid it stays
     * open; paid, it closes with success.
     */
    @Test
    public void escrowPaymentGoesThroughAlipay() throws Exception {
        CounterOrderExtActivity counter = open(CounterOrderExtActivity.class, h -> CounterOrderExtActivity.intent(h, "XDB201905080006"));
        // btn1 is looked up inside the double_button container, since other parts of the layout
        // may use the same id.
        TextView escrow = counter.findViewById(R.id.double_button).findViewById(R.id.btn1);
        // Waiting for the escrow label shows the order has loaded at the step where escrow is
        // offered.
        waitFor(() -> "托管首款".contentEquals(escrow.getText()));
        escrow.performClick();
        Intent pay = nextStarted(counter);
        assertEquals(Activity_bid_hosting_bounty.class.getName(), pay.getComponent().getClassName());
        // The trade number comes from the server's reply to the escrow tap, not from the order
        // number.
        assertEquals("PAY201905100001", pay.getStringExtra(Activity_bid_hosting_bounty.OUT_TRADE_NO));

        Activity_bid_hosting_bounty bounty = Robolectric.buildActivity(Activity_bid_hosting_bounty.class, pay).setup().get();
        assertEquals("托管首款", text(bounty, R.id.tb_tv));
        assertEquals("9000.00", text(bounty, R.id.tv_sum_payable));
        bounty.findViewById(R.id.fl_alipay).performClick();
        // Gives the payment call time to finish off the main thread, then runs whatever it posted
        // back, so the not-finishing check sees its outcome rather than an unstarted call.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bounty.isFinishing());

        // With this result status set, the same tap is expected to finish the screen with
        // RESULT_OK and a success toast.
        PayTask.setResultStatusForTest("9000");
        bounty.findViewById(R.id.fl_alipay).performClick();
        waitFor(bounty::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bounty).getResultCode());
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** The escrow screen's invite-finance row opens that screen with the order's number and amounts. */
    @Test
    public void escrowInvitesFinanceToPayTheOrderTotal() throws Exception {
        // Started with a plain intent carrying the total and trade number as extras, as another
        // screen would start it.
        Activity_hosting_bounty bounty = open(Activity_hosting_bounty.class,
                h -> h.startActivity(new Intent(h, Activity_hosting_bounty.class)
                        .putExtra(Activity_hosting_bounty.ORDER_ALL_MONEY, "1200.00")
                        .putExtra(Activity_hosting_bounty.OUT_TRADE_NO, "PAY201905020001")));
        bounty.findViewById(R.id.fl_invite_financial_payment).performClick();
        // The invite screen is started on a later turn, so it is polled for rather than read at
        // once.
        Intent invite = nextStarted(bounty);
        assertEquals("PAY201905020001", invite.getStringExtra(Activity_invite_financial_payment.OUT_TRADE_NO));
        Activity finance = Robolectric.buildActivity(Activity_invite_financial_payment.class, invite).setup().get();
        // The unpaid amount shown is the ORDER_ALL_MONEY extra handed down through the invite
        // intent.
        assertEquals("1200.00", text(finance, R.id.tv_unpaid_amount));
    }

    /** An uploaded plan of a hired designer is confirmed from the order: the version is posted and the list closes. */
    @Test
    public void hiredDesignIsConfirmed() throws Exception {
        Activity_design_employ_order_details detail = open(Activity_design_employ_order_details.class,
                h -> Activity_design_employ_order_details.intent(h, "XDB201905010001"));
        waitFor(() -> text(detail, R.id.tv_company).startsWith("匠心展陈设计"));
        // At this order's step btn1 opens the version list, whose intent carries the design
        // version that later confirmations post.
        detail.findViewById(R.id.btn1).performClick();
        Intent versions = shadowOf(detail).getNextStartedActivity();
        // Version 31 is the one whose id must come back as designs_id in the confirmation.
        assertEquals(31, ((Entity_designs) versions.getSerializableExtra("Entity_designs")).getId());

        Activity_hire_designs_list list = Robolectric.buildActivity(Activity_hire_designs_list.class, versions).setup().get();
        // Two rows show the versions have loaded before btn1 is read and tapped.
        waitFor(() -> ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        assertEquals("确认平面图", text(list, R.id.btn1));
        list.findViewById(R.id.btn1).performClick();
        // The tap only opens a confirm dialog; its btn1 sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        waitFor(list::isFinishing);

        JsonObject sent = lastForm("/Xdb/Orderdesignhire/comfirm_designs");
        assertEquals("XDB201905010001", sent.get("order_no").getAsString());
        assertEquals("31", sent.get("designs_id").getAsString());
        assertEquals("确认平面图成功", ShadowToast.getTextOfLatestToast());
    }

    /** Acceptance with a pending draft confirms the draft first, then pays the provider with the pay password. */
    @Test
    public void acceptanceConfirmsTheDraftThenPays() throws Exception {
        Entity_design_employ_order_details order = OpenersOrder.hireOrder();
        Activity_acceptance_payment accept = open(Activity_acceptance_payment.class, h -> Activity_acceptance_payment.intent(h,
                "XDB201905010001", "3000.00", 0, "2019-05-01 10:00", "2019-05-02 09:30", "2019-05-05 18:00", order.getCompany().getName(), 31));
        // The paid amount shown is the amount argument of the intent.
        assertEquals("3000.00", text(accept, R.id.tv_paid_amount));
        AppScreens.payWithPassword(accept, R.id.btn);

        // Both requests must have been made: the version confirmation with designs_id 31 and the
        // final payment carrying the pay password.
        assertEquals("31", lastForm("/Xdb/Orderdesignhire/comfirm_designs").get("designs_id").getAsString());
        assertEquals("246810", lastForm("/Xdb/Orderdesignhire/final_comfirm_and_pay").get("pay_pass").getAsString());
        assertEquals("完成验收", ShadowToast.getTextOfLatestToast());
    }

    /** A bid order's plan is confirmed on the payment page with the pay password. */
    @Test
    public void bidDesignIsConfirmedWithThePayPassword() throws Exception {
        Entity_design_bid_order_details order = OpenersOrder.bidOrder();
        Activity_bid_designs_list list = open(Activity_bid_designs_list.class,
                h -> Activity_bid_designs_list.intent(h, order, order.getDesigns().get(0)));
        list.findViewById(R.id.btn1).performClick();
        Activity_confirm_designs confirm = Robolectric.buildActivity(Activity_confirm_designs.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("确认平面图", text(confirm, R.id.tb_tv));
        assertEquals("3500.00", text(confirm, R.id.tv_unpaid_amount));

        // Tapping before a password is typed is expected to post nothing and only ask for the
        // password.
        confirm.findViewById(R.id.btn).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        AppScreens.payWithPassword(confirm, R.id.btn);

        // 41 is the id of the bid order's first design, the one the list was opened with.
        JsonObject sent = lastForm("/Xdb/Orderdesignbid/final_comfirm_and_pay");
        assertEquals("41", sent.get("designs_id").getAsString());
        assertEquals("246810", sent.get("pay_pass").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    /** An evaluation needs its text and three star ratings; then the grade and the stars are posted. */
    @Test
    public void evaluationPostsTheGradeAndStars() throws Exception {
        Entity_design_employ_order_details order = OpenersOrder.hireOrder();
        Activity_xdb_evaluate evaluate = open(Activity_xdb_evaluate.class,
                h -> Activity_xdb_evaluate.intent(h, "XDB201905010001", order.getCompany(), "2019-05-20 10:00"));
        assertEquals("匠心展陈设计", text(evaluate, R.id.tv_company));
        // Checks run in order: content first, then the star ratings, so each tap shows the first
        // missing input.
        evaluate.findViewById(R.id.btn_evaluate).performClick();
        assertEquals("请填写您的评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.et)).setText("平面图很用心");
        evaluate.findViewById(R.id.btn_evaluate).performClick();
        assertEquals("请选择服务态度星级", ShadowToast.getTextOfLatestToast());

        ((RatingBar) evaluate.findViewById(R.id.rb_service_attitude)).setRating(5);
        ((RatingBar) evaluate.findViewById(R.id.rb_technical_execution)).setRating(4);
        ((RatingBar) evaluate.findViewById(R.id.rb_work_pacing)).setRating(3);
        ((RadioButton) evaluate.findViewById(R.id.rb1)).setChecked(true);
        evaluate.findViewById(R.id.btn_evaluate).performClick();
        waitFor(evaluate::isFinishing);

        // type "1" marks a first evaluation; the additional one below posts type "2" to the same
        // path.
        JsonObject sent = lastForm("/Xdb/Order/rate");
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("2", sent.get("rate").getAsString());
        // Ratings are floats on a RatingBar, so five stars are posted as "5.0", not "5".
        assertEquals("5.0", sent.get("attitude").getAsString());
        assertEquals("4.0", sent.get("quality").getAsString());
        assertEquals("3.0", sent.get("speed").getAsString());
        assertEquals("平面图很用心", sent.get("content").getAsString());
    }

    /** An additional evaluation shows the first one and posts its text with the picture just uploaded. */
    @Test
    public void additionalEvaluationPostsTextAndPicture() throws Exception {
        Activity_xdb_additional_evaluation more = open(Activity_xdb_additional_evaluation.class,
                h -> Activity_xdb_additional_evaluation.intent(h, "XDB201905010001", OpenersOrder.rating()));
        assertEquals("综合评价：好评", text(more, R.id.tv_comprehensive_assessment));
        // Adds one picture so its uploaded address is what photos carries.
        addPicture(more, more.findViewById(R.id.mgv_insert_picture));

        ((EditText) more.findViewById(R.id.et)).setText("用了一个月，效果很好");
        more.findViewById(R.id.btn_publish).performClick();
        waitFor(more::isFinishing);
        JsonObject sent = lastForm("/Xdb/Order/rate");
        assertEquals("2", sent.get("type").getAsString());
        // photos is the address returned by the upload, not the local file path.
        assertEquals("https://api.shopapp.example/Uploads/upload/picture.jpg", sent.get("photos").getAsString());
    }

    /** A refund needs a reason, an amount, an explanation and a voucher; then all of them are posted. */
    @Test
    public void refundRequestIsPostedWithItsVoucher() throws Exception {
        // The 0 passed on opening comes back as reject_id in the posted form.
        Activity_apply_refund refund = open(Activity_apply_refund.class, h -> Activity_apply_refund.intent(h, "XDB201905010001", 0));
        refund.findViewById(R.id.btn).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // Picking position 1 also fills the reason field, which is what is posted as reason.
        pickReason(refund, 1);
        assertEquals("设计稿与需求不符", ((EditText) refund.findViewById(R.id.et_reason)).getText().toString());
        ((EditText) refund.findViewById(R.id.et_refund_amount)).setText("1500");
        ((EditText) refund.findViewById(R.id.et_explain)).setText("平面图与需求不符");
        // Reason, amount and explanation are filled here, so the only missing input left is the
        // voucher.
        refund.findViewById(R.id.btn).performClick();
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());

        addPicture(refund, refund.findViewById(R.id.mgv));
        refund.findViewById(R.id.btn).performClick();
        waitFor(refund::isFinishing);

        JsonObject sent = lastForm("/Xdb/Refund/do_apply_refund");
        assertEquals("设计稿与需求不符", sent.get("reason").getAsString());
        assertEquals("1500", sent.get("money").getAsString());
        assertEquals("0", sent.get("reject_id").getAsString());
        assertEquals("https://api.shopapp.example/Uploads/upload/picture.jpg", sent.get("pics").getAsString());
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
    }

    /** An after-sale request of a showcase order is posted with its reason, description and voucher. */
    @Test
    public void afterSaleRequestIsPosted() throws Exception {
        Activity_apply_after_sale afterSale = open(Activity_apply_after_sale.class, h -> Activity_apply_after_sale.intent(h, "XDB201905080006", 0));
        // Position 2 of the reasons is the reason later asserted in the form.
        pickReason(afterSale, 2);
        ((EditText) afterSale.findViewById(R.id.et_explain)).setText("展柜玻璃有裂纹");
        afterSale.findViewById(R.id.btn).performClick();
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());
        addPicture(afterSale, afterSale.findViewById(R.id.mgv));
        afterSale.findViewById(R.id.btn).performClick();
        waitFor(afterSale::isFinishing);

        JsonObject sent = lastForm("/Xdb/Saleservice/do_apply_refund");
        assertEquals("XDB201905080006", sent.get("order_no").getAsString());
        assertEquals("双方协商一致退款", sent.get("reason").getAsString());
        assertEquals("展柜玻璃有裂纹", sent.get("desc").getAsString());
        assertEquals("https://api.shopapp.example/Uploads/upload/picture.jpg", sent.get("pics").getAsString());
    }

    /** What a showcase order's step screen confirms is posted for the order: the price at step 1, the progress chart at step 3. */
    @Test
    public void counterOrderStepConfirmationsArePosted() throws Exception {
        // Each row holds a step number, the label btn1 is expected to show at that step and the
        // path the confirmation posts to.
        String[][] steps = {{"1", "确认报价", "/Xdb/Ordercounter/comfirm_price_sheet"}, {"3", "同意进度表", "/Xdb/Ordercounter/comfirm_progress_chart"}};
        for (String[] step : steps) {
            // Each step gets its own served order and a freshly opened screen, so the second pass
            // is not affected by the first.
            CounterOrderExtActivity counter = counterOrderAt(Integer.parseInt(step[0]));
            TextView confirm = counter.findViewById(R.id.double_button).findViewById(R.id.btn1);
            assertEquals(step[1], confirm.getText().toString());
            confirm.performClick();
            Intent opened = nextStarted(counter);
            // The confirming screen's class is read from the intent, so the same loop works for
            // whichever screen each step opens.
            Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            screen.findViewById(R.id.double_button).findViewById(R.id.btn1).performClick();
            // The result is handed back to the order screen by hand, as Robolectric does not
            // return it; the post happens only after that result arrives.
            shadowOf(counter).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // Waits for a request under the path, since it is sent asynchronously after the
            // result.
            waitFor(() -> AppScreens.sent(step[2] + "/"));
            assertEquals("XDB201905080006", lastForm(step[2]).get("order_no").getAsString());
        }
    }

    /** Once shipped, a showcase order shows its waybill under 物流, and its receipt is confirmed with the pay password. */
    @Test
    public void shippedCounterOrderShowsItsWaybillAndReceiptIsConfirmed() throws Exception {
        // Step 8 makes the served order a shipped one, with the earlier steps recorded as done.
        CounterOrderExtActivity counter = counterOrderAt(8);
        assertEquals("运单编号：SF1029384756", text(counter, R.id.tv_waybill_number));
        TextView receipt = counter.findViewById(R.id.double_button).findViewById(R.id.btn1);
        assertEquals("确认收货", receipt.getText().toString());
        receipt.performClick();
        // The receipt screen is built from whatever intent the tap started.
        CounterPayFirstMoneyActivity confirm = Robolectric.buildActivity(CounterPayFirstMoneyActivity.class, nextStarted(counter)).setup().get();
        AppScreens.payWithPassword(confirm, R.id.btn_confirm_deliver);

        assertEquals("246810", lastForm("/Xdb/Ordercounter/comfirm_pay").get("pay_pass").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    /** A supervisor's work is accepted: the amounts held are shown, and the pay password is posted for the order. */
    @Test
    public void supervisorWorkIsAcceptedWithThePayPassword() throws Exception {
        Activity_acceptance accept = open(Activity_acceptance.class, h -> Activity_acceptance.intent(h, "XDB201905040009", "验收完成后，订单款项将支付给服务商。"));
        // Waiting for the total shows the held amounts have loaded before the password is entered.
        waitFor(() -> "2000.00".equals(text(accept, R.id.tv_order_total)));
        AppScreens.payWithPassword(accept, R.id.btn);

        JsonObject sent = lastForm("/Xdb/Order/comfirm_pay");
        assertEquals("XDB201905040009", sent.get("order_no").getAsString());
        assertEquals("246810", sent.get("pay_pass").getAsString());
        assertEquals("验收成功", ShadowToast.getTextOfLatestToast());
    }

    /** A marketing plan's draft is confirmed for the order and the drafts close. */
    @Test
    public void marketingPlanDraftIsConfirmed() throws Exception {
        Activity_marketing_plan_designs_list drafts = open(Activity_marketing_plan_designs_list.class,
                h -> Activity_marketing_plan_designs_list.intent(h, "XDB201905030004", 31));
        waitFor(() -> ((ListView) drafts.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        drafts.findViewById(R.id.btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        waitFor(drafts::isFinishing);

        // The order number travels as a path segment, not in the form, so the request path itself
        // is checked.
        assertTrue(AppScreens.lastRequest("/Xdb/Order/comfirm_market_plan_designs/").get("path").getAsString().endsWith("/order_no/XDB201905030004"));
        assertEquals("确认设计稿成功", ShadowToast.getTextOfLatestToast());
    }

    /** A bid order's plan is weeded out: the version is posted and the list closes. */
    @Test
    public void bidDesignIsWeededOut() throws Exception {
        Entity_design_bid_order_details order = OpenersOrder.bidOrder();
        Activity_bid_designs_list list = open(Activity_bid_designs_list.class, h -> Activity_bid_designs_list.intent(h, order, order.getDesigns().get(0)));
        // btn0 is the weed-out action, as opposed to btn1, which confirms; the dialog's btn1 then
        // sends the request.
        list.findViewById(R.id.btn0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        waitFor(list::isFinishing);

        assertEquals("41", lastForm("/Xdb/Orderdesignbid/die_designs").get("designs_id").getAsString());
        assertEquals("淘汰平面图成功", ShadowToast.getTextOfLatestToast());
    }

    /** A refund in negotiation shows both sides; the request is edited and posted again, then withdrawn. */
    @Test
    public void refundInNegotiationIsEditedThenWithdrawn() throws Exception {
        Activity_consult_refund progress = open(Activity_consult_refund.class, h -> Activity_consult_refund.intent(h, "XDB201905010001"));
        // Two rows are the two sides' entries of the refund negotiation.
        waitFor(() -> ((ListView) progress.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        progress.findViewById(R.id.btn0).performClick();
        Activity_apply_refund edit = Robolectric.buildActivity(Activity_apply_refund.class, nextStarted(progress)).setup().get();
        // The edit screen fills in the existing request first; tapping before that would submit
        // empty fields.
        waitFor(() -> ((EditText) edit.findViewById(R.id.et_explain)).length() > 0);
        // Nothing is changed, so the resubmitted form carries the existing request's id 15 as
        // reject_id.
        edit.findViewById(R.id.btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("15", lastForm("/Xdb/Refund/do_apply_refund").get("reject_id").getAsString());
        assertEquals("修改申请成功", ShadowToast.getTextOfLatestToast());

        // btn2 withdraws the request; its id and type go in path segments.
        progress.findViewById(R.id.btn2).performClick();
        waitFor(progress::isFinishing);
        assertTrue(AppScreens.lastRequest("/Xdb/Refund/cancel_involved/").get("path").getAsString().endsWith("/reject_id/15/type/1"));
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
    }

    /** A returned showcase goes back to the provider's address; the waybill is posted with its photo. */
    @Test
    public void afterSaleReturnIsShippedWithItsWaybill() throws Exception {
        Activity_consult_after_sale progress = open(Activity_consult_after_sale.class,
                h -> Activity_consult_after_sale.intent(h, "XDB201905080006", "匠心展陈设计", 12));
        // The two-button row shows only once the after-sale progress has loaded at the return
        // step.
        waitFor(() -> progress.findViewById(R.id.ll_2btn).getVisibility() == View.VISIBLE);
        progress.findViewById(R.id.btn01).performClick();
        Activity_fill_in_logistics_information ship = Robolectric.buildActivity(Activity_fill_in_logistics_information.class, nextStarted(progress)).setup().get();
        // The provider's return address is filled in from the server and is later posted as
        // service_taker_addr.
        waitFor(() -> text(ship, R.id.et_shipping_address).length() > 0);
        ((EditText) ship.findViewById(R.id.et_logistics_company)).setText("顺丰速运");
        ((EditText) ship.findViewById(R.id.et_logistics_single_number)).setText("SF2019060301");
        addPicture(ship, ship.findViewById(R.id.mgv));
        ship.findViewById(R.id.btn).performClick();
        // Submitting opens a confirm dialog, and its btn1 sends the waybill.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        waitFor(ship::isFinishing);

        JsonObject sent = lastForm("/Xdb/Saleservice/do_save_express");
        assertEquals("25", sent.get("reject_id").getAsString());
        assertEquals("广州市天河区体育西路 12 号", sent.get("service_taker_addr").getAsString());
        assertEquals("SF2019060301", sent.get("service_express_no").getAsString());
        assertEquals("https://api.shopapp.example/Uploads/upload/picture.jpg", sent.get("service_pics").getAsString());
    }

    /** A supervisor at work is stopped: the dialog shows the days worked and the refund, and the stop is posted with those days. */
    @Test
    public void supervisorHireIsStopped() throws Exception {
        Activity_supervisor_order_details details = open(Activity_supervisor_order_details.class,
                h -> Activity_supervisor_order_details.intent(h, "XDB201905040009"));
        waitFor(() -> "终止雇佣".equals(text(details, R.id.btn0)));
        details.findViewById(R.id.btn0).performClick();
        // Polls until the dialog that shows the refund amount appears, since it opens only after a
        // reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_refund_amount) != null);
        assertEquals("800.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_refund_amount)).getText().toString());
        // In this dialog btn0 confirms the stop.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn0).performClick();
        waitFor(() -> "终止订单成功".equals(ShadowToast.getTextOfLatestToast()));

        // The stop posts the days worked shown in the dialog.
        assertEquals("3", lastForm("/Xdb/Order/do_stop_hire").get("hire_days").getAsString());
    }

    /** With a refund pending, the supervisor order's button opens the refund's progress and does not stop the hire. */
    @Test
    public void supervisorOrderWithARefundOpensItsProgress() throws Exception {
        String path = "Xdb/Order/detail/order_no/XDB201905040009";
        // Serving the order with is_refund set to 1 turns btn0 into the refund-progress action.
        serve(path, OpenersOrder.sample(path).fluentPut("is_refund", 1));
        Activity_supervisor_order_details details = open(Activity_supervisor_order_details.class,
                h -> Activity_supervisor_order_details.intent(h, "XDB201905040009"));
        waitFor(() -> "查看退款进度".equals(text(details, R.id.btn0)));
        details.findViewById(R.id.btn0).performClick();
        // The tap is expected to start the refund progress screen immediately, so the intent is
        // read without polling.
        Intent opened = shadowOf(details).getNextStartedActivity();

        assertEquals(Activity_consult_refund.class.getName(), opened.getComponent().getClassName());
        assertEquals("XDB201905040009", opened.getStringExtra("ORDER_NO"));
        assertNull(lastForm("/Xdb/Order/stop_hire"));
    }

    /** A hired designer's price is confirmed, then the bounty is escrowed on the payment page of the trade the server opens. */
    @Test
    public void hirePriceIsConfirmedThenTheBountyEscrowed() throws Exception {
        JSONObject order = OpenersOrder.sample("Xdb/Orderdesignhire/index");
        // Step 3 with nothing paid yet makes btn1 confirm the price.
        order.getJSONObject("order_info").fluentPut("schedule", 3).put("pay_price", "0.00");
        serve("Xdb/Orderdesignhire/index", order);
        Activity_design_employ_order_details detail = open(Activity_design_employ_order_details.class,
                h -> Activity_design_employ_order_details.intent(h, "XDB201905010001"));
        waitFor(() -> text(detail, R.id.tv_company).startsWith("匠心展陈设计"));
        detail.findViewById(R.id.btn1).performClick();
        // The payment screen is started only after the server's reply opens the trade, so it is
        // polled for.
        Intent pay = nextStarted(detail);

        assertEquals(Activity_bid_hosting_bounty.class.getName(), pay.getComponent().getClassName());
        assertEquals("PAY201905020001", pay.getStringExtra(Activity_bid_hosting_bounty.OUT_TRADE_NO));
        assertEquals("XDB201905010001", lastForm("/Xdb/Orderdesignhire/comfirm_hire_price").get("order_no").getAsString());
    }

    /** An additional reward typed and cleared again is no amount: confirming asks for one and opens no payment. */
    @Test
    public void clearedAdditionalRewardIsNotPaid() throws Exception {
        JSONObject order = OpenersOrder.sample("Xdb/Orderdesignbid/index");
        // At step 3 the bid order offers the additional reward on btn2.
        order.getJSONObject("order_info").put("schedule", 3);
        serve("Xdb/Orderdesignbid/index", order);
        Activity_design_bid_order_details details = open(Activity_design_bid_order_details.class,
                h -> Activity_design_bid_order_details.intent(h, "XDB201905010005"));
        // Waiting for btn1's label shows the order has loaded before btn2 is tapped.
        waitFor(() -> "刷新投标".equals(text(details, R.id.btn1)));
        details.findViewById(R.id.btn2).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        EditText amount = reward.findViewById(R.id.et);
        amount.setText("600");
        // Clearing the field after typing leaves it empty after a change, the case this test
        // checks.
        amount.setText("");
        reward.findViewById(R.id.btn).performClick();

        // No intent queued means no payment screen was started for the empty amount.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("请输入符合条件的追加赏金", ShadowToast.getTextOfLatestToast());
    }
}
