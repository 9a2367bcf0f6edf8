/*
 * Drives the shop-for-lease screens under Robolectric against StandInServer and checks both what
 * the screens show and the form fields of the requests they send. Before each test, logIn caches a
 * signed-in user and records how many requests the server already holds, so lastForm and field
 * read only this test's requests. A test then taps views, waits with waitFor for the asynchronous
 * loads, and compares the outgoing form or the next started intent. The list controller kept by
 * openList is torn down in closeList, which also drops any answer a test installed.
 */
package com.zalrerio.cynodex.shopforlease;

import static com.zalrerio.cynodex.AppScreens.text;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop-for-lease jobs: the list and its filters, a shop's details, publishing a lease. */
@RunWith(RobolectricTestRunner.class)
public class ShopForLeaseTest {

    /** Requests the stand-in had before this test: earlier tests' requests are not this one's. */
    private static int before;
    /**
     * A bare activity that serves as the package context for the intents that open builds; logIn
     * recreates it before every test.
     */
    private Activity host;
    /** The list opened by this test: destroyed after it, which stops its location client. */
    private ActivityController<ShopForLeaseLstActivity> listScreen;

    @Before
    public void logIn() throws Exception {
        // Taken before anything else in the test, so every request the test causes, including
        // those sent while screens are set up, falls after this count; it is static so the static
        // helpers can read it.
        before = StandInServer.requests().size();
        // User 5 with token t5 is the identity the screens send; commit stores the values set on
        // the cache, so each setter must come before it.
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(5);
        user.setToken("t5");
        // With no cached latitude, the list has to take its fix from the device position set in
        // openList, which the first test proves by reading the latitude back.
        user.setlat("");   // no fix cached by an earlier test
        user.commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * listScreen is null unless a test went through openList, so only list tests run the pause,
     * stop and destroy steps, in lifecycle order; clearing the answers afterwards keeps a detail
     * answer installed by one test from reaching the next.
     */
    @After
    public void closeList() throws Exception {
        if (listScreen != null) listScreen.pause().stop().destroy();
        StandInServer.clearAnswers();
    }

    /**
     * Gives the form of the latest request to path made since before, or null when there was none;
     * the publish test relies on that null to show that nothing was sent early.
     */
    private static JsonObject lastForm(String path) {
        return AppScreens.lastForm(before, path);
    }

    /**
     * Reads one named field from that same latest form of path.
     */
    private static String field(String path, String name) {
        return AppScreens.field(before, path, name);
    }

    /**
     * setClass aims a bare intent that carries only extras at type, so callers need not name the
     * class twice; setup runs the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(host, type)).setup().get();
    }

    /**
     * The cast assumes the list is backed by a BaseQuickAdapter, whose getData is the loaded items
     * that the waits count.
     */
    private static BaseQuickAdapter<?, ?> rows(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static View row(RecyclerView list, int position) {
        return AppScreens.row(list, position);
    }

    /**
     * Sets the text directly, with no key events, so any watcher on the field sees a single
     * change.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the list on a device whose location is known: the list loads for the located city. */
    private ShopForLeaseLstActivity openList(Intent intent) throws Exception {
        // The position has to be set before the controller is built, because the list reads its
        // location while it is being set up and then asks for the located city.
        AppScreens.deviceAt(30.274084, 120.15507);
        // The controller is kept rather than only its activity, so closeList can destroy the list.
        listScreen = Robolectric.buildActivity(ShopForLeaseLstActivity.class, intent).setup();
        return listScreen.get();
    }

    /** The home tab's 商铺转租 entry lists the shops of the located city; a row opens its details. */
    @Test
    public void listShowsTheSampleShopsAndARowOpensItsDetails() throws Exception {
        // The home entry keyed spzc starts the list; its intent must carry the share address, and
        // it is then reused unchanged to open the list.
        Intent entry = shadowOf(AppScreens.tapHomeEntry("spzc")).getNextStartedActivity();
        assertEquals("https://m.shop.example/Xdb/Shoprent/index.html", entry.getStringExtra("share_url"));
        ShopForLeaseLstActivity activity = openList(entry);
        RecyclerView list = activity.findViewById(R.id.lease_recycler);
        // The sample answer holds two shops, so two rows mean the first page has loaded.
        waitFor(() -> rows(list).getData().size() == 2);
        assertEquals("30.274084", UserCache.getInstance(activity).getlat());   // the located fix
        // The list asks for city 330100 and page 1, derived from the position set in openList.
        assertEquals("330100", field("/Xdb/Shoprent/index", "city_id"));   // the whole located city
        assertEquals("1", field("/Xdb/Shoprent/index", "page"));

        // The second row opens the details screen with id 702, passed as a String extra rather
        // than a number.
        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopForLeaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("702", details.getStringExtra("id"));
    }

    @Test
    public void filterDrawerChecksTheRentRangeAndSendsKeywordAndSort() throws Exception {
        // The share address is given by hand here, as the home entry would pass it.
        ShopForLeaseLstActivity activity = openList(new Intent(host, ShopForLeaseLstActivity.class).putExtra("share_url", "https://m.shop.example/Xdb/Shoprent/index.html"));
        RecyclerView sorts = activity.findViewById(R.id.lease_fl_recycler);
        // All three conditions are needed: the sort adapter exists, its two options have loaded,
        // and the first list request has gone out. Otherwise sent could be counted before that
        // first request and break the count check below.
        waitFor(() -> sorts.getAdapter() != null && rows(sorts).getData().size() == 2 && lastForm("/Xdb/Shoprent/index") != null);
        int sent = StandInServer.requests().size();

        // A start amount that is not a number is refused with a toast, and the request count stays
        // equal to sent, so nothing goes to the server.
        type(activity, R.id.lease_search_cash_start, "abc");
        activity.findViewById(R.id.btn_sure_lease).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StandInServer.requests().size());

        // Valid amounts, a keyword and the second sort option are set before confirming, so one
        // request carries all of them.
        type(activity, R.id.lease_search_cash_start, "3000");
        type(activity, R.id.lease_search_cash_end, "9000");
        type(activity, R.id.lease_search_keyword, "文三路");
        row(sorts, 1).performClick();   // 转让
        activity.findViewById(R.id.btn_sure_lease).performClick();
        // Earlier list requests carry no keyword, so waiting for this keyword makes lastForm below
        // read the filtered request.
        waitFor(() -> "文三路".equals(field("/Xdb/Shoprent/index", "keyword")));
        JsonObject form = lastForm("/Xdb/Shoprent/index");
        // The second sort option goes out as sort 2, the amounts pass through as typed, and the
        // page goes back to 1.
        assertEquals("2", form.get("sort").getAsString());
        assertEquals("3000", form.get("rent_start").getAsString());
        assertEquals("9000", form.get("rent_end").getAsString());
        assertEquals("1", form.get("page").getAsString());
    }

    /** A shop's details show it, offer to call its publisher, open a recommended shop, and collect it. */
    @Test
    public void detailsShowTheShopAndOfferToCallThePublisher() throws Exception {
        // Detail 701 is opened directly by its String id, with no list in front of it.
        ShopForLeaseDetailsActivity activity = open(ShopForLeaseDetailsActivity.class, new Intent().putExtra("id", "701"));
        // The title is set only after the detail answer arrives, so every check below waits on it.
        waitFor(() -> text(activity, R.id.lease_details_title).equals("文三路临街旺铺转租"));
        // The detail request sends the opened id, and the screen shows the publish line, the type
        // and the transfer-fee block from the answer.
        assertEquals("701", field("/Xdb/Shoprent/detail", "id"));
        assertEquals("发布：2024-05-08", text(activity, R.id.lease_details_time));
        assertEquals("转让", text(activity, R.id.lease_details_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lease_details_change_layout).getVisibility());   // a transfer fee of 30000
        assertEquals("30000", text(activity, R.id.lease_details_change_money));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lease_details_bottom_mobile).getVisibility());   // not the author

