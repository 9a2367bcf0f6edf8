/*
 * Tests CustomViewPager's touch handling under Robolectric by feeding raw down and up events
 * straight to onTouchEvent. One test counts how many of four swipes fire the left callback. The
 * other turns scrolling off and expects touches to be consumed without the callback, and
 * interception to be declined so children get them.
 */
package com.zalrerio.cynodex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    /**
     * Sends a down at (100, 100) and an up 50 ms later, shifted by dx and dy, with no move events
     * between them, and returns what onTouchEvent answers for the up.
     */
    private static boolean swipe(CustomViewPager pager, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        return pager.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void rightSwipeOnFirstItemCallsBackWhenItMovesFarEnoughRightward() {
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        final int[] calls = {0};
        pager.setLeftCallBack(() -> calls[0]++);

        // The two rightward swipes, where horizontal travel is at least the vertical, must count;
        // a leftward one and one with dy twice dx must not.
        swipe(pager, 120, 60);
        swipe(pager, 120, 0);   // purely horizontal
        assertEquals(2, calls[0]);
        swipe(pager, -120, 60); // leftward
        swipe(pager, 60, 120);  // mostly vertical
        assertEquals(2, calls[0]);
    }

    @Test
    public void disabledPagerConsumesTouchesAndLetsChildrenHaveThem() {
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        final int[] calls = {0};
        pager.setLeftCallBack(() -> calls[0]++);
        pager.setScrollble(false);

        // With scrolling off, the up is still reported as consumed while the callback count stays
        // at zero.
        assertTrue(swipe(pager, 120, 60));
        assertEquals(0, calls[0]);
        long t = SystemClock.uptimeMillis();
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
