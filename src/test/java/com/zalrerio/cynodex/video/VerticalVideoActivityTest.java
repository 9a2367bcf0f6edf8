package com.zalrerio.cynodex.video;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.Locale;


/** The vertical video feed: the shown video plays, a user likes it, and likes and posts comments. */
@RunWith(RobolectricTestRunner.class)
public class VerticalVideoActivityTest {

    /** Requests the stand-in had before this test: earlier tests' requests are not this one's. */
    private static int before;

    @Before
    public void start() throws Exception {
        before = StandInServer.requests().size();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(9);
        user.setToken("t9");
        user.setIndustryId(1);
    }

    private static JsonObject lastForm(String path) throws Exception {
        JsonObject last = null;
        JsonArray requests = StandInServer.requests();
        for (int i = before; i < requests.size(); i++) {
            if (requests.get(i).getAsJsonObject().get("path").getAsString().equals(path)) last = requests.get(i).getAsJsonObject();
        }
        return last == null ? null : last.getAsJsonObject("form");
    }

    /** The player that the page on screen holds, or null while it has none. */
    private static IjkVideoView player(ViewPager pager) {
        if (pager.getChildCount() == 0) return null;
        ViewGroup container = pager.getChildAt(0).findViewById(R.id.container);
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof IjkVideoView ? (IjkVideoView) container.getChildAt(0) : null;
    }

    /** The home tab's entry opens the feed of the user's industry, which shows the video with its author, and plays its URL in the page. */
    @Test
    public void feedPlaysTheShownVideo() throws Exception {
        Intent entry = shadowOf(AppScreens.tapHomeEntry("videolist")).getNextStartedActivity();   // the home tab's 视频
        VerticalVideoActivity feed = Robolectric.buildActivity(VerticalVideoActivity.class, entry).setup().get();
        ViewPager pager = feed.findViewById(R.id.verticalviewpager);
        waitFor(() -> player(pager) != null && player(pager).isPlaying());

        assertEquals("https://api.shopapp.example/Uploads/video/901.mp4", player(pager).getUrl());
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        assertTrue("the player is drawn over the page's cover", page.indexOfChild((View) player(pager).getParent()) > page.indexOfChild(page.findViewById(R.id.cover_img)));
        assertEquals("老王", ((TextView) page.findViewById(R.id.userName)).getText().toString());
        assertEquals("小吃店装修全过程", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", lastForm("/Xdb/video/video_lists").get("industry_id").getAsString());
    }

    /** A like of the shown video is sent with its id and the count shown goes up. */
    @Test
    public void likeCountsTheVideo() throws Exception {
        VerticalVideoActivity feed = Robolectric.buildActivity(VerticalVideoActivity.class).setup().get();
        ViewPager pager = feed.findViewById(R.id.verticalviewpager);
        waitFor(() -> player(pager) != null);
        TextView likes = pager.getChildAt(0).findViewById(R.id.praise_num);
        assertEquals("18", likes.getText().toString());
        pager.getChildAt(0).findViewById(R.id.video_praise_img).performClick();
        waitFor(() -> "19".contentEquals(likes.getText()));
        assertEquals("901", lastForm("/Xdb/video/video_click_fav").get("video_id").getAsString());
    }

    /** A count of ten thousand or more shows in 万, also where the locale writes a decimal comma. */
    @Test
    public void aLargeLikeCountShowsInWan() throws Exception {
        Locale shown = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            com.alibaba.fastjson.JSONObject data = AppScreens.sample("Xdb/video/video_lists");
            data.getJSONArray("lists").getJSONObject(0).put("video_fav", "12345");
            StandInServer.answer("Xdb/video/video_lists", "{\"status\":200,\"info\":\"success\",\"data\":" + data.toJSONString() + "}");
            VerticalVideoActivity feed = Robolectric.buildActivity(VerticalVideoActivity.class).setup().get();
            ViewPager pager = feed.findViewById(R.id.verticalviewpager);
            waitFor(() -> player(pager) != null);
            assertEquals("1,23万", ((TextView) pager.getChildAt(0).findViewById(R.id.praise_num)).getText().toString());
        } finally {
            Locale.setDefault(shown);
            StandInServer.clearAnswers();
        }
    }

    /** The shown video's comments open; one is liked (its count goes up), and a comment posted counts on the video and reloads the list. */
    @Test
    public void commentIsLikedAndPosted() throws Exception {
        VerticalVideoActivity feed = Robolectric.buildActivity(VerticalVideoActivity.class).setup().get();
        ViewPager pager = feed.findViewById(R.id.verticalviewpager);
        waitFor(() -> player(pager) != null);
        View page = pager.getChildAt(0);
        page.findViewById(R.id.video_comment_img).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(m.xin.com.cynodex.R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("2条评论", ((TextView) comments.findViewById(R.id.tv_comment)).getText().toString());

        AppScreens.row(list, 0).findViewById(R.id.img_like).performClick();
        waitFor(() -> "3".contentEquals(((TextView) AppScreens.row(list, 0).findViewById(R.id.likeNum)).getText()));
        assertEquals("951", lastForm("/Xdb/video/video_rate_points").get("rate_id").getAsString());

        ((EditText) comments.findViewById(R.id.edit_comment)).setText("拍得真好");
        comments.findViewById(R.id.popSend).performClick();
        waitFor(() -> "3".contentEquals(((TextView) page.findViewById(R.id.comment)).getText()));
        JsonObject sent = lastForm("/Xdb/video/video_rate_publish");
        assertEquals("901", sent.get("video_id").getAsString());
        assertEquals("拍得真好", URLDecoder.decode(sent.get("content").getAsString(), "UTF-8"));
        waitFor(() -> AppScreens.count(before, "/Xdb/video/video_rate_lists") == 2);
    }
}
