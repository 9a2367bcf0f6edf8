package com.zalrerio.cynodex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.home.fragment.HomeFragment;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopforlease.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: four tabs over one pager, and the publishing button between them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static int color(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    /** Each tab turns the pager to its page and marks its own title; the help button stays on home only. */
    @Test
    public void tabsTurnThePagerAndMarkTheirTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.home_vp);
        int marked = ContextCompat.getColor(home, R.color.title_font), plain = ContextCompat.getColor(home, R.color.font_color_9);

        home.findViewById(R.id.tab_mall).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(marked, color(home, R.id.mall_tv));
        assertEquals(plain, color(home, R.id.home_tv));
        assertEquals(View.GONE, home.findViewById(R.id.home_help).getVisibility());

        home.findViewById(R.id.tab_my).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(marked, color(home, R.id.mine_tv));
        assertEquals(plain, color(home, R.id.mall_tv));

        home.findViewById(R.id.tab_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(marked, color(home, R.id.home_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_help).getVisibility());
    }

    /** Publishing a shop for lease asks a logged-out user to log in, and opens the form for a logged-in one. */
    @Test
    public void publishingNeedsALogin() {
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_pushing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_push_sp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_free_login);

        user.setUserId(5);
        user.setToken("t5");
        home.findViewById(R.id.tab_pushing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_push_sp).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        user.setUserId(0);
    }

    /** The home page's industry choice posts the chosen industry, not the one held before. */
    @Test
    public void industryChoicePostsTheChosenId() throws Exception {
        String path = "/Util/Industry/set_cur_industry";
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setIndustryId(1);   // the industry held before
        int start = StandInServer.requests().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment page = (HomeFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        AppScreens.waitFor(() -> !page.getIndustryLst().isEmpty() && AppScreens.field(start, path, "id") != null);
        page.getView().findViewById(R.id.tb_type).performClick();
        RecyclerView industries = ShadowDialog.getLatestDialog().findViewById(R.id.item_recycler);
        int since = StandInServer.requests().size();
        AppScreens.row(industries, 2).performClick();   // 眼镜
        AppScreens.waitFor(() -> AppScreens.field(since, path, "id") != null);
        assertEquals("3", AppScreens.field(since, path, "id"));
    }
}