        // The call button asks first in a dialog that shows the number; only the dialog's sure
        // button goes on.
        activity.findViewById(R.id.lease_details_tell_he).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话 13800000001 ？", ((TextView) call.findViewById(R.id.dialog_message)).getText().toString());
        // The phone permission is granted before sure is tapped; the screen then starts a dial
        // intent with a tel: address for the shown number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.sure).performClick();   // the dialer needs the phone permission alone
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // The first recommended shop opens details for id 702, the same shop as the list's second
        // row.
        row(activity.findViewById(R.id.lease_details_recommended), 0).performClick();   // a recommended shop
        assertEquals("702", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // Collecting posts the shown id to the collect path, and the success toast is the signal
        // that the answer came back.
        activity.getRightButtonThirdly().performClick();   // collect
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("701", field("/Xdb/Shoprent/collect", "id"));
    }

    @Test
    public void publishingSendsTheNewLeaseWithItsPicturesPlaceAndDescription() throws Exception {
        // An empty bean as the data extra makes this a new lease, which is why the published form
        // later sends an empty id.
        PublishActivity activity = open(PublishActivity.class, new Intent().putExtra("data", new LeaseDetailsBean.RentInfoBean()));
        waitFor(() -> text(activity, R.id.publish_fl).equals("出租"));   // the first sort, type and unit are the defaults
        assertEquals("元/月", text(activity, R.id.publish_zjlx));
        // The picture check comes before any other, so the first publish tap only shows the upload
        // toast.
        activity.findViewById(R.id.publish_publish).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // The picture picker's result is delivered with RESULT_CANCELED, yet the screen takes
        // pic_str anyway; its two comma-separated addresses give the count 2 shown.
        activity.findViewById(R.id.publish_no_img_linear).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED,
                new Intent().putExtra("pic_str", "https://api.shopapp.example/Uploads/rent/a.jpg,https://api.shopapp.example/Uploads/rent/b.jpg"));
        assertEquals("您已上传2张图片", text(activity, R.id.publish_img_num));
        // The place comes back as a bean in address_data; of its fields the form later checks
        // area_id and rent_region.
        activity.findViewById(R.id.publish_wz).performClick();
        LeaseDetailsBean.RentInfoBean place = new LeaseDetailsBean.RentInfoBean();   // as PublishAddressActivity hands it back
        place.setProvince("浙江省");
        place.setProvince_id("330000");
        place.setCity("杭州市");
        place.setCity_id("330100");
        place.setArea("西湖区");
        place.setArea_id("330106");
        place.setRent_region("浙江省杭州市西湖区");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent().putExtra("address_data", place));
        // The description comes back as the desc extra and is sent as rent_content.
        activity.findViewById(R.id.publish_xqms).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent().putExtra("desc", "临街双开间，客流稳定。"));
        type(activity, R.id.publish_bt, "文三路临街旺铺出租");
        type(activity, R.id.publish_mj, "60");
        type(activity, R.id.publish_zj, "8000");
        type(activity, R.id.publish_lxr, "陈先生");
        type(activity, R.id.publish_lxdh, "13800000001");
        // Proves that neither the failed tap nor any returned result has published yet.
        assertNull(lastForm("/Xdb/Shoprent/publish"));

        // Publishing ends with a result intent whose data extra is publish, so the test waits for
        // it before it reads the form.
        activity.findViewById(R.id.publish_publish).performClick();
        waitFor(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals("publish", shadowOf(activity).getResultIntent().getStringExtra("data"));
        JsonObject form = lastForm("/Xdb/Shoprent/publish");
        assertEquals("", form.get("id").getAsString());
        assertEquals("文三路临街旺铺出租", form.get("rent_title").getAsString());
        // The default sort and type go out as 1, and the unit goes out as its shown text rather
        // than an id.
        assertEquals("1", form.get("sort").getAsString());
        assertEquals("1", form.get("type").getAsString());
        assertEquals("元/月", form.get("rent_unit").getAsString());
        assertEquals("330106", form.get("area_id").getAsString());
        assertEquals("浙江省杭州市西湖区", form.get("rent_region").getAsString());
        assertEquals("临街双开间，客流稳定。", form.get("rent_content").getAsString());
        // The picture addresses are sent exactly as they came back, joined by a comma.
        assertEquals("https://api.shopapp.example/Uploads/rent/a.jpg,https://api.shopapp.example/Uploads/rent/b.jpg", form.get("rent_pics").getAsString());
    }

    /** The author edits a transfer from its details: publishing it unchanged sends the sort's id, and the form closes. */
    @Test
    public void editedTransferIsPublishedWithItsSortIdAndCloses() throws Exception {
        // A copy of the sample detail is marked as written by the user, which makes the author's
        // edit and delete bar show.
        JSONObject detail = AppScreens.sample("Xdb/Shoprent/detail");
        detail.getJSONObject("rent_info").put("is_author", 1);
        // The answer uses the same status, info and data envelope as the sample; closeList clears
        // it after the test.
        StandInServer.answer("Xdb/Shoprent/detail", "{\"status\":200,\"info\":\"success\",\"data\":" + detail.toJSONString() + "}");
        ShopForLeaseDetailsActivity details = open(ShopForLeaseDetailsActivity.class, new Intent().putExtra("id", "701"));
        // The delete button's visibility shows that the author's answer, not the plain sample, has
        // loaded.
        waitFor(() -> details.findViewById(R.id.lease_details_bottom_delete).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.lease_details_edit).performClick();
        // The intent that the details screen started is built as is, so the edit form gets the
        // lease exactly as the details pass it and shows its sort as 转让.
        PublishActivity edit = Robolectric.buildActivity(PublishActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        waitFor(() -> text(edit, R.id.publish_fl).equals("转让"));

        edit.findViewById(R.id.publish_publish).performClick();
        // Publishing an edit finishes with RESULT_OK and sends the existing id 701 with the sort
        // id 2, not the sort's label.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("701", field("/Xdb/Shoprent/publish", "id"));
        assertEquals("2", field("/Xdb/Shoprent/publish", "sort"));
    }
}
