/*
 * Replaces the smooth scroll of a vertical LinearLayoutManager with a LinearSmoothScroller whose
 * speed is fixed per inch, so smoothScrollToPosition takes the same physical time per distance on
 * every screen density.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical LinearLayoutManager whose smooth scrolls run slower than the default (0.3 ms per
 * pixel at mdpi), for the ticker lists.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    static final float MILLISECONDS_PER_INCH = 48f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi, 48 / 480 gives 0.1 ms per pixel, which is 48
                // ms for every inch scrolled.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
