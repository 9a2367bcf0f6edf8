/*
 * Drives the mall screens against server data. NewHomeActivity is opened with the type extra 2 and
 * the tests wait for its pull-to-refresh list and category grid to fill. From there they click
 * into Activity_commodity_details, its spec popup, Activity_confirm_order and Activity_pay,
 * checking each started intent and the request fields that lastRequest returns. Robolectric does
 * not launch started activities on its own, so each next screen is built from the intent its
 * shadow recorded. One test swaps a server answer and restores it in finally; others build order
 * JSON from sample data and pass it in the intent.
 */
package com.zalrerio.cynodex.mall;

import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.latestPopup;
import static com.zalrerio.cynodex.AppScreens.sample;
import static com.zalrerio.cynodex.AppScreens.text;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.activity.NewHomeActivity;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_fashion_new;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay;
import com.zalrerio.cynodex.widget.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The mall: its home tab, a goods' details, the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void start() throws Exception {
        StandInServer.ensureStarted();
    }

    /** The tab shows the categories and layout rows of the sample data; a goods tile opens its details. */
    @Test
    public void mallTabShowsTheRowsAndAGoodsTileOpensItsDetails() throws Exception {
        // The type extra 2 opens NewHomeActivity on the mall tab.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class).putExtra("type", 2);
        NewHomeActivity mall = Robolectric.buildActivity(NewHomeActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) mall.findViewById(R.id.ptr)).getRefreshableView();
        // The list has header rows, so its adapter is a HeaderViewListAdapter. Counting the
        // wrapped adapter counts data rows only, and a count above zero means the server's rows
        // arrived.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        GridView categories = mall.findViewById(R.id.mgv_category);
        waitFor(() -> categories.getAdapter().getCount() == 4);
        assertEquals("灯具", ((TextView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.tv)).getText().toString());

        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(2, rows.getWrappedAdapter().getCount());
        // getHeadersCount skips past the headers, so this is the first data row; its iv1 tile
        // belongs to goods 501 in the sample data.
        rows.getView(rows.getHeadersCount(), null, list).findViewById(R.id.iv1).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(Activity_commodity_details.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("ID", 0));
    }

    /** Four ads in the style-5 block add a row holding the fourth ad alone. */
    @Test
    public void fourAdsInTheStyle5BlockAddARowWithTheLastAd() throws Exception {
        String path = "Xdb/Ad/get_layout_identify_list";
        // Reads the sample answer file for this path from stubs/server/data, relative to the
        // working directory, so it can be edited and served back with StandInServer.answer.
        JSONObject answer = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json")), StandardCharsets.UTF_8));
        // Element 1 of data is the style-5 block; adding one ad to it makes four.
        JSONArray ads = answer.getJSONArray("data").getJSONObject(1).getJSONArray("list");
        ads.add(JSON.parseObject("{\"id\":\"113\",\"type\":\"0\",\"content_id\":\"0\",\"name\":\"新品3\",\"photo\":\"https://api.shopapp.example/Uploads/mall/113.jpg\",\"url\":\"\"}"));
        StandInServer.answer(path, answer.toJSONString());
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class).putExtra("type", 2);
            NewHomeActivity mall = Robolectric.buildActivity(NewHomeActivity.class, open).setup().get();
            ListView list = ((PullToRefreshListView) mall.findViewById(R.id.ptr)).getRefreshableView();
            waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);

            HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
            // The extra ad needs a row of its own, so the rows grow from two to three. Index
            // headers + 2 is that third row: iv1 shows the fourth ad, and iv2 is INVISIBLE because
            // it has no partner, rather than GONE.
            assertEquals(3, rows.getWrappedAdapter().getCount());
            View last = rows.getView(rows.getHeadersCount() + 2, null, list);
            assertEquals(View.VISIBLE, last.findViewById(R.id.iv1).getVisibility());
            assertEquals(View.INVISIBLE, last.findViewById(R.id.iv2).getVisibility());
        } finally {
            // Clearing the answers in finally means later tests get the file's answer again even
            // if an assert above fails.
            StandInServer.clearAnswers();
        }
    }

    /** 时尚新品 of the tab's categories opens the fashion page, whose list asks for its goods by itself, without a pull. */
    @Test
    public void fashionCategoryListsItsGoodsWithoutAPull() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class).putExtra("type", 2);
        NewHomeActivity mall = Robolectric.buildActivity(NewHomeActivity.class, open).setup().get();
        GridView categories = mall.findViewById(R.id.mgv_category);
        // The adapter is checked for null first, because the grid may not have an adapter until
        // the categories load.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        // Position 3 is the fourth and last category tile.
        categories.performItemClick(categories.getAdapter().getView(3, null, categories), 3, 3);
        Activity_fashion_new fashion = Robolectric.buildActivity(Activity_fashion_new.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        waitFor(() -> fashion.findViewById(R.id.ptr) != null);
        ListView goods = ((PullToRefreshListView) fashion.findViewById(R.id.ptr)).getRefreshableView();
        waitFor(() -> {
            // Each poll moves the main looper's clock ahead by 100 ms, so posted and delayed work,
            // such as the page's own first load, gets to run without a pull.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return goods.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount() > 0;
        });

        assertEquals(sample("mall/activity/fashion_product").getJSONArray("goods_list").size(), ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount());
        // The list's own request asks for page 1.
        assertTrue(lastRequest("/mall/activity/fashion_product").get("path").getAsString().contains("/p/1"));
    }

    private static Activity_commodity_details openGoods() throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        // intent starts the details screen from host; that intent is then taken from host's shadow
        // and built.
        Activity_commodity_details.intent(host, 501);
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity_commodity_details goods = Robolectric.buildActivity(Activity_commodity_details.class, open).setup().get();
        // A non-empty name shows the goods' details have loaded.
        waitFor(() -> text(goods, R.id.tv_name).length() > 0);
        return goods;
    }

    /** Picks the first option of each spec level in the spec popup and confirms. */
    private static void chooseFirstSpec() {
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        ListView levels = popup.getContentView().findViewById(R.id.mlv);
        // For each spec level row, option 0 of its grid is clicked, so every level has a choice
        // before confirming.
        for (int level = 0; level < levels.getAdapter().getCount(); level++) {
            MyGridView options = levels.getAdapter().getView(level, null, levels).findViewById(R.id.mgv);
            options.performItemClick(null, 0, 0);
        }
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void goodsGoIntoTheCartWithTheChosenSpec() throws Exception {
        Activity_commodity_details goods = openGoods();
        assertEquals("精品展示柜 玻璃中岛柜", text(goods, R.id.tv_name));
        goods.findViewById(R.id.btn_add_cart).performClick();
        chooseFirstSpec();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject form = lastRequest("/Mall/Mallcart/add_cart").getAsJsonObject("form");
        assertEquals("501", form.get("goodsId").getAsString());
        assertEquals("1", form.get("nums").getAsString());
        // valStr joins each level as name:value followed by a comma, so two levels give two pairs
        // and a trailing comma.
        assertEquals("颜色:白色,尺寸:1.2米,", form.get("valStr").getAsString());
    }

    @Test
    public void buyNowOpensTheOrderConfirmationWithTheServersOrder() throws Exception {
        Activity_commodity_details goods = openGoods();
        goods.findViewById(R.id.btn_buy).performClick();
        chooseFirstSpec();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);

        Intent confirm = shadowOf(goods).getNextStartedActivity();
        assertEquals(Activity_confirm_order.class.getName(), confirm.getComponent().getClassName());
        // The DATA extra carries the server's buy_now answer as text, and the shop name is taken
        // from it. The price sent was 680.00.
        assertTrue(confirm.getStringExtra("DATA").contains("陈列道具旗舰店"));
        assertEquals("680.00", lastRequest("/Mall/Mallorder/buy_now").getAsJsonObject("form").get("price").getAsString());
    }

    /** Settling sends the address and the shops' goods, and the pay screen opens on the server's order. */
    @Test
    public void confirmedOrderIsSentAndOpensThePayment() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The sample buy_now answer is passed as the order data with 0 as the last argument.
        Activity_confirm_order.intent(host, sample("Mall/Mallorder/buy_now").toString(), 0);
        Activity_confirm_order confirm = Robolectric.buildActivity(Activity_confirm_order.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("结算(1)", text(confirm, R.id.btn_settlement));
        confirm.findViewById(R.id.btn_settlement).performClick();
        waitFor(confirm::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(Activity_pay.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The pay request sends a JSON body, not form fields, holding the address' taker name and
        // each goods' title.
        String order = lastRequest("/Mall/Mallorder/pay").get("body").getAsString();
        assertTrue(order.contains("\"taker_name\":\"张三\"") && order.contains("\"goods_title\":\"精品展示柜 玻璃中岛柜\""));
    }

    /** In a two-shop order, the coupon picked for one shop comes off that shop's total only. */
    @Test
    public void couponPickedForOneShopComesOffThatShopOnly() throws Exception {
        JSONObject order = sample("Mall/Mallorder/buy_now");
        JSONArray shops = order.getJSONArray("shop_arr");
        // A second shop is appended from the index sample, and two coupons are put on the first
        // shop only.
        shops.add(sample("Mall/Mallorder/index").getJSONArray("shop_arr").getJSONObject(0));
        shops.getJSONObject(0).put("coupon_lists", JSON.parseArray("[{\"id\":1,\"name\":\"满500减50\",\"discount\":50},{\"id\":2,\"name\":\"满300减20\",\"discount\":20}]"));
        Activity host = Robolectric.setupActivity(Activity.class);
        Activity_confirm_order.intent(host, order.toString(), 0);
        Activity_confirm_order confirm = Robolectric.buildActivity(Activity_confirm_order.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView total = ((View) confirm.findViewById(R.id.btn_settlement).getParent()).findViewById(R.id.tv_total);   // the bar's, not a shop row's
        // 1235.00 is the total of both shops before any coupon.
        assertEquals("1235.00", total.getText().toString());

        ListView rows = confirm.findViewById(R.id.mlv);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_discount).performClick();
        ListView coupons = latestPopup().getContentView().findViewById(R.id.lv);
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.tv).performClick();
        // The first coupon has discount 50, so 1235.00 - 50 = 1185.00. The bar total drops only by
        // that one shop's discount.
        assertEquals("1185.00", total.getText().toString());
    }
}
