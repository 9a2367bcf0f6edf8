package com.zalrerio.cynodex.home;

import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.text;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.activity.CompanyListActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home.activity.directory.Activity_To_quote;
import com.zalrerio.cynodex.home.activity.directory.Activity_design;
import com.zalrerio.cynodex.user_center.dialog.DialogProvincesCitys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a provider: the company list and a company's home, the case list and a case's details. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesAndCasesTest {

    @Before
    public void start() throws Exception {
        StandInServer.ensureStarted();
    }

    /** The list shows the companies; a sort tab reloads in that order and is marked once the answer came; a row opens the company. */
    @Test
    public void companyListSortsAndOpensTheTappedCompany() throws Exception {
        CompanyListActivity companies = Robolectric.setupActivity(CompanyListActivity.class);
        ListView list = ((PullToRefreshListView) companies.findViewById(R.id.ptr)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("匠心店铺设计", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());

        TextView byTurnover = companies.findViewById(R.id.tv_turnover);
        byTurnover.performClick();
        waitFor(byTurnover::isSelected);
        assertTrue(lastRequest("/xdb/companylist/lists").get("path").getAsString().startsWith("/xdb/companylist/lists/p/1/order/2/cat_id/2"));

        list.performItemClick(null, 1, 1);
        Intent home = shadowOf(companies).getNextStartedActivity();
        assertEquals(Activity_company_home.class.getName(), home.getComponent().getClassName());
        assertEquals(8, home.getIntExtra("ID", 0));
    }

    @Test
    public void companyHomeShowsTheCompanyOfTheId() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Activity_company_home.intent(host, 8);
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity_company_home home = Robolectric.buildActivity(Activity_company_home.class, open).setup().get();
        waitFor(() -> text(home, R.id.company_title).length() > 0);

        assertEquals("匠心店铺设计", text(home, R.id.company_title));
        assertEquals("8", lastRequest("/Xdb/Decoration/company_detail").getAsJsonObject("form").get("id").getAsString());
    }

    /** A tapped case of the list opens its details, which show the case the server gives for its id. */
    @Test
    public void caseListOpensTheTappedCaseAndItsDetailsShow() throws Exception {
        Activity_case_list cases = Robolectric.setupActivity(Activity_case_list.class);
        RecyclerView grid = ((EasyRecyclerView) cases.findViewById(R.id.all_recycler)).getRecyclerView();
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(cases).getNextStartedActivity();
        assertEquals(Activity_case_detailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31", open.getStringExtra("data"));

        Activity_case_detailsActivity details = Robolectric.buildActivity(Activity_case_detailsActivity.class, open).setup().get();
        waitFor(() -> text(details, R.id.case_title).length() > 0);
        assertEquals("原木风咖啡店", text(details, R.id.case_title));
        assertEquals("31", lastRequest("/Xdb/Decoration/case_detail").getAsJsonObject("form").get("id").getAsString());
    }

    /** Picks the first province and its first city once the form has the server's list (a tap before that fetches it again). */
    private static void pickCity(Activity form, int cityField) throws Exception {
        waitFor(() -> {
            form.findViewById(cityField).performClick();
            return ShadowDialog.getLatestDialog() instanceof DialogProvincesCitys;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** The checked child industries of the case list's filter reload the list with their ids. */
    @Test
    public void caseListIsFilteredByTheCheckedIndustries() throws Exception {
        Activity_case_list cases = Robolectric.setupActivity(Activity_case_list.class);
        RecyclerView industries = cases.findViewById(R.id.industry_recycler);
        waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getItemCount() == 3);
        cases.findViewById(R.id.tv_industry).performClick();
        AppScreens.row(industries, 0).performClick();
        AppScreens.row(industries, 2).performClick();
        cases.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "11,13".equals(AppScreens.field(0, "/Xdb/Decoration/case_index", "child_industry_ids")));
        assertEquals("0", AppScreens.field(0, "/Xdb/Decoration/case_index", "is_all"));
    }

    /** A case's free quote: the city and the style come from the server's lists, and the quote it answers is shown. */
    @Test
    public void caseQuoteFormShowsTheQuote() throws Exception {
        Activity_case_detailsActivity details = Robolectric.buildActivity(Activity_case_detailsActivity.class, new Intent().putExtra("data", "31")).setup().get();
        details.findViewById(R.id.case_details_mfbj).performClick();
        Activity_To_quote quote = Robolectric.buildActivity(Activity_To_quote.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) quote.findViewById(R.id.et_input_phone)).setText("13800000000");
        ((EditText) quote.findViewById(m.xin.com.cynodex.R.id.et_name)).setText("王先生");
        ((EditText) quote.findViewById(R.id.quote_area)).setText("80");
        pickCity(quote, R.id.quote_city);
        assertEquals("广东省/深圳市", text(quote, R.id.quote_city));
        waitFor(() -> {
            quote.findViewById(R.id.quote_style).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler) != null;
        });
        AppScreens.row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler), 1).performClick();
        quote.findViewById(R.id.quote_post).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quote_zj) != null);

        assertEquals("36000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quote_zj)).getText().toString());
        assertEquals("2", AppScreens.field(0, "/Xdb/Demand/budget", "quote_id"));
        assertEquals("440300", AppScreens.field(0, "/Xdb/Demand/budget", "cityid"));
    }

    /** A design request shows the day's requests; it is posted for the picked city and the form closes. */
    @Test
    public void designRequestIsPostedForThePickedCity() throws Exception {
        Activity_design design = Robolectric.setupActivity(Activity_design.class);
        waitFor(() -> text(design, R.id.design_num).contains("128"));
        ((EditText) design.findViewById(R.id.et_input_phone)).setText("13800000000");
        ((EditText) design.findViewById(m.xin.com.cynodex.R.id.et_name)).setText("王先生");
        ((EditText) design.findViewById(m.xin.com.cynodex.R.id.et_area)).setText("80");
        ((EditText) design.findViewById(R.id.et_input_require)).setText("奶茶店，要明亮");
        pickCity(design, R.id.tv_city);
        design.findViewById(R.id.tv_post).performClick();
        waitFor(design::isFinishing);

        assertEquals("440000", AppScreens.field(0, "/Xdb/Demand/user_to_design", "provinceid"));
        assertEquals("提交成功，设计师将尽快与您联系", ShadowToast.getTextOfLatestToast());
    }
}
