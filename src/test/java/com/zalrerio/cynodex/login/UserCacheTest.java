/*
 * Fills every field of the UserCache singleton, calls loginout, and checks that user id, token and
 * phone fall back to 0 and empty text while the industry id and the first-run flag stay as set.
 */
package com.zalrerio.cynodex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging out (as on a 401 answer) forgets who the user is but keeps their choices.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

    @Test
    public void loginoutForgetsTheUserButKeepsTheIndustryAndFirstRun() {
        Context context = RuntimeEnvironment.getApplication();
        UserCache cache = UserCache.getInstance(context);
        cache.setIsFirst(false);
        cache.setUserId(7);
        cache.setToken("t7");
        cache.setPhone("13800138000");
        // Industry 3 and first-run false both differ from 0 and true, so if loginout reset them
        // the asserts would catch it.
        cache.setIndustryId(3);

        cache.loginout();

        assertEquals(0, cache.getUserId());
        assertEquals("", cache.getToken());
        assertEquals("", cache.getPhone());
        assertEquals(3, cache.getIndustryId());
        assertFalse(cache.getIsFirst());
    }
}
