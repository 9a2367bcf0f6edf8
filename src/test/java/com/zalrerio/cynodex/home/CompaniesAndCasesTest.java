/*
 * Drives the company and case screens under Robolectric and checks their lists, drawers, details
 * and forms against the answers and request log of StandInServer. Screens are built directly or
 * through their static intent helpers, and waitFor holds each test until the asynchronous answers
 * arrive. Sent requests are read with the AppScreens helpers lastRequest, field and count. The
 * last two take either a request count taken at the test's start or 0 as their first argument.
 * Unlike CommunityTest, nothing resets the cached user before each test, so
 * companyIsCollectedConsultedAndCommentedOn sets user 5 itself and sets the id back to 0 only if
 * it reaches its last line.
 */
package com.zalrerio.cynodex.home;

import static com.zalrerio.cynodex.AppScreens.count;
import static com.zalrerio.cynodex.AppScreens.field;
import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.reply;
import static com.zalrerio.cynodex.AppScreens.row;
import static com.zalrerio.cynodex.AppScreens.text;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.activity.CompanyListActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home.activity.NewCompanyLstActivity;
import com.zalrerio.cynodex.home.activity.directory.Activity_To_quote;
import com.zalrerio.cynodex.home.activity.directory.Activity_design;
import com.zalrerio.cynodex.home_page.activity.Activity_supervisor_individual_page;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_supervisor;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.dialog.DialogProvincesCitys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a provider: the company list and a company's home, the case list and a case's details. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesAndCasesTest {

    @Before
    public void start() throws Exception {
        // This runs before every test, so StandInServer is started before any screen sends a
        // request.
        StandInServer.ensureStarted();
    }

    /** The list shows the companies; a sort tab reloads in that order and is marked once the answer came; a row opens the company. */
    @Test
    public void companyListSortsAndOpensTheTappedCompany() throws Exception {
        CompanyListActivity companies = Robolectric.setupActivity(CompanyListActivity.class);
        // PullToRefreshListView wraps a ListView, and getRefreshableView returns that inner list.
        ListView list = ((PullToRefreshListView) companies.findViewById(R.id.ptr)).getRefreshableView();
        // The list's adapter wraps header rows too, as the supervisor test's HeaderViewListAdapter
        // cast shows. The count includes them, and position 1 shows 匠心店铺设计.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("匠心店铺设计", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());

        TextView byTurnover = companies.findViewById(R.id.tv_turnover);
        byTurnover.performClick();
        // The test waits for the tab to be selected rather than for the request, because the tab
        // is marked only once the answer came.
        waitFor(byTurnover::isSelected);
        // Page, order and category travel as path segments: page 1, order 2 and cat_id 2.
        // startsWith allows more segments after them.
        assertTrue(lastRequest("/xdb/companylist/lists").get("path").getAsString().startsWith("/xdb/companylist/lists/p/1/order/2/cat_id/2"));

        // The item at position 1 opens the company with the int extra ID 8.
        list.performItemClick(null, 1, 1);
        Intent home = shadowOf(companies).getNextStartedActivity();
        assertEquals(Activity_company_home.class.getName(), home.getComponent().getClassName());
        assertEquals(8, home.getIntExtra("ID", 0));
    }

    /** The company list's drawer lists the categories of the kind it was opened for, each with its values. */
    @Test
    public void companyListDrawerListsTheCategoriesOfItsKind() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        com.zalrerio.cynodex.home_page.activity.Activity_company_list.intent(host, 2);   // 专业监理
        // The intent the helper started is taken back and used to build the screen, so the kind 2
        // reaches it exactly as the helper sets it.
        Activity list = Robolectric.buildActivity(com.zalrerio.cynodex.home_page.activity.Activity_company_list.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // lv is looked up inside rl so that the drawer's list is found, not another view with the
        // same id.
        ListView categories = list.findViewById(R.id.rl).findViewById(R.id.lv);
        assertEquals(3, categories.getAdapter().getCount());
        View first = categories.getAdapter().getView(0, null, categories);
        assertEquals("行业资历", ((TextView) first.findViewById(R.id.cb)).getText().toString());
        // The first category's grid holds 7 values.
        assertEquals(7, ((GridView) first.findViewById(R.id.mgv)).getAdapter().getCount());
    }

    @Test
    public void companyHomeShowsTheCompanyOfTheId() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The helper starts the home page for id 8 from host, and the intent it started is used to
        // build the screen.
        Activity_company_home.intent(host, 8);
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity_company_home home = Robolectric.buildActivity(Activity_company_home.class, open).setup().get();
        waitFor(() -> text(home, R.id.company_title).length() > 0);

        assertEquals("匠心店铺设计", text(home, R.id.company_title));
        // The detail request carries the company id 8 in its form as id.
        assertEquals("8", lastRequest("/Xdb/Decoration/company_detail").getAsJsonObject("form").get("id").getAsString());
    }

    /** The filter drawer's chosen service is sent with the category, which narrows the list. */
    @Test
    public void filterDrawerSendsTheChosenService() throws Exception {
        CompanyListActivity companies = Robolectric.setupActivity(CompanyListActivity.class);
        // The drawer's list id comes from the m.xin.com.cynodex R class, not from the app's R.
        ListView attributes = companies.fragment_menu_right_case.getView().findViewById(m.xin.com.cynodex.R.id.lv);
        waitFor(() -> attributes.getAdapter().getCount() == 2);
        GridView services = attributes.getAdapter().getView(0, null, attributes).findViewById(R.id.mgv);
        // The first service cell of the first attribute is tapped. Its text, 新店设计, becomes part of
        // the filter.
        services.getAdapter().getView(0, null, services).findViewById(R.id.tv).performClick();   // 新店设计
        companies.fragment_menu_right_case.getView().findViewById(R.id.btn).performClick();
        // The chosen filter is appended after attr_str in the form 1:新店设计. The whole path must
        // equal this prefix followed by that value.
        String filtered = "/xdb/companylist/lists/p/1/order/0/cat_id/2/attr_str/";
        waitFor(() -> AppScreens.sent(filtered));
        assertEquals(filtered + "1:新店设计", lastRequest(filtered).get("path").getAsString());
    }

    /**
     * The 专业监理 category (cat_id 5, as the old home page's category opens it) lists the
     * supervisors; one tapped shows its page with its price and track records.
     */
    @Test
    public void supervisorsAreListedAndOneShowsItsPage() throws Exception {
        ActivityController<CompanyListActivity> screen = Robolectric.buildActivity(CompanyListActivity.class);
        // cat_id is set on the activity's fragment between build and setup, so the screen's first
        // load already uses category 5.
        screen.get().fragment_company_list.cat_id = 5;
        CompanyListActivity companies = screen.setup().get();
        ListView list = ((PullToRefreshListView) companies.findViewById(R.id.ptr)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // For category 5, the wrapped adapter is the supervisor adapter instead of the company
        // one.
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof Adapter_list_page_supervisor);
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(companies).getNextStartedActivity();
        assertEquals(Activity_supervisor_individual_page.class.getName(), open.getComponent().getClassName());
        Activity_supervisor_individual_page page = Robolectric.buildActivity(Activity_supervisor_individual_page.class, open).setup().get();
        waitFor(() -> text(page, R.id.tv_price).length() > 0);
        assertEquals("200元/天", text(page, R.id.tv_price));
        assertEquals(2, ((ListView) page.findViewById(R.id.mlv_track_record)).getAdapter().getCount());
        // The supervisor's page is requested with company_id 21 as the last path segment.
        assertTrue(lastRequest("/xdb/supervision/view").get("path").getAsString().endsWith("/company_id/21"));
    }

    /**
     * A user collects a company and consults it; a comment is liked, replied to, and a new one
     * added: each is sent, and the comments reload.
     */
    @Test
    public void companyIsCollectedConsultedAndCommentedOn() throws Exception {
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(5);
        user.setToken("t5");
        // Requests logged before this point are skipped by field and count, so their values come
        // from this test alone.
        int before = StandInServer.requests().size();
        Activity host = Robolectric.setupActivity(Activity.class);
        Activity_company_home.intent(host, 8);
        Activity_company_home home = Robolectric.buildActivity(Activity_company_home.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView comments = home.findViewById(R.id.company_pj_recycler);
        waitFor(() -> text(home, R.id.company_title).length() > 0 && ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1);

        home.findViewById(R.id.case_details_sc).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection request carries the company id 8.
        assertEquals("8", field(before, "/Xdb/Decoration/collection", "id"));

        home.findViewById(R.id.company_ljzx).performClick();
        Dialog consult = ShadowDialog.getLatestDialog();
        ((EditText) consult.findViewById(R.id.dialog_phone)).setText("13900000000");
        ((EditText) consult.findViewById(R.id.dialog_name)).setText("王先生");
        // case_ljzx submits the consult dialog's phone and name. The dialog must then close with
        // the success toast.
        consult.findViewById(R.id.case_ljzx).performClick();
        waitFor(() -> !consult.isShowing());
        assertEquals("提交成功，我们会尽快联系您", ShadowToast.getTextOfLatestToast());
        assertEquals("王先生", field(before, "/Xdb/Decoration/ajax_immediately_consult", "user_name"));
        assertEquals("8", field(before, "/Xdb/Decoration/ajax_immediately_consult", "id"));

        row(comments, 0).findViewById(R.id.comments_zan_linear).performClick();
        // The first rate_list request came from opening the page. The like, the reply and the new
        // comment each reload the list once more, so the count goes to 2, 3 and then 4.
        waitFor(() -> count(before, "/Xdb/Decoration/rate_list") == 2);
        // The liked comment's rate id is 1.
        assertEquals("1", field(before, "/Xdb/Decoration/hot_rate_points", "rate_id"));
        row(comments, 0).findViewById(R.id.comments_hf).performClick();
        reply("谢谢认可");
        waitFor(() -> count(before, "/Xdb/Decoration/rate_list") == 3);
        // The reply is sent with reply_to_user_id 5.
        assertEquals("5", field(before, "/Xdb/Decoration/reply_publish", "reply_to_user_id"));
        home.findViewById(R.id.company_pl).performClick();
        reply("设计很用心");
        waitFor(() -> count(before, "/Xdb/Decoration/rate_list") == 4);
        assertEquals("设计很用心", field(before, "/Xdb/Decoration/rate_publish", "rate_content"));
        // Sets the shared user back to logged out, but only when every assertion above has passed.
        user.setUserId(0);
    }

    /** The decoration companies list both sample companies; the drawer's type, industry and province are sent from page one, and a row opens its company. */
    @Test
    public void decorationCompaniesAreFilteredInTheDrawer() throws Exception {
        int before = StandInServer.requests().size();
        NewCompanyLstActivity companies = Robolectric.setupActivity(NewCompanyLstActivity.class);
        RecyclerView list = companies.findViewById(R.id.company_recycler);
        RecyclerView types = companies.findViewById(R.id.company_rz_recycler);
        RecyclerView industries = companies.findViewById(R.id.company_xfhy_recycler);
        RecyclerView provinces = companies.findViewById(R.id.company_fwqy_recycler);
        // The wait needs both the two companies and the two provinces, so that the drawer rows
        // exist before they are tapped.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2 && ((BaseQuickAdapter<?, ?>) provinces.getAdapter()).getData().size() == 2);

        // Tapping type row 1, industry row 0 and province row 1 sends company_type 2,
        // child_industry_id 11 and com_services 320000.
        row(types, 1).performClick();
        row(industries, 0).performClick();
        row(provinces, 1).performClick();
        companies.findViewById(R.id.btn_sure_company).performClick();
        waitFor(() -> "2".equals(field(before, "/Xdb/Decoration/company_index", "company_type")));
        assertEquals("11", field(before, "/Xdb/Decoration/company_index", "child_industry_id"));
        assertEquals("320000", field(before, "/Xdb/Decoration/company_index", "com_services"));
        // Confirming the drawer reloads from page 1.
        assertEquals("1", field(before, "/Xdb/Decoration/company_index", "page"));

        row(list, 1).performClick();
        // The second company row opens the company with the int extra ID 12.
        assertEquals(12, shadowOf(companies).getNextStartedActivity().getIntExtra("ID", 0));
    }

    /** A tapped case of the list opens its details, which show the case the server gives for its id; the case is collected. */
    @Test
    public void caseListOpensTheTappedCaseAndItsDetailsShow() throws Exception {
        Activity_case_list cases = Robolectric.setupActivity(Activity_case_list.class);
        // EasyRecyclerView wraps a RecyclerView, and the grid's cells are read as that inner
        // view's children.
        RecyclerView grid = ((EasyRecyclerView) cases.findViewById(R.id.all_recycler)).getRecyclerView();
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(cases).getNextStartedActivity();
        assertEquals(Activity_case_detailsActivity.class.getName(), open.getComponent().getClassName());
        // The case id is passed as the string extra data, here 31.
        assertEquals("31", open.getStringExtra("data"));

        Activity_case_detailsActivity details = Robolectric.buildActivity(Activity_case_detailsActivity.class, open).setup().get();
        waitFor(() -> text(details, R.id.case_title).length() > 0);
        assertEquals("原木风咖啡店", text(details, R.id.case_title));
        // The case detail is requested with that same id, 31, in its form.
        assertEquals("31", lastRequest("/Xdb/Decoration/case_detail").getAsJsonObject("form").get("id").getAsString());

        details.findViewById(R.id.case_details_sc).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection request carries the case id 31.
        assertEquals("31", lastRequest("/Xdb/Decoration/case_collection").getAsJsonObject("form").get("id").getAsString());
    }

    /** Picks the first province and its first city once the form has the server's list (a tap before that fetches it again). */
    private static void pickCity(Activity form, int cityField) throws Exception {
        waitFor(() -> {
            // The click happens inside the condition, so every retry taps the field again until
            // the city dialog is the latest one shown.
            form.findViewById(cityField).performClick();
            return ShadowDialog.getLatestDialog() instanceof DialogProvincesCitys;
        });
        // tv_sure is pressed without choosing anything, so the dialog's first province and city
        // are taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** The checked child industries of the case list's filter reload the list with their ids. */
    @Test
    public void caseListIsFilteredByTheCheckedIndustries() throws Exception {
        Activity_case_list cases = Robolectric.setupActivity(Activity_case_list.class);
        RecyclerView industries = cases.findViewById(R.id.industry_recycler);
        // The wait needs three child industries in the filter before any of them is tapped.
        waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getItemCount() == 3);
        cases.findViewById(R.id.tv_industry).performClick();
        AppScreens.row(industries, 0).performClick();
        // Rows 0 and 2 are checked and row 1 is left out, which gives the ids 11 and 13.
        AppScreens.row(industries, 2).performClick();
        cases.findViewById(R.id.btn_sure).performClick();
        // The checked ids are sent joined by a comma, in row order. field with 0 searches the
        // whole log, so the wait on this exact value is what ties it to this test's request.
        waitFor(() -> "11,13".equals(AppScreens.field(0, "/Xdb/Decoration/case_index", "child_industry_ids")));
        // With only some industries checked, is_all is sent as 0.
        assertEquals("0", AppScreens.field(0, "/Xdb/Decoration/case_index", "is_all"));
    }

    /** A case's free quote: the city and the style come from the server's lists, and the quote it answers is shown. */
    @Test
    public void caseQuoteFormShowsTheQuote() throws Exception {
        // The details screen is built straight from an intent carrying the case id 31, without
        // going through the list.
        Activity_case_detailsActivity details = Robolectric.buildActivity(Activity_case_detailsActivity.class, new Intent().putExtra("data", "31")).setup().get();
        details.findViewById(R.id.case_details_mfbj).performClick();
        Activity_To_quote quote = Robolectric.buildActivity(Activity_To_quote.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) quote.findViewById(R.id.et_input_phone)).setText("13800000000");
        ((EditText) quote.findViewById(m.xin.com.cynodex.R.id.et_name)).setText("王先生");
        ((EditText) quote.findViewById(R.id.quote_area)).setText("80");
        // The picked city shows as 广东省/深圳市, and its id 440300 is sent as cityid.
        pickCity(quote, R.id.quote_city);
        assertEquals("广东省/深圳市", text(quote, R.id.quote_city));
        // The style dialog's list comes from the server. The field is tapped again until a dialog
        // with dialog_recycler is showing.
        waitFor(() -> {
            quote.findViewById(R.id.quote_style).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler) != null;
        });
        // Style row 1 is sent as quote_id 2.
        AppScreens.row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler), 1).performClick();
        quote.findViewById(R.id.quote_post).performClick();
        // The quote dialog appears once the budget answer has come back, and it shows the total
        // 36000.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quote_zj) != null);

        assertEquals("36000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quote_zj)).getText().toString());
        assertEquals("2", AppScreens.field(0, "/Xdb/Demand/budget", "quote_id"));
        assertEquals("440300", AppScreens.field(0, "/Xdb/Demand/budget", "cityid"));
    }

    /** A design request shows the day's requests; it is posted for the picked city and the form closes. */
    @Test
    public void designRequestIsPostedForThePickedCity() throws Exception {
        Activity_design design = Robolectric.setupActivity(Activity_design.class);
        // The count of the day's requests, 128, shows that the page's answer arrived before the
        // form is filled in.
        waitFor(() -> text(design, R.id.design_num).contains("128"));
        ((EditText) design.findViewById(R.id.et_input_phone)).setText("13800000000");
        ((EditText) design.findViewById(m.xin.com.cynodex.R.id.et_name)).setText("王先生");
        ((EditText) design.findViewById(m.xin.com.cynodex.R.id.et_area)).setText("80");
        ((EditText) design.findViewById(R.id.et_input_require)).setText("奶茶店，要明亮");
        pickCity(design, R.id.tv_city);
        design.findViewById(R.id.tv_post).performClick();
        // The form closing is the sign that the post succeeded.
        waitFor(design::isFinishing);

        // The picked city's province is sent as provinceid 440000, together with the success
        // toast.
        assertEquals("440000", AppScreens.field(0, "/Xdb/Demand/user_to_design", "provinceid"));
        assertEquals("提交成功，设计师将尽快与您联系", ShadowToast.getTextOfLatestToast());
    }
}
