/*
 * Launches SplashActivity with the first-run flag preset in UserCache and checks both ways into
 * HomeActivity. On a first run the four-page guide appears, and its last page starts a two-second
 * countdown. On a later run the loading ad is fetched from the backend and counts down from three.
 * The countdown advances only when the test idles Robolectric's main-looper clock, so each idleFor
 * moves it a known number of seconds. The ad answer can be overridden per test, and the @After
 * method takes every override back.
 */
package com.zalrerio.cynodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.home.HomeActivity;
import com.zalrerio.cynodex.login.UserCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher: guide pages on the first run, the loading ad with its countdown later, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The data path of the loading ad, in the form that StandInServer.answer expects.
     */
    private static final String AD = "Xdb/Ad/get_content/identify/app_loadingad_ios";

    @After
    public void takeBackAnswers() throws Exception {
        // Without this, the empty and 404 ad answers written by noAdGoesStraightHome would remain
        // and change what later tests receive.
        StandInServer.clearAnswers();
    }

    private static SplashActivity launch(boolean firstRun) {
        // The flag is stored before the activity is built because the screen chooses between guide
        // and ad during setup.
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setIsFirst(firstRun);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main looper until the stand-in's answer has come back and been handled. */
    private static void awaitAnswer(SplashActivity splash, Button skip) throws Exception {
        // Polls at most 200 times with a 25 ms sleep, about 5 s in all. It stops once the button
        // text changes (the countdown has begun) or the splash is finishing (no ad was shown). The
        // sleep lets the HTTP answer arrive on its worker thread, and idle then runs what that
        // thread posted.
        for (int i = 0; i < 200 && "跳过".equals(skip.getText().toString()) && !splash.isFinishing(); i++) {   // the layout shows a bare 跳过 until the answer
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Asserts that the splash started HomeActivity and finished itself. If no start was recorded,
     * the message reports the finishing state and the skip button's visibility and text.
     */
    private static Intent home(SplashActivity splash) {
        Button skip = splash.findViewById(R.id.welcome_btn);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("finishing " + splash.isFinishing() + ", skip " + skip.getVisibility() + " " + skip.getText(), next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunShowsTheGuideAndItsLastPageEntersHome() {
        SplashActivity splash = launch(true);
        ViewPager guide = splash.findViewById(R.id.mis_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.img).getVisibility());
        // The guide has four pages, so index 3 is its last page.
        assertEquals(4, guide.getAdapter().getCount());

        guide.setCurrentItem(3);
        // Reaching the last page starts the countdown at 2. Two seconds of idling then bring it to
        // zero and open home.
        assertEquals("跳过 2", ((Button) splash.findViewById(R.id.welcome_btn)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home(splash);
        // Entering home must clear the first-run flag, so the guide is not shown again.
        assertFalse(UserCache.getInstance(splash).getIsFirst());
    }

    @Test
    public void skipButtonEntersHomeAtOnce() {
        SplashActivity splash = launch(true);
        // The skip button works during the guide as well, without waiting for any countdown.
        splash.findViewById(R.id.welcome_btn).performClick();
        home(splash);
        assertFalse(UserCache.getInstance(splash).getIsFirst());
    }

    /** Back during the countdown leaves the app: no tick still queued opens home afterwards. */
    @Test
    public void backDuringTheCountdownOpensNoHome() {
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setIsFirst(true);
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.mis_guide)).setCurrentItem(3);
        screen.get().onBackPressed();
        // The screen is fully torn down, and then the clock runs 3 s, past the end of the
        // countdown. No start may be recorded, so every queued tick must have been dropped.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void laterRunShowsTheAdAndCountsDownToHome() throws Exception {
        SplashActivity splash = launch(false);
        Button skip = splash.findViewById(R.id.welcome_btn);
        awaitAnswer(splash, skip);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img).getVisibility());
        // The ad countdown starts at 3. One second gives 2 with home not yet opened, and two more
        // seconds reach zero and open home.
        assertEquals("跳过 3", skip.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home(splash);
    }

    @Test
    public void noAdGoesStraightHome() throws Exception {
        // First case: an ad whose photo is empty and whose content is "0". Second case: a
        // status-404 answer with null data. In both, the splash must go home without showing a
        // countdown, which is also what ends awaitAnswer early.
        StandInServer.answer(AD, "{\"status\":200,\"info\":\"\",\"data\":[{\"photo\":\"\",\"content\":\"0\"}]}");
        SplashActivity splash = launch(false);
        awaitAnswer(splash, (Button) splash.findViewById(R.id.welcome_btn));
        home(splash);

        StandInServer.answer(AD, "{\"status\":404,\"info\":\"\",\"data\":null}");
        splash = launch(false);
        awaitAnswer(splash, (Button) splash.findViewById(R.id.welcome_btn));
        home(splash);
    }
}
