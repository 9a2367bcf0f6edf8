/*
 * Runs the mall buying screens under Robolectric: category and goods lists, search, the cart,
 * payment, the receipt and the invoice. It checks the requests they send through the MallScreens
 * helpers, where mark marks the request log and request(mark, path) finds a request matching path
 * made after that mark and returns it for form to read. Most screens are opened by calling their
 * static intent helper on host and then building the intent host started, so each helper call must
 * come right before open. unpaid resets PayTask's test status after every test, so an Alipay
 * result set by one test cannot carry into the next.
 */
package com.zalrerio.cynodex.shopping_mall;

import static com.zalrerio.cynodex.shopping_mall.MallScreens.form;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.mark;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.request;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.text;
import static com.zalrerio.cynodex.shopping_mall.MallScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.mall.Activity_confirm_order;
import com.zalrerio.cynodex.me.order.BuyersOrderActivity;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_choose_shipping_address;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_category;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_invoice_info;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay_success;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_search_commodity;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shopping_cart;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_commodity_category;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.widget.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding goods, the cart and paying, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MallBuyingTest {

    /**
     * Source activity on which the screens' intent helpers are called; open reads the intent it
     * started.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        // Signs in the user whose id 9 and token t9 appear in the paths checked below.
        MallScreens.signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resets the status that the Alipay test sets part way through; the first half of that test
     * relies on it being null.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatusForTest(null);
    }

    /**
     * Builds whatever host started last, so it has to follow the matching intent helper call, and
     * each started intent is used once.
     */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * The goods grid sits inside the pull-to-refresh wrapper with id ptr; the tests count its
     * adapter rows.
     */
    private static GridView goods(Activity activity) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshGridView) activity.findViewById(R.id.ptr)).getRefreshableView();
    }

    /** A category page that the system makes again, as after a rotation, still loads the goods of its own category. */
    @Test
    public void categoryPageMadeAgainLoadsItsOwnCategory() throws Exception {
        // The screen is opened for category 3, but the page added to it is for category 7, so a
        // request for type 7 shows the page takes its category from its own arguments.
        Activity_commodity_category.intent(host, 3);
        Activity_commodity_category screen = open(Activity_commodity_category.class);
        // The page is rebuilt from a class name and the arguments of a page made for 7, the way
        // the system restores one, so only the arguments carry the category.
        Fragment page = Fragment.instantiate(screen,
                Fragment_commodity_category.class.getName(),
                new Fragment_commodity_category(7).getArguments());   // as the system hands a page back
        // Marked before the page is added, so a request sent while the page is created also
        // counts.
        int mark = mark();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // No gesture is simulated: the private pull listener is read by reflection from the page's
        // pull view and its pull-down is called directly.
        java.lang.reflect.Field pull = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        pull.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<?>) pull.get(page.getView().findViewById(R.id.ptr))).onPullDownToRefresh(null);
        request(mark, "/Mall/Goods/index/p/1/type_id/7");
    }

    /** A category's goods list sorts by sales and by price both ways, and filters by attribute and group buying. */
    @Test
    public void goodsListSortsAndFilters() throws Exception {
        // Marked before opening, so the first load of the list is found.
        int mark = mark();
        Activity_commodity_list.intent(host, 5, "灯具");
        Activity_commodity_list list = open(Activity_commodity_list.class);
        // The first load asks for page 1, order 0, category 5 and no group or booking filter.
        request(mark, "/Mall/Goods/index/p/1/order/0/type_id/5/is_group/0/is_booking/0");
        waitFor(() -> goods(list).getAdapter() != null && goods(list).getAdapter().getCount() == 4);

        mark = mark();
        // One mark covers all three taps: sales sends order 2, the first price tap sends order 4,
        // and a second price tap flips it to order 3.
        list.findViewById(R.id.tv_sales_volume).performClick();
        request(mark, "/Mall/Goods/index/p/1/order/2/");
        list.findViewById(R.id.tv_price).performClick();
        request(mark, "/Mall/Goods/index/p/1/order/4/");
        list.findViewById(R.id.tv_price).performClick();
        request(mark, "/Mall/Goods/index/p/1/order/3/");

        View drawer = list.findViewById(R.id.rl);
        ListView attributes = drawer.findViewById(R.id.lv);
        // The filter drawer's attribute list is filled by its own load, so its two groups are
        // awaited.
        waitFor(() -> attributes.getAdapter().getCount() == 2);
        // Rows are built with getView and no convert view, and option 1 of the first group is
        // tapped there; the filter is sent as attr_str 7:中式.
        GridView styles = attributes.getAdapter().getView(0, null, attributes).findViewById(R.id.mgv);
        styles.getAdapter().getView(1, null, styles).findViewById(R.id.tv).performClick();
        MyGridView groupOrPresale = drawer.findViewById(R.id.mgv_tg_ys);
        // The first entry of the group-or-presale grid sets is_group to 1 in the filtered request.
        groupOrPresale.performItemClick(null, 0, 0);
        mark = mark();
        // Confirming the drawer keeps order 3 from the last price tap and adds the category and
        // the filters.
        drawer.findViewById(R.id.btn).performClick();

        JsonObject filtered = request(mark, "/Mall/Goods/index/p/1/order/3/type_id/5/is_group/1/is_booking/0");
        assertEquals("7:中式", form(filtered, "attr_str"));
    }

    /** A search sends its keyword, lists what comes back and opens the tapped goods. */
    @Test
    public void searchListsGoodsOfTheKeyword() throws Exception {
        int mark = mark();
        Activity_search_commodity.intent(host, "吊灯");
        Activity_search_commodity search = open(Activity_search_commodity.class);
        // The keyword is sent as a form field, not in the path; the search asks for category 0.
        assertEquals("吊灯", form(request(mark, "/Mall/Goods/index/p/1/order/0/type_id/0"), "keyword"));
        GridView grid = goods(search);
        waitFor(() -> grid.getAdapter().getCount() == 4);

        mark = mark();
        // The reputation sort sends order 6 and keeps the keyword.
        search.findViewById(R.id.tv_good_reputation).performClick();
        assertEquals("吊灯", form(request(mark, "/Mall/Goods/index/p/1/order/6/"), "keyword"));

        // Tapping position 1 of the grid opens goods details.
        grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(Activity_commodity_details.class.getName(), details.getComponent().getClassName());
    }

    /**
     * The title count 3 shows that the sample cart has loaded its three goods lines; every cart
     * test starts from that state.
     */
    private Activity_shopping_cart openCart() throws Exception {
        Activity_shopping_cart cart = Robolectric.buildActivity(Activity_shopping_cart.class).setup().get();
        waitFor(() -> "购物车(3)".equals(text(cart, R.id.tb_tv)));
        return cart;
    }

    /** The rows of one shop of the cart (shop row, then its goods rows). */
    private static View[] shop(Activity_shopping_cart cart, int index) {
        ListView shops = cart.findViewById(R.id.lv);
        View shop = shops.getAdapter().getView(index, null, shops);
        ListView goods = shop.findViewById(R.id.mlv);
        // Slot 0 holds the shop row, and slot i holds the shop's goods row i-1.
        View[] rows = new View[1 + goods.getAdapter().getCount()];
        rows[0] = shop;
        for (int i = 1; i < rows.length; i++) rows[i] = goods.getAdapter().getView(i - 1, null, goods);
        return rows;
    }

    /** Selecting a shop, raising a quantity and settling sends the chosen goods and opens the order confirmation. */
    @Test
    public void cartSettlesTheSelectedGoods() throws Exception {
        Activity_shopping_cart cart = openCart();
        // Checking the first shop selects its two goods, for a total of 535.00.
        shop(cart, 0)[0].findViewById(R.id.iv_is_checked).performClick();
        assertEquals("￥535.00", text(cart, R.id.tv_total));
        assertEquals("结算(2)", text(cart, R.id.btn_settlement));

        int mark = mark();
        // Adding on the shop's second goods sends its new count, 5 for item 9002; the total goes
        // from 535.00 to 594.00, so one more unit adds 59.00.
        shop(cart, 0)[2].findViewById(R.id.ib_add).performClick();
        request(mark, "/Mall/Mallcart/change_nums/user_id/9/token/t9/id/9002/nums/5");
        assertEquals("￥594.00", text(cart, R.id.tv_total));

        mark = mark();
        cart.findViewById(R.id.btn_settlement).performClick();
        // Settling posts a JSON body with the goods id, item id and count of each selected line,
        // so the raised count 5 is sent, not the loaded one.
        JsonObject order = request(mark, "/Mall/Mallorder/index/user_id/9/token/t9");
        assertEquals("[{\"goodsId\":101,\"itemId\":9001,\"num\":1},{\"goodsId\":102,\"itemId\":9002,\"num\":5}]",
                order.get("body").getAsString());
        // The confirmation starts only after the settlement answer, so the test peeks until it
        // appears and then takes it.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(Activity_confirm_order.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("DATA").contains("shop_arr"));
    }

    /** Quantities stay between 1 and the stock; nothing selected settles nothing; select-all takes every line. */
    @Test
    public void cartKeepsQuantitiesAndSelectionInBounds() throws Exception {
        Activity_shopping_cart cart = openCart();
        // With nothing selected, settling stops at a toast.
        cart.findViewById(R.id.btn_settlement).performClick();
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());

        View[] rows = shop(cart, 0);
        // Lowering the first line's count is refused with a toast, so the count stays at least 1.
        rows[1].findViewById(R.id.ib_subtract).performClick();
        assertEquals("再减少就没啦", ShadowToast.getTextOfLatestToast());
        EditText quantity = rows[1].findViewById(R.id.et_quantity);
        // Typing 30 is refused and the text is set back to 20, the most this line allows.
        quantity.setText("30");
        assertEquals("超过购买数量", ShadowToast.getTextOfLatestToast());
        assertEquals("20", quantity.getText().toString());
        // A number past the int range also leaves the text at 20, so it is handled like any other
        // count over the limit.
        quantity.setText("99999999999");   // more than an int holds
        assertEquals("20", quantity.getText().toString());

        ((android.widget.CheckBox) cart.findViewById(R.id.cb0)).setChecked(true);
        assertEquals("结算(3)", text(cart, R.id.btn_settlement));
        assertEquals("￥7256.00", text(cart, R.id.tv_total));
    }

    /**
     * The sample pay answer is turned into the entity the pay screen takes, with only the balance
     * changed. 600.00 covers the order's 545.00 and shows balance payment, while 100.00 hides it.
     */
    private static Entity_shop_pay payment(String balance) throws Exception {
        Entity_shop_pay pay = MallScreens.sample("Mall/Mallorder/pay").toJavaObject(Entity_shop_pay.class);
        pay.setBalance(balance);
        return pay;
    }

    /** With the balance enough, the balance pays the order with the payment password, then the receipt shows. */
    @Test
    public void balancePaysWithThePaymentPassword() throws Exception {
        Activity_pay.intent(host, payment("600.00"));
        Activity_pay pay = open(Activity_pay.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_balance_paid).getVisibility());
        assertEquals("账户余额：￥600.00", text(pay, R.id.tv_account_balance));
        // With no password typed, balance payment stops at a toast.
        pay.findViewById(R.id.btn_balance_paid).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

        int mark = mark();
        ((EditText) pay.findViewById(R.id.et_payment_code)).setText("123456");
        pay.findViewById(R.id.btn_balance_paid).performClick();
        // Balance payment posts the trade number, the order money 545.00 and the typed password.
        JsonObject sent = request(mark, "/Mall/Mallorder/pay_balance/user_id/9/token/t9");
        assertEquals("M20240501102000001", form(sent, "out_trade_no"));
        assertEquals("545.00", form(sent, "money"));
        assertEquals("123456", form(sent, "pay_pass"));
        // After it is paid, the screen finishes with RESULT_OK and starts the receipt.
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(Activity_pay_success.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** Alipay leaves the order unpaid unless the payment went through; then the receipt shows. */
    @Test
    public void alipayPaysOnlyWhenAlipaySaysPaid() throws Exception {
        Activity_pay.intent(host, payment("100.00"));
        Activity_pay unpaid = open(Activity_pay.class);
        // A balance of 100.00 is below the order money, so the balance block is gone and only the
        // other ways to pay remain.
        assertEquals(View.GONE, unpaid.findViewById(R.id.ll_balance_paid).getVisibility());
        unpaid.findViewById(R.id.fl_alipay).performClick();
        // A fixed wait of 25 rounds of 20 ms, running the main looper each time, is used because
        // the test checks that nothing happens, and waitFor cannot wait for that.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(unpaid.isFinishing());
        assertNull(shadowOf(unpaid).getNextStartedActivity());

        // Once this status is set, the second pay screen shows the success toast, finishes and
        // starts the receipt, while the first screen stayed open with nothing started.
        PayTask.setResultStatusForTest("9000");
        Activity_pay.intent(host, payment("100.00"));
        Activity_pay paid = open(Activity_pay.class);
        paid.findViewById(R.id.fl_alipay).performClick();
        waitFor(paid::isFinishing);
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
        Intent receipt = shadowOf(paid).getNextStartedActivity();
        assertEquals(Activity_pay_success.class.getName(), receipt.getComponent().getClassName());
    }

    /** The receipt of a final payment shows the deposit and the final payment, and leads to the buyer's orders. */
    @Test
    public void paySuccessShowsWhatWasPaid() throws Exception {
        Entity_shop_pay pay = payment("100.00");
        // Setting pay_status 2 with a deposit and a second amount makes the receipt show the
        // deposit line and the final-payment line; the freight appears inside the final line's
        // text and the discount beside the total.
        pay.setOrder_all_discount("45");
        pay.setPay_status(2);
        pay.setBooking_money("100.00");
        pay.setSecond_money("410.00");
        pay.setFreight("10.00");
        Activity_pay_success.intent(host, pay);
        Activity_pay_success receipt = open(Activity_pay_success.class);

        assertEquals("￥500.00(优惠￥45)", text(receipt, R.id.tv_total_money));
        assertEquals("￥100.00", text(receipt, R.id.tv_subscription));
        assertEquals("已付尾款(含运费￥10.00)：￥410.00", text(receipt, R.id.tv_final_payment));
        assertEquals("交  易  号：M20240501102000001", text(receipt, R.id.tv_order_number));

        // The button to view the order returns RESULT_OK, finishes the receipt and starts the
        // buyer's order list.
        receipt.findViewById(R.id.btn_view_order).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertTrue(receipt.isFinishing());
        assertEquals(BuyersOrderActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    /** An invoice for the order: a VAT one needs company information; an ordinary one goes to the chosen invoice address. */
    /** The company picker is left by its back button though no company is picked. */
    @Test
    public void companyPickerIsLeftWithNoneChosen() throws Exception {
        // The picker loads its two entries before back is tapped, so leaving it is checked on a
        // filled list and not only an empty one.
        Activity_choose_shipping_address.intent(host, new Entity_my_shipping_address(), 2, 2);
        Activity_choose_shipping_address companies = open(Activity_choose_shipping_address.class);
        ListView list = companies.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        companies.findViewById(R.id.tb_ib_left).performClick();
        assertTrue(companies.isFinishing());
    }

    @Test
    public void invoiceIsRequestedForTheChosenAddress() throws Exception {
        Activity_invoice_info.intent(host, 1, "", 1);
        Activity_invoice_info invoice = open(Activity_invoice_info.class);
        // A dialog that was shown and is now hidden marks the end of the first load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        GridView kinds = invoice.findViewById(R.id.mgv_area);
        // The third kind needs company information; with none added, sure stops at a toast.
        kinds.getAdapter().getView(2, null, kinds).performClick();
        invoice.findViewById(R.id.btn_sure).performClick();
        assertEquals("请添加公司信息", ShadowToast.getTextOfLatestToast());

        // The second kind shows the receiver of the default invoice address.
        kinds.getAdapter().getView(1, null, kinds).performClick();
        assertEquals("收票人：张三", text(invoice, R.id.tv_ticket_name));
        invoice.findViewById(R.id.rl_ticket_info).performClick();
        // The address chooser is built from the intent the invoice started; picking row 1 finishes
        // it, and its result code and intent are passed back by hand, which changes the receiver
        // shown.
        Intent choose = shadowOf(invoice).getNextStartedActivity();
        Activity_choose_shipping_address addresses = Robolectric.buildActivity(Activity_choose_shipping_address.class, choose).setup().get();
        ListView list = addresses.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(addresses.isFinishing());
        shadowOf(invoice).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("收票人：李四", text(invoice, R.id.tv_ticket_name));

        int mark = mark();
        invoice.findViewById(R.id.btn_sure).performClick();
        // The request carries kind 1, the chosen address's id 42, and the title and content.
        JsonObject sent = request(mark, "/Xdb/Bills/add_bills/user_id/9/token/t9");
        assertEquals("1", form(sent, "bill_type"));
        assertEquals("42", form(sent, "bill_info_id"));
        assertEquals("个人", form(sent, "title"));
        assertEquals("明细", form(sent, "content"));
        waitFor(invoice::isFinishing);
        // The invoice finishes with the kind's label and the id 61 from the answer as String
        // extras.
        Intent result = shadowOf(invoice).getResultIntent();
        assertEquals("普通发票", result.getStringExtra("bills_type"));
        assertEquals("61", result.getStringExtra("bills_id"));
    }
}
