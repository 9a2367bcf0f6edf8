/*
 * Exercises the brand-to-join screens against the backend that StandInServer runs: the list and
 * its filter drawer, the search, a brand's details with comments and collecting, the consulting
 * form, and publishing. Before each test, user 5 is logged in with token t5, any cached latitude
 * is cleared, and the number of requests the server has recorded so far is noted in before. The
 * AppScreens helpers look only at requests after that count, so forms sent by earlier tests can
 * never satisfy an assertion here. Answers arrive on worker threads, so every check on them goes
 * through waitFor.
 */
package com.zalrerio.cynodex.brandtojoin;

import static com.zalrerio.cynodex.AppScreens.sample;
import static com.zalrerio.cynodex.AppScreens.text;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.OpenersUser;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean;
import com.zalrerio.cynodex.login.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The brand-to-join jobs: the list and its filters, the search, a brand's details, consulting, publishing. */
@RunWith(RobolectricTestRunner.class)
public class BrandToJoinTest {

    /** Requests the stand-in had before this test: earlier tests' requests are not this one's. */
    private static int before;
    private Activity host;

    @Before
    public void logIn() throws Exception {
        // requests() starts the backend if needed, so this count is always taken from a running
        // server.
        before = StandInServer.requests().size();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(5);
        user.setToken("t5");
        // Setting the latitude to empty leaves the consulting tests with only the position set by
        // deviceAt, or none at all.
        user.setlat("");   // no fix cached by an earlier test
        user.commit();
        // A plain Activity is the context that open uses to aim each intent at its screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noFix() {
        // The latitude is cleared again after each test, so a position set here never leaks into
        // the next test.
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setlat("");
    }

    /**
     * Returns the newest form sent to path after before, or null if none was sent; the assertNull
     * checks depend on that null.
     */
    private static JsonObject lastForm(String path) {
        return AppScreens.lastForm(before, path);
    }

    /**
     * Reads one field of the newest form sent to path since before.
     */
    private static String field(String path, String name) {
        return AppScreens.field(before, path, name);
    }

    /**
     * setClass aims the given intent at the screen type, so callers only supply the extras.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(host, type)).setup().get();
    }

    /**
     * The cast to BaseQuickAdapter exposes getData and getItem for counting and reading rows.
     */
    private static BaseQuickAdapter<?, ?> rows(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Gives the view shown at a position, which the tests click directly or use to find a row's
     * buttons.
     */
    private static View row(RecyclerView list, int position) {
        return AppScreens.row(list, position);
    }

    /** The home tab's 品牌加盟 entry lists the brands; a row opens its details, its consult button the consulting form. */
    @Test
    public void listShowsTheSampleBrandsAndARowOpensItsDetails() throws Exception {
        // Tapping the home entry ppjm returns the activity that tapped it, and its next started
        // intent is the brand list with its share_url.
        Intent entry = shadowOf(AppScreens.tapHomeEntry("ppjm")).getNextStartedActivity();
        assertEquals("https://m.shop.example/Xdb/Cooper/index.html", entry.getStringExtra("share_url"));
        BrandToJoinLstActivity activity = Robolectric.buildActivity(BrandToJoinLstActivity.class, entry).setup().get();
        RecyclerView list = activity.findViewById(R.id.brand_recycler);
        // The sample list holds two brands: row 0 has id 501, and row 1 is 老街面馆 with id 502.
        waitFor(() -> rows(list).getData().size() == 2);
        // The first load asks for page 1.
        assertEquals("1", field("/Xdb/Cooper/index", "page"));
        assertEquals("老街面馆", ((BrandListBean.ListsBean) rows(list).getItem(1)).getCp_title());

        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("502", details.getStringExtra("id"));

        row(list, 0).findViewById(R.id.brand_zx).performClick();   // the row's consult button hands on the brand
        Intent consult = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandOnlineConsultingActivity.class.getName(), consult.getComponent().getClassName());
        // The consult screen receives the whole brand object as a serializable extra, not just its
        // id.
        assertEquals("501", ((BrandListBean.ListsBean) consult.getSerializableExtra("data")).getId());
    }

