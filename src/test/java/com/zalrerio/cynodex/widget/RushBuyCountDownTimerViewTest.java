/*
 * Checks RushBuyCountDownTimerView counting down from one hour and two seconds, using
 * Robolectric's paused main looper to advance time. The shown text joins the text of the view's
 * children. A counter on the finish listener checks that it fires exactly once after zero is
 * reached.
 */
package com.zalrerio.cynodex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RushBuyCountDownTimerViewTest {

    /**
     * Casts every child to TextView and joins their text in child order, so the colons appear only
     * if they are children too.
     */
    private static String shown(RushBuyCountDownTimerView view) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            sb.append(((TextView) view.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void countsDownToZeroAndSaysSoOnce() {
        RushBuyCountDownTimerView view = new RushBuyCountDownTimerView(RuntimeEnvironment.getApplication());
        final int[] finished = {0};
        view.setOnCountDownFinishListener(() -> finished[0]++);
        view.setTime(1, 0, 2);
        assertEquals("01:00:02", shown(view));
        view.start();

        // Three seconds from 01:00:02 give 00:59:59, showing one tick per second with the borrow
        // carried across minutes and hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:59:59", shown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3599));
        assertEquals("00:00:00", shown(view));
        // The extra five seconds after zero check that later ticks do not fire the listener a
        // second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished[0]);
    }
}
