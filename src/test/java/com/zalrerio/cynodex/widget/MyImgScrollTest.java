/*
 * Runs MyImgScroll as a banner of three blank pages in a Robolectric activity, with a dot layout
 * that receives one item per page. It then advances the main looper's clock to watch the pages
 * turn. Starting on page 0 with 1000 passed to start, two seconds reach page 2 with its dot
 * showing the green drawable, and one more second wraps to page 0. A short tap is then expected to
 * reach the single-touch listener with the pager itself.
 */
package com.zalrerio.cynodex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyImgScrollTest {

    @Test
    public void bannerTurnsItsPagesMarksTheDotAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyImgScroll pager = new MyImgScroll(activity);
        LinearLayout dots = new LinearLayout(activity);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new ImageView(activity));
        }
        // The test reads 1000 as the turn interval: 2000 ms moves page 0 to page 2 and 3000 ms
        // wraps to 0; three dot items are expected in dots.
        pager.start(activity, pages, 1000, dots, R.layout.ad_bottom_item, R.id.ad_item_v,
                R.drawable.icon_more_green, R.drawable.icon_more_gray);
        assertEquals(3, dots.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, pager.getCurrentItem());
        // getCreatedFromResId gives the resource the dot background was loaded from, showing that
        // the current page's dot uses the first of the two drawables passed.
        assertEquals(R.drawable.icon_more_green, shadowOf(dots.getChildAt(2).findViewById(R.id.ad_item_v).getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, pager.getCurrentItem()); // wraps to the first page

        final View[] tapped = {null};
        pager.setOnSingleTouchListener(v -> tapped[0] = v);
        long t = SystemClock.uptimeMillis();
        // Down and up one pixel and 50 ms apart are expected to count as a tap rather than a
        // swipe.
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 51, 50, 0));
        assertEquals(pager, tapped[0]);
    }
}