    @Test
    public void filterDrawerSendsTheChosenInvestmentAndServicesFromPageOne() throws Exception {
        BrandToJoinLstActivity activity = open(BrandToJoinLstActivity.class, new Intent().putExtra("share_url", "https://m.shop.example/Xdb/Cooper/index.html"));
        RecyclerView investments = activity.findViewById(R.id.investment_amount_recycler);
        RecyclerView services = activity.findViewById(R.id.advantage_service_recycler);
        // Also waiting for the first list request means the drawers are filled and the initial
        // load is recorded, so the next list request must come from the filter.
        waitFor(() -> rows(investments).getData().size() == 3 && rows(services).getData().size() == 2 && lastForm("/Xdb/Cooper/index") != null);

        row(investments, 1).performClick();   // 5-10万
        row(services, 0).performClick();
        row(services, 1).performClick();
        row(services, 0).performClick();   // a second tap drops 选址 again
        activity.findViewById(R.id.btn_sure_lease).performClick();
        // Service row 0 is toggled on and then off, and row 1 stays on, so only service "2" is
        // sent. Investment row 1 sends investment_id "2", and applying a filter starts again from
        // page 1.
        waitFor(() -> "2".equals(field("/Xdb/Cooper/index", "service")));
        assertEquals("2", field("/Xdb/Cooper/index", "investment_id"));
        assertEquals("1", field("/Xdb/Cooper/index", "page"));
    }

    @Test
    public void searchByAHotKeywordListsTheResultsAndKeepsTheKeyword() throws Exception {
        BrandToJoinSearchActivity activity = open(BrandToJoinSearchActivity.class, new Intent());
        ViewGroup hot = activity.findViewById(R.id.hot_lable);
        // The sample has two hot keywords, each added as a child view.
        waitFor(() -> hot.getChildCount() == 2);

        activity.findViewById(R.id.brand_search_seach).performClick();   // nothing typed yet
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // Tapping a hot keyword only fills the search box; the search itself starts with the
        // search button.
        hot.getChildAt(0).performClick();
        assertEquals("奶茶", ((EditText) activity.findViewById(R.id.brand_search)).getText().toString());
        activity.findViewById(R.id.brand_search_seach).performClick();
        RecyclerView list = activity.findViewById(R.id.lease_recycler);
        waitFor(() -> rows(list).getData().size() == 2);
        assertEquals("奶茶", field("/Xdb/Cooper/index", "keyword"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_layout).getVisibility());
        // After a search, the keyword used appears first in the history labels.
        assertEquals("奶茶", ((TextView) ((ViewGroup) activity.findViewById(R.id.history_lable)).getChildAt(0)).getText().toString());
    }

    @Test
    public void detailsShowTheBrandAndCollectingSendsItsId() throws Exception {
        BrandDetailsActivity activity = open(BrandDetailsActivity.class, new Intent().putExtra("id", "501"));
        // The title is waited for because the details arrive asynchronously, and the company name
        // is shown after its label.
        waitFor(() -> text(activity, R.id.brand_details_title).equals("一点甜奶茶"));
        assertEquals("公司名称：一点甜餐饮管理有限公司", text(activity, R.id.brand_details_gsmc));
        assertEquals("501", field("/Xdb/Cooper/detail", "id"));

        // The third right-hand title button collects the brand, and the success toast confirms the
        // server accepted it.
        activity.getRightButtonThirdly().performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("501", field("/Xdb/Cooper/collection", "id"));
    }

    /** A comment is liked (its count goes up), replied to, and a new one is added; a reply or comment sent reloads the details. */
    @Test
    public void commentsAreLikedRepliedToAndAdded() throws Exception {
        BrandDetailsActivity activity = open(BrandDetailsActivity.class, new Intent().putExtra("id", "501"));
        RecyclerView comments = activity.findViewById(R.id.brand_details_comment_recycler);
        waitFor(() -> rows(comments).getData().size() == 1);
        row(comments, 0).findViewById(R.id.comments_zan_linear).performClick();
        // After a like on comment 601 is accepted, the row's like count must read 4.
        waitFor(() -> "4".contentEquals(((TextView) row(comments, 0).findViewById(R.id.comments_zan_tv)).getText()));
        assertEquals("601", field("/Xdb/Cooper/hot_rate_points", "rate_id"));

        row(comments, 0).findViewById(R.id.comments_hf).performClick();
        AppScreens.reply("欢迎再来");
        // Each sent reply or comment reloads the details, so the detail requests since before rise
        // from 1 to 2 here, and to 3 after the new comment.
        waitFor(() -> AppScreens.count(before, "/Xdb/Cooper/detail") == 2);
        assertEquals("601", field("/Xdb/Cooper/reply_publish", "rate_id"));
        assertEquals("欢迎再来", field("/Xdb/Cooper/reply_publish", "reply_content"));
        // reply_to_user_id 12 is the author of the sample comment being answered.
        assertEquals("12", field("/Xdb/Cooper/reply_publish", "reply_to_user_id"));

        activity.findViewById(R.id.company_pl).performClick();
        AppScreens.reply("奶茶好喝");
        waitFor(() -> AppScreens.count(before, "/Xdb/Cooper/detail") == 3);
        assertEquals("501", field("/Xdb/Cooper/rate_publish", "id"));
        assertEquals("奶茶好喝", field("/Xdb/Cooper/rate_publish", "rate_content"));
    }

