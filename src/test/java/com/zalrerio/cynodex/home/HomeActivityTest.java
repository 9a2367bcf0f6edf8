/*
 * Exercises HomeActivity and the screens its home page entries open, under Robolectric with
 * StandInServer answering network calls. Tab clicks are checked against the pager index and the
 * title colours. The publish button is checked against the login state held in the UserCache
 * singleton. Home entries are reached through AppScreens.tapHomeEntry and checked by the intent
 * they start, which then builds the next activity. Loading is asynchronous, so the tests poll with
 * AppScreens.waitFor for adapter data or recorded requests, and they set the UserCache values they
 * rely on before building the activity.
 */
package com.zalrerio.cynodex.home;

import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.tapHomeEntry;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.home.activity.DesignDecorationActivity;
import com.zalrerio.cynodex.home.activity.NewCompanyLstActivity;
import com.zalrerio.cynodex.home.activity.PromoteCreativityDetailsActivity;
import com.zalrerio.cynodex.home.activity.ToPromoteCreativityActivity;
import com.zalrerio.cynodex.home.fragment.HomeFragment;
import com.zalrerio.cynodex.home.fragment.ToPromoteImgFragment;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopforlease.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: four tabs over one pager, and the publishing button between them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads a tab title's current text colour, so a test can compare it with the marked and plain
     * colours resolved from resources.
     */
    private static int color(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    /** Each tab turns the pager to its page and marks its own title; the help button stays on home only. */
    @Test
    public void tabsTurnThePagerAndMarkTheirTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.home_vp);
        // The colours are resolved from the activity's resources rather than written as numbers,
        // so the checks follow any change to title_font or font_color_9.
        int marked = ContextCompat.getColor(home, R.color.title_font), plain = ContextCompat.getColor(home, R.color.font_color_9);

        // In pager order, home is item 0, mall is 2 and mine is 3; the help button is hidden while
        // the mall tab is selected.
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
        // With the user id at 0, the shop-for-lease choice below leads to the login dialog rather
        // than the form.
        user.setUserId(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_pushing).performClick();
        // The publish button opens a dialog of choices, and dialog_push_sp is the shop-for-lease
        // one; with no login, the latest dialog afterwards is Dialog_free_login.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_push_sp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_free_login);

        // The same activity is reused, so the login state must be read when the click happens, not
        // when the activity is created; a non-zero id with a token lets the form open.
        user.setUserId(5);
        user.setToken("t5");
        home.findViewById(R.id.tab_pushing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_push_sp).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Sets the user back to logged out, so later tests that share the UserCache singleton do
        // not run as user 5.
        user.setUserId(0);
    }

    /** The home tab's 设计装修 entry opens design and decoration: it lists the cases and leads on to the decoration companies. */
    @Test
    public void designEntryListsTheCasesAndLeadsToTheCompanies() throws Exception {
        // tapHomeEntry returns the activity whose entry was tapped, and the next intent it started
        // carries the share_url for the design page.
        Intent open = shadowOf(tapHomeEntry("mdzx")).getNextStartedActivity();
        assertEquals("https://m.shop.example/Xdb/Decoration/index.html", open.getStringExtra("share_url"));
        // Building from the captured intent hands the design activity the same extras the home
        // page sent.
        DesignDecorationActivity design = Robolectric.buildActivity(DesignDecorationActivity.class, open).setup().get();
        RecyclerView cases = ((EasyRecyclerView) design.findViewById(R.id.dd_recycler)).getRecyclerView();
        // Two items in the adapter show that the cases reply has been bound; the header is then
        // reached through row 0.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) cases.getAdapter()).getData().size() == 2);
        AppScreens.row(cases, 0).findViewById(R.id.dd_zxgs).performClick();   // the header's 装修公司
        assertEquals(NewCompanyLstActivity.class.getName(), shadowOf(design).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 创意设计 entry lists the designs; a design opened is collected from its long-press sheet, which then offers to undo it. */
    @Test
    public void creativeDesignsEntryListsDesignsAndOneIsCollected() throws Exception {
        ToPromoteCreativityActivity designs = Robolectric.buildActivity(ToPromoteCreativityActivity.class,
                shadowOf(tapHomeEntry("tgcy")).getNextStartedActivity()).setup().get();
        // A one-element array lets the waitFor lambda keep the list it found between polls,
        // because a lambda cannot assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The image fragment and its view can appear after setup, so the fragments are
            // searched again on each poll; the list[0] == null check keeps the first match found.
            for (Fragment f : designs.getSupportFragmentManager().getFragments()) {
                if (list[0] == null && f instanceof ToPromoteImgFragment && f.getView() != null) list[0] = ((EasyRecyclerView) f.getView().findViewById(R.id.design_recycler)).getRecyclerView();
            }
            return list[0] != null && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() == 4;
        });
        // Opening the first row passes that design's id as a string extra, "1" in this data.
        AppScreens.row(list[0], 0).performClick();
        Intent open = shadowOf(designs).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));

        PromoteCreativityDetailsActivity details = Robolectric.buildActivity(PromoteCreativityDetailsActivity.class, open).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the design has loaded
        details.findViewById(R.id.photoView).performLongClick();
        TextView collect = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sc);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The toast is awaited because the collect request completes asynchronously; only after it
        // does the recorded click_fav form hold id "1".
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", lastRequest("/Xdb/Design/click_fav").getAsJsonObject("form").get("id").getAsString());
        // A second long press opens a fresh sheet, and its label now offers to undo the
        // collection, which shows the collected state was kept.
        details.findViewById(R.id.photoView).performLongClick();
        assertEquals("取消收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sc)).getText().toString());
    }

    /** The 商城 entry turns the pager to the mall tab. */
    @Test
    public void mallEntryTurnsToTheMallTab() throws Exception {
        // The mallindex entry is handled inside HomeActivity itself, so tapHomeEntry returns that
        // activity with its pager turned to item 2.
        assertEquals(2, ((ViewPager) tapHomeEntry("mallindex").findViewById(R.id.home_vp)).getCurrentItem());
    }

    /** The home page's industry choice posts the chosen industry, not the one held before. */
    @Test
    public void industryChoicePostsTheChosenId() throws Exception {
        String path = "/Util/Industry/set_cur_industry";
        // The held industry id is set to 1 before the activity is built, so any post of "1" would
        // reveal the old value instead of the chosen one.
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setIndustryId(1);   // the industry held before
        // The request count at this point is used as a starting index, so the checks below look
        // only at requests made after it.
        int start = StandInServer.requests().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment page = (HomeFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // Waits for both the industry list and the set_cur_industry post made while the page
        // loads, so that earlier post cannot be mistaken for the one the choice makes.
        AppScreens.waitFor(() -> !page.getIndustryLst().isEmpty() && AppScreens.field(start, path, "id") != null);
        page.getView().findViewById(R.id.tb_type).performClick();
        RecyclerView industries = ShadowDialog.getLatestDialog().findViewById(R.id.item_recycler);
        // A second starting index, taken just before the tap, separates the choice's post from the
        // one made during loading.
        int since = StandInServer.requests().size();
        AppScreens.row(industries, 2).performClick();   // 眼镜
        AppScreens.waitFor(() -> AppScreens.field(since, path, "id") != null);
        // The row at index 2 carries id "3", which differs from the held 1, so this shows the
        // choice's own id was posted.
        assertEquals("3", AppScreens.field(since, path, "id"));
    }
}
