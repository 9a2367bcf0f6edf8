/*
 * Checks how the WebViewClient of H5HomeActivity routes URLs. shouldOverrideUrlLoading must claim
 * a URL whose fragment is a keyword, a key=value pair or a JSON object, and also a known page URL,
 * and start the matching native screen with its extras. It must decline an ordinary article page
 * so the web view loads it itself. The client is called with a null WebView, so its routing must
 * not touch the view.
 */
package com.zalrerio.cynodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.activity.Activity_creative_pocket_home;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 home page's links: a keyword after '#' (or a known page) opens a native screen instead of loading. */
@RunWith(RobolectricTestRunner.class)
public class H5HomeRouterTest {
    private static final String HOME = "https://m.shop.example/Xdb/Index/index.html";

    private H5HomeActivity h5;
    private WebViewClient router;

    /**
     * Asserts that the URL was intercepted, using the URL as the failure message. Returns the
     * activity it started as recorded by the shadow; this is null if nothing was started.
     */
    private Intent follow(String url) {
        assertTrue(url, router.shouldOverrideUrlLoading((WebView) null, url));
        return shadowOf(h5).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void keywordLinksOpenTheirNativeScreensAndOtherPagesLoad() throws Exception {
        // The backend must already be listening before the activity is built, because the activity
        // is opened on HOME.
        StandInServer.ensureStarted();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), H5HomeActivity.class).putExtra("url", HOME);
        h5 = Robolectric.buildActivity(H5HomeActivity.class, open).setup().get();
        // MyWebViewClient is an inner class, so it is created through this activity instance and
        // routes with that activity.
        router = h5.new MyWebViewClient();

        // A key=value fragment passes its value on as a string: alxq=31 gives a data extra of
        // "31".
        Intent caseDetails = follow(HOME + "#alxq=31");
        assertOpens(Activity_case_detailsActivity.class, caseDetails);
        assertEquals("31", caseDetails.getStringExtra("data"));
        assertOpens(CompanyListActivity.class, follow(HOME + "#companylist"));
        // A JSON fragment is parsed: type 14 goes to a company home, and company_id becomes the
        // int extra ID (8 here).
        Intent company = follow(HOME + "#{\"type\":14,\"company_id\":8}");
        assertOpens(Activity_company_home.class, company);
        assertEquals(8, company.getIntExtra("ID", 0));
        Intent goods = follow(HOME + "#mallcategoryid=3");
        assertOpens(Activity_commodity_list.class, goods);
        assertEquals(3, goods.getIntExtra(Activity_commodity_list.ID, 0));
        Intent mall = follow(HOME + "#mallindex");
        assertOpens(NewHomeActivity.class, mall);
        // The mallindex keyword opens NewHomeActivity with type 2, not a screen of its own.
        assertEquals(2, mall.getIntExtra("type", 0));
        assertOpens(Activity_creative_pocket_home.class, follow(H5HomeActivity.BASE_URL + "/Xdb/Decoration/creative_pocket_index.html"));

        // A plain article URL has no routing fragment, so the client returns false and starts no
        // activity.
        assertFalse(router.shouldOverrideUrlLoading((WebView) null, "https://m.shop.example/Xdb/Article/view/id/71.html"));
        assertNull(shadowOf(h5).getNextStartedActivity());
    }
}