    private BrandOnlineConsultingActivity openConsulting() throws Exception {
        // Uses the first sample brand, the same object the list's consult button hands on.
        BrandListBean.ListsBean brand = sample("Xdb/Cooper/index").getJSONArray("lists").getObject(0, BrandListBean.ListsBean.class);
        return open(BrandOnlineConsultingActivity.class, new Intent().putExtra("data", brand));
    }

    @Test
    public void consultingSendsTheFormWithTheDeviceLocationAndCloses() throws Exception {
        // deviceAt gives the device a position that the form must send unchanged as lat and lng.
        AppScreens.deviceAt(30.274084, 120.15507);
        BrandOnlineConsultingActivity activity = openConsulting();
        assertEquals("一点甜奶茶", text(activity, R.id.brand_title));

        activity.findViewById(R.id.btn_sure_lease).performClick();
        // An empty form is refused with a toast before anything is sent.
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.consulting_name)).setText("王先生");
        ((EditText) activity.findViewById(R.id.consulting_mobile)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.consulting_content)).setText("加盟费多少？");
        activity.findViewById(R.id.btn_sure_lease).performClick();
        // The screen finishes only after the send succeeds, so the form is already recorded when
        // this wait ends.
        waitFor(activity::isFinishing);
        JsonObject form = lastForm("/Xdb/Cooper/msg_publish");
        assertEquals("501", form.get("id").getAsString());
        assertEquals("王先生", form.get("msg_contactor").getAsString());
        assertEquals("13900000000", form.get("msg_mobile").getAsString());
        assertEquals("加盟费多少？", form.get("msg_content").getAsString());
        assertEquals("30.274084", form.get("lat").getAsString());
        assertEquals("120.15507", form.get("lng").getAsString());
    }

    @Test
    public void consultingWithoutADeviceLocationAsksForItAndSendsNothing() throws Exception {
        // grantLocation is called here but deviceAt is not, so no position exists. The form must
        // ask for location and send nothing.
        AppScreens.grantLocation();
        BrandOnlineConsultingActivity activity = openConsulting();
        activity.findViewById(R.id.btn_sure_lease).performClick();
        assertEquals("请打开定位权限!!", ShadowToast.getTextOfLatestToast());
        assertNull(lastForm("/Xdb/Cooper/msg_publish"));
    }

    @Test
    public void publishingSendsTheFilledInBrandWithItsDescription() throws Exception {
        BrandPublishDetailsActivity activity = open(BrandPublishDetailsActivity.class,
                new Intent().putExtra("data", OpenersUser.brandToPublish()));
        EditText desc = activity.findViewById(R.id.desc_edit);
        desc.setText("好");
        activity.findViewById(R.id.publish_publish).performClick();
        // One character is under the minimum of 2, so the form is refused and nothing is sent.
        assertEquals("最少输入2个字", ShadowToast.getTextOfLatestToast());
        assertNull(lastForm("/Xdb/Cooper/publish"));

        desc.setText("一点甜专注现制茶饮。");
        // The counter shows the ten characters typed out of a 2000 maximum.
        assertEquals("10/2000", text(activity, R.id.desc_input_length));
        activity.findViewById(R.id.publish_publish).performClick();
        waitFor(activity::isFinishing);
        JsonObject form = lastForm("/Xdb/Cooper/publish");
        assertEquals("一点甜专注现制茶饮。", form.get("cp_content").getAsString());
        assertEquals("一点甜奶茶", form.get("cp_title").getAsString());
        // The title, area id and area name come from the brand passed in,
        // OpenersUser.brandToPublish.
        assertEquals("330106", form.get("areaid").getAsString());
        assertEquals("西湖区", form.get("area").getAsString());
        // The caller receives the extra "ok", and cp_pics joins more than one picture with commas.
        assertEquals("ok", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(form.get("cp_pics").getAsString().contains(","));
    }
}
