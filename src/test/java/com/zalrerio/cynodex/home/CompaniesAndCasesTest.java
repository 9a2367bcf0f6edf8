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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.activity.CompanyListActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home.activity.Activity_company_home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
