/*
 * Exercises a paid shop order's screens under Robolectric: order details in buyer and seller
 * views, receipt confirmation, logistics, refunds and returns, evaluations and the shop page.
 * Screens are reached through open(from, type), which takes the intent from last started, checks
 * that it targets type and builds that activity, so each tap's navigation is checked and followed
 * in one step. Most screens load MallScreens samples; a test that needs another state copies a
 * sample, changes fields, installs it with StandInServer.answer and clears it in a finally block.
 * mark and request find the request a step sent.
 */
package com.zalrerio.cynodex.shopping_mall;

import static com.zalrerio.cynodex.shopping_mall.MallScreens.form;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.mark;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.request;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.text;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.me.order.BuyersOrderActivity;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_check_changing_refunding;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_confirm_receiving;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_evaluate_list;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_logistics_details_web;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_logistics_information;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_returns_refunds;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_additional_evaluation;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_evaluate;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_order_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_view_evaluation;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_order;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A shop order after payment: details, receipt, logistics, refunds and returns, evaluations; the shop page. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest {

    /**
     * Source activity for the static intent helpers; open reads the intent it started.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        MallScreens.signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Checking the class name first makes a tap that started the wrong screen fail at this point,
     * not later in the test.
     */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The sample order is turned into the entity through a JSON string, giving the order that the
     * receipt, logistics and evaluation screens take.
     */
    private static Entity_shop_order order() throws Exception {
        return JSON.parseObject(MallScreens.sample("User/Mallorder/view").getJSONObject("order").toJSONString(), Entity_shop_order.class);
    }

    /** A shipped order shows its state, receiver and goods; "确认收货" leads to the receipt confirmation. */
    @Test
    public void shippedOrderShowsAndLeadsToConfirmingReceipt() throws Exception {
        // Marked before opening, so the detail request sent during setup is found.
        int mark = mark();
        // Order 5001 is opened with false, the buyer's view; orderIn passes true for the seller's.
        Activity_shop_order_details.intent(host, 5001, false);
        Activity_shop_order_details details = open(host, Activity_shop_order_details.class);
        request(mark, "/User/Mallorder/view/user_id/9/token/t9/id/5001");
        waitFor(() -> "已发货".equals(text(details, R.id.tv_state)));

        assertEquals("收货人：张三", text(details, R.id.tv_consignee));
        assertEquals("订单编号：M20240501102000001", text(details, R.id.tv_order_number));
        // The sample order has two goods items and one recommended goods.
        assertEquals(2, ((ListView) details.findViewById(R.id.mlv)).getAdapter().getCount());
        assertEquals(1, ((GridView) details.findViewById(R.id.mgv_commodity_want_buy)).getAdapter().getCount());
        // In the shipped state, the first button extends the receipt time and the third confirms
        // receipt.
        assertEquals("延长收货", text(details, R.id.btn0));
        assertEquals("确认收货", text(details, R.id.btn2));

        details.findViewById(R.id.btn2).performClick();
        // The confirmation screen gets the same order and shows its number and two items.
        Activity_confirm_receiving confirm = open(details, Activity_confirm_receiving.class);
        assertEquals("订单编号：M20240501102000001", text(confirm, R.id.tv_order_number));
        assertEquals(2, ((ListView) confirm.findViewById(R.id.mlv)).getAdapter().getCount());
    }

    /** The order details of the sample order, answered in the given state. */
    private Activity_shop_order_details orderIn(int status, String state) throws Exception {
        return orderIn(status, state, false);
    }

    /**
     * Replaces only the order status of a sample copy, installs it and waits until the state text
     * for that status shows. As traced in the tests: 3 is 已发货, 2 is 待发货, 7 is 交易关闭, 5 is 交易成功, and
     * 10 in the seller's view is 待发货.
     */
    private Activity_shop_order_details orderIn(int status, String state, boolean sell) throws Exception {
        JSONObject view = MallScreens.sample("User/Mallorder/view");
        view.getJSONObject("order").put("status", status);
        StandInServer.answer("User/Mallorder/view", "{\"status\":200,\"info\":\"success\",\"data\":" + view.toJSONString() + "}");
        Activity_shop_order_details.intent(host, 5001, sell);
        Activity_shop_order_details details = open(host, Activity_shop_order_details.class);
        waitFor(() -> state.equals(text(details, R.id.tv_state)));
        return details;
    }

    /** The buyer extends a shipped order's receipt, reminds the seller to ship a paid one and deletes a closed one. */
    @Test
    public void orderIsExtendedRemindedAndDeleted() throws Exception {
        // The answers installed through orderIn are cleared in finally, so a failure here cannot
        // leave a changed order for later tests.
        try {
            // One mark serves all three steps, because each request is looked up by its own path.
            int mark = mark();
            // Extending the receipt sends the order number in the path, not the order id.
            orderIn(3, "已发货").findViewById(R.id.btn0).performClick();   // 延长收货
            request(mark, "/User/Mallorder/delay_recive_time/user_id/9/token/t9/order_no/M20240501102000001");
            waitFor(() -> "延长收货成功".equals(ShadowToast.getTextOfLatestToast()));

            Activity_shop_order_details paid = orderIn(2, "待发货");
            assertEquals("提醒发货", text(paid, R.id.btn2));
            paid.findViewById(R.id.btn2).performClick();
            // Reminding the seller goes out as a message request, also keyed by order number.
            request(mark, "/Message/Index/add_mall_message/user_id/9/token/t9/order_no/M20240501102000001");
            waitFor(() -> "提醒卖家发货成功".equals(ShadowToast.getTextOfLatestToast()));

            Activity_shop_order_details closed = orderIn(7, "交易关闭");
            // Deleting asks for confirmation in a dialog; only its affirm button sends the delete
            // by id, after which the details close.
            closed.findViewById(R.id.btn0).performClick();   // 删除订单
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_affirm).performClick();
            request(mark, "/User/Mallorder/delete/user_id/9/token/t9/id/5001");
            waitFor(closed::isFinishing);
            assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.clearAnswers();
        }
    }

    /** A finished order's details offer the buyer "评价", which leads to evaluating it. */
    @Test
    public void finishedOrderOffersEvaluating() throws Exception {
        try {
            Activity_shop_order_details details = orderIn(5, "交易成功");
            assertEquals("评价", text(details, R.id.btn2));
            assertTrue(details.findViewById(R.id.btn2).isShown());
            details.findViewById(R.id.btn2).performClick();
            open(details, Activity_shop_evaluate.class);
        } finally {
            StandInServer.clearAnswers();
        }
    }

    /** The seller's 确认发货 opens the shipping dialog, and 查看评价 on a finished order opens its evaluations. */
    @Test
    public void sellerShipsAndViewsEvaluationsFromTheDetails() throws Exception {
        try {
            // The seller's waiting state comes from status 10, not the 2 the buyer's view used,
            // and it offers 确认发货.
            Activity_shop_order_details waiting = orderIn(10, "待发货", true);
            assertEquals("确认发货", text(waiting, R.id.btn2));
            waiting.findViewById(R.id.btn2).performClick();
            // Shipping opens a dialog that has the ed_trefund input; the test only checks that it
            // is shown.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ed_trefund) != null);

            Activity_shop_order_details finished = orderIn(5, "交易成功", true);
            assertEquals("查看评价", text(finished, R.id.btn2));
            finished.findViewById(R.id.btn2).performClick();
            open(finished, Activity_shop_view_evaluation.class);
        } finally {
            StandInServer.clearAnswers();
        }
    }

    /** The seller's refund dialog sends the 同意 it shows checked, though 拒绝 was picked in one closed before. */
    @Test
    public void sellerRefundDialogSendsTheAgreementItShows() throws Exception {
        try {
            // The first item is made a pending refund with reject id 88, which the refund dialog
            // sends back.
            JSONObject view = MallScreens.sample("User/Mallorder/view");
            view.getJSONObject("order").getJSONArray("items").getJSONObject(0)
                    .putAll(JSON.parseObject("{\"item_status\":2,\"handle_status\":1,\"reject_status\":1,\"is_agree\":3,\"reject_id\":88}"));
            StandInServer.answer("User/Mallorder/view", "{\"status\":200,\"info\":\"success\",\"data\":" + view.toJSONString() + "}");
            Activity_shop_order_details.intent(host, 5001, true);
            Activity_shop_order_details details = open(host, Activity_shop_order_details.class);
            waitFor(() -> "待收货".equals(text(details, R.id.tv_state)));
            ListView items = details.findViewById(R.id.mlv);
            // The refund button is on a row built with getView, so it is clicked through the
            // listener bound when that row was built.
            Button refund = items.getAdapter().getView(0, null, items).findViewById(R.id.btn);
            assertEquals("待处理退款", refund.getText().toString());

            refund.performClick();
            // The dialog is found by its submit button case_ljzx, so the wait ends only when the
            // refund dialog is shown.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.case_ljzx) != null);
            Dialog first = ShadowDialog.getLatestDialog();
            ((RadioButton) first.findViewById(R.id.rb_lady)).setChecked(true);   // 拒绝
            // The first dialog is closed with 拒绝 checked, and the button is then tapped again.
            first.findViewById(R.id.delete_img).performClick();
            refund.performClick();
            // The second dialog must be a new one, and it shows 同意 checked, so a pick made in a
            // closed dialog does not carry over.
            waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.case_ljzx) != null);
            Dialog second = ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) second.findViewById(R.id.rb_man)).isChecked());   // 同意

            int mark = mark();
            // Submitting sends reject id 88 and agreed_refund 2, the value this dialog uses for
            // 同意.
            second.findViewById(R.id.case_ljzx).performClick();
            JsonObject sent = request(mark, "/User/Mallorder/do_refund");
            assertEquals("88", form(sent, "reject_id"));
            assertEquals("2", form(sent, "agreed_refund"));
        } finally {
            StandInServer.clearAnswers();
        }
    }

    /** The buyer's order list lays out below its tabs and shows the orders; a shipped one's receipt is extended by its number. */
    @Test
    public void buyerOrderListShowsItsOrders() throws Exception {
        BuyersOrderActivity list = Robolectric.buildActivity(BuyersOrderActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.order_recycler);
        // The sample list holds three orders.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().size() == 3);
        // The window is measured and laid out at 720 by 1280 because without a layout pass the
        // RecyclerView has bound no rows, and the holder lookups below would find nothing.
        View screen = list.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        TextView state = orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state);
        assertEquals("待付款", state.getText().toString());

        int mark = mark();
        // The third order is shipped, so its second button extends the receipt and sends that
        // row's own order number.
        TextView extend = orders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn1);
        assertEquals("延长收货", extend.getText().toString());
        extend.performClick();
        assertEquals("M20180603", form(request(mark, "/User/Mallorder/delay_recive_time"), "order_no"));
        waitFor(() -> "延长收货成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Receipt is confirmed with the payment password only; the order then reports back. */
    @Test
    public void receiptIsConfirmedWithThePaymentPassword() throws Exception {
        Activity_confirm_receiving.intent(host, order());
        Activity_confirm_receiving confirm = open(host, Activity_confirm_receiving.class);
        // Without a password, confirming stops at a toast.
        confirm.findViewById(R.id.btn).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

        int mark = mark();
        ((EditText) confirm.findViewById(R.id.et_payment_code)).setText("123456");
        confirm.findViewById(R.id.btn).performClick();
        // Confirmation posts the order id and the password; on success it toasts, finishes and
        // returns RESULT_OK.
        JsonObject sent = request(mark, "/User/Mallorder/receiving_goods/user_id/9/token/t9");
        assertEquals("5001", form(sent, "id"));
        assertEquals("123456", form(sent, "pay_pass"));
        waitFor(confirm::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    /** The logistics page loads the order's tracking address. */
    @Test
    public void logisticsPageLoadsTheTrackingAddress() throws Exception {
        // The page is opened with the order's logistics address and must load exactly that
        // address.
        Activity_logistics_details_web.intent(host, order().getLogistics_url());
        Activity_logistics_details_web page = open(host, Activity_logistics_details_web.class);
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.wv);
        assertEquals("https://m.shopapp.example/logistics/5001", web.getUrl());
    }

    /** A return is refused until it has a reason and an amount; then it is applied for the order item. */
    @Test
    public void returnIsAppliedWithReasonAndAmount() throws Exception {
        // Opened with 2 for item 7001; the title shows 申请退货 and the request later sends type 2.
        Activity_returns_refunds.intent(host, 2, 7001, null);
        Activity_returns_refunds apply = open(host, Activity_returns_refunds.class);
        assertEquals("申请退货", text(apply, R.id.tb_tv));
        // The reason is checked before the amount, so the first tap only asks for a reason.
        apply.findViewById(R.id.btn).performClick();
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.ll_reason).performClick();
        // The reason list is in a dialog and is awaited until the dialog has its recycler.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler) != null);
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler);
        // The recycler is laid out by hand so that it has child views; child 1 is the second
        // reason, and picking it fills the reason field.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 480, 800);
        reasons.getChildAt(1).performClick();
        assertEquals("不想要了", text(apply, R.id.et_reason));
        apply.findViewById(R.id.btn).performClick();
        assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());

        // With reason and amount set, the request sends the item id, reason, amount and type.
        int mark = mark();
        ((EditText) apply.findViewById(R.id.et_refund_amount)).setText("299");
        apply.findViewById(R.id.btn).performClick();
        JsonObject sent = request(mark, "/User/Mallorder/apply_reject/user_id/9/token/t9");
        assertEquals("7001", form(sent, "id"));
        assertEquals("不想要了", form(sent, "reason"));
        assertEquals("299", form(sent, "money"));
        assertEquals("2", form(sent, "type"));
        waitFor(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
    }

    /** An agreed return asks the buyer for the logistics, which need a company and a number. */
    @Test
    public void agreedReturnTakesTheReturnLogistics() throws Exception {
        // Return 88 in the buyer's view, false, shows the agreed state and asks for logistics.
        Activity_check_changing_refunding.intent(host, 88, false);
        Activity_check_changing_refunding state = open(host, Activity_check_changing_refunding.class);
        waitFor(() -> "商家同意退款退货".equals(text(state, R.id.tv_state)));
        assertEquals("填写物流信息", text(state, R.id.btn2));

        state.findViewById(R.id.btn2).performClick();
        Activity_logistics_information logistics = open(state, Activity_logistics_information.class);
        // The recipient is filled in from the return before anything is typed.
        assertEquals("李四", text(logistics, R.id.et_recipients));
        logistics.findViewById(R.id.btn).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        // Tapping the company field opens a dialog list; item 1 fills the field.
        logistics.findViewById(R.id.et_logistics_company).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("中通快递", text(logistics, R.id.et_logistics_company));
        logistics.findViewById(R.id.btn).performClick();
        // The return number is checked only after a company is picked.
        assertEquals("请填写退货单号", ShadowToast.getTextOfLatestToast());

        int mark = mark();
        ((EditText) logistics.findViewById(R.id.et_returns_number)).setText("ZT1234567");
        logistics.findViewById(R.id.btn).performClick();
        // The request sends return id 88 with the company's name and the number; the screen then
        // finishes with RESULT_OK.
        JsonObject sent = request(mark, "/User/Mallorder/do_logistics/user_id/9/token/t9");
        assertEquals("88", form(sent, "id"));
        assertEquals("中通快递", form(sent, "express"));
        assertEquals("ZT1234567", form(sent, "express_no"));
        waitFor(logistics::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(logistics).getResultCode());
    }

    /** The seller sees the same agreed return as waiting for the buyer, and only confirms. */
    @Test
    public void sellerSeesTheAgreedReturnAsWaiting() throws Exception {
        // The same return in the seller's view, true, shows the waiting text, and its button
        // finishes the screen without starting another.
        Activity_check_changing_refunding.intent(host, 88, true);
        Activity_check_changing_refunding state = open(host, Activity_check_changing_refunding.class);
        waitFor(() -> "等待买家寄回货品".equals(text(state, R.id.tv_state)));
        assertEquals("等待买家填写物流信息。", text(state, R.id.tv_content));

        state.findViewById(R.id.btn2).performClick();
        assertTrue(state.isFinishing());
        assertEquals(null, shadowOf(state).getNextStartedActivity());
    }

    /** Evaluating needs a text for every item and the three shop ratings; then the order's evaluation is sent. */
    @Test
    public void orderIsEvaluated() throws Exception {
        Activity_shop_evaluate.intent(host, order().getItems(), "M20240501102000001");
        Activity_shop_evaluate evaluate = open(host, Activity_shop_evaluate.class);
        ListView items = evaluate.findViewById(R.id.mlv);
        ((EditText) items.getAdapter().getView(0, null, items).findViewById(R.id.et)).setText("灯光柔和");
        evaluate.findViewById(R.id.btn).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        View second = items.getAdapter().getView(1, null, items);
        ((EditText) second.findViewById(R.id.et)).setText("偏暗");
        ((RadioButton) second.findViewById(R.id.rb2)).setChecked(true);
        evaluate.findViewById(R.id.btn).performClick();
        assertEquals("请给店铺评价", ShadowToast.getTextOfLatestToast());

        // Each rating bar is looked up from the parent row of its label, because R.id.rb2 is also
        // the radio button on the item rows. The ratings set are 5, 4 and 3.
        for (int i = 0; i < 3; i++) {
            View row = (View) evaluate.findViewById(new int[]{R.id.tv0, R.id.tv1, R.id.tv2}[i]).getParent();
            ((RatingBar) row.findViewById(new int[]{R.id.rb0, R.id.rb1, R.id.rb2}[i])).setRating(5 - i);
        }
        // The second rating's label shows 4.0, and the same value is sent as service_star.
        assertEquals("4.0", text(evaluate, R.id.tv1));
        int mark = mark();
        evaluate.findViewById(R.id.btn).performClick();
        // The request body is JSON with the order number, the stars and one entry per item holding
        // grade, itemId, content and an empty pics.
        JSONObject sent = JSON.parseObject(request(mark, "/user/mallcomments/docomment/user_id/9/token/t9").get("body").getAsString());
        assertEquals("M20240501102000001", sent.getString("order_no"));
        assertEquals(4.0, sent.getDoubleValue("service_star"), 0);
        assertEquals(JSON.parse("{\"grade\":1,\"itemId\":7001,\"content\":\"灯光柔和\",\"pics\":\"\"}"), sent.getJSONArray("comment_lists").getJSONObject(0));
        assertEquals(3, sent.getJSONArray("comment_lists").getJSONObject(1).getIntValue("grade"));
        waitFor(evaluate::isFinishing);
        assertEquals("发表评价成功", ShadowToast.getTextOfLatestToast());
    }

    /** An additional evaluation shows the first one and sends the new text per item. */
    @Test
    public void additionalEvaluationIsSent() throws Exception {
        Activity_shop_additional_evaluation.intent(host, "M20240501102000001");
        Activity_shop_additional_evaluation additional = open(host, Activity_shop_additional_evaluation.class);
        ListView items = additional.findViewById(R.id.lv);
        // One item is loaded, and it shows the first evaluation's text.
        waitFor(() -> items.getAdapter().getCount() == 1);
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("灯光柔和，满意", ((android.widget.TextView) row.findViewById(R.id.tv_evaluation_content)).getText().toString());
        // With the new text still empty, sending stops at a toast.
        additional.findViewById(R.id.btn).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ((EditText) row.findViewById(R.id.et)).setText("用了一个月还好");
        int mark = mark();
        additional.findViewById(R.id.btn).performClick();
        // The appended comment is sent per item, without a grade, and the screen finishes with
        // RESULT_OK.
        JSONObject sent = JSON.parseObject(request(mark, "/user/mallcomments/do_append_comment/user_id/9/token/t9").get("body").getAsString());
        assertEquals("M20240501102000001", sent.getString("order_no"));
        assertEquals(JSON.parse("{\"itemId\":7001,\"content\":\"用了一个月还好\",\"pics\":\"\"}"), sent.getJSONArray("comment_lists").getJSONObject(0));
        waitFor(additional::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(additional).getResultCode());
    }

    /** The evaluation of an order is fetched by its number and listed; so are the evaluations of a goods. */
    @Test
    public void evaluationsShow() throws Exception {
        int mark = mark();
        Activity_shop_view_evaluation.intent(host, "M20240501102000001");
        Activity_shop_view_evaluation view = open(host, Activity_shop_view_evaluation.class);
        // The order's evaluation is fetched with the order number in the path.
        request(mark, "/user/mallcomments/view/user_id/9/token/t9/order_no/M20240501102000001");
        ListView list = view.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Goods 101's evaluations show their count and average once loaded.
        Activity_evaluate_list.intent(host, 101);
        Activity_evaluate_list goods = open(host, Activity_evaluate_list.class);
        waitFor(() -> "评价(2)".equals(text(goods, R.id.tv_evaluate_quantity)));
        assertEquals("4.5", text(goods, R.id.tv_evaluate_average));
        ListView reviews = ((PullToRefreshListView) goods.findViewById(R.id.ptr)).getRefreshableView();
        // The adapter count of a pull-to-refresh list includes its header and footer views, so
        // they are subtracted to count only the reviews.
        assertEquals(2, reviews.getAdapter().getCount() - reviews.getHeaderViewsCount() - reviews.getFooterViewsCount());
    }

    /** The shop page shows the shop and its goods, narrows them to a category, and leads to goods and the seller. */
    @Test
    public void shopPageShowsAndNarrowsItsGoods() throws Exception {
        Activity_shop_details.intent(host, 21);
        Activity_shop_details shop = open(host, Activity_shop_details.class);
        waitFor(() -> "光影灯饰旗舰店".equals(text(shop, R.id.tv_name)));
        GridView goods = shop.findViewById(R.id.mgv_commodity);
        assertEquals(2, goods.getAdapter().getCount());
        // The all-goods tab shows the goods count on one line and its label on the next.
        assertEquals("2\n全部商品", text(shop, R.id.rb1));

        // The category list opens in a popup window, taken as the latest popup of the application.
        shop.findViewById(R.id.tv_category).performClick();
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        int mark = mark();
        categories.performItemClick(null, 1, 1);
        // Picking category 1 reloads the shop's goods for type 2 from page 1.
        request(mark, "/Mall/Mallshop/index/id/21/type_id/2/order/0/p/1");

        goods.performItemClick(null, 0, 0);
        // Tapping the first goods passes its id 101 as the int extra ID.
        assertEquals(101, shadowOf(shop).getNextStartedActivity().getIntExtra("ID", 0));
        // Contacting the seller opens the chat screen.
        shop.findViewById(R.id.tv_contact_seller).performClick();
        assertEquals(Activity_dialog.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull-up below a shop's goods adds their next page under them; past the last page it says there is no more. */
    @Test
    public void pullUpAddsTheShopsNextPageOfGoods() throws Exception {
        // Page 1 is installed under the plain path and page 2 under the path ending /p/2, both
        // with max_page 2, so the shop has exactly two pages.
        for (int page = 1; page <= 2; page++) {
            JSONObject data = MallScreens.sample("Mall/Mallshop/index");
            data.put("page", page);
            data.put("max_page", 2);
            StandInServer.answer("Mall/Mallshop/index" + (page == 1 ? "" : "/p/2"), "{\"status\":200,\"info\":\"\",\"data\":" + data.toJSONString() + "}");
        }
        try {
            Activity_shop_details.intent(host, 21);
            Activity_shop_details shop = open(host, Activity_shop_details.class);
            GridView goods = shop.findViewById(R.id.mgv_commodity);
            waitFor(() -> goods.getAdapter().getCount() == 2);
            // The private pull listener is read by reflection and its pull-up is called directly,
            // as no gesture is simulated.
            java.lang.reflect.Field pull = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            pull.setAccessible(true);
            com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<?> listener =
                    (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<?>) pull.get(shop.findViewById(R.id.ptr));

            int mark = mark();
            // Pulling up asks for page 2 of all categories, and its goods are added after the
            // first two, which makes four.
            listener.onPullUpToRefresh(null);
            request(mark, "/Mall/Mallshop/index/id/21/type_id/0/order/0/p/2");
            waitFor(() -> goods.getAdapter().getCount() == 4);
            // A further pull-up past max_page shows the no-more-data toast.
            listener.onPullUpToRefresh(null);
            assertEquals("暂无更多数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.clearAnswers();
        }
    }
}
