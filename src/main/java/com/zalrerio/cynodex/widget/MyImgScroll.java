/*
 * Pages through a list of views the caller supplies. start(...) installs an adapter over that
 * list, rebuilds the dot row and its page listener, then arms the auto-turn timer. The timer is
 * one Runnable on a main-looper Handler that reposts itself. Touch, attach and detach events stop
 * or restart it, so a page held under a finger is not turned. The views list is shared by the
 * timer, the dot count and the adapter, and only start(...) replaces it.
 */
package com.zalrerio.cynodex.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of picture views (guide pages, ad and goods banners). start(...) shows the views, page i
 * being views[i]; with a scroll time it turns the pages by itself and wraps to the first; with an
 * oval layout it keeps one dot per page there, the current one marked. A tap is reported to the
 * OnSingleTouchListener.
 */
public class MyImgScroll extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch(View v);
    }

    /**
     * Bound to the main looper so that turn runs on the UI thread, where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Distance in pixels a finger may travel before the touch stops counting as a tap.
     */
    private final int touchSlop;
    private List<View> views = new ArrayList<>();
    private int scrollTime;
    private OnSingleTouchListener onSingleTouchListener;
    private OnPageChangeListener dotsListener;
    private float downX, downY;
    /**
     * Set on ACTION_DOWN and cleared once the finger moves past touchSlop; ACTION_UP reads it to
     * decide whether to report a tap.
     */
    private boolean tap;

    /**
     * Advances one page and wraps: with 3 views, page 2 goes to (2+1)%3 = 0. It reposts itself on
     * every run, even with one page, so it keeps ticking until removeCallbacks cancels it.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % views.size(), true);
            }
            handler.postDelayed(this, scrollTime);
        }
    };

    public MyImgScroll(Context context) {
        this(context, null);
    }

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param imgList    the pages
     * @param scrollTime ms between automatic page turns, 0 for none
     * @param ovalLayout the dot row, or null
     * @param ovalLayoutId   layout of one dot
     * @param ovalLayoutItemId the view in it that shows the state
     * @param focusedId  background of the current page's dot
     * @param normalId   background of the other dots
     */
    public void start(Activity mainActivity, List<View> imgList, int scrollTime, final LinearLayout ovalLayout,
                      int ovalLayoutId, final int ovalLayoutItemId, final int focusedId, final int normalId) {
        // Cancels any turn pending from an earlier call before the list is swapped, so the old
        // timer never acts on the new pages.
        stopTimer();
        this.views = imgList == null ? new ArrayList<View>() : imgList;
        this.scrollTime = scrollTime;
        // The adapter holds the same list reference as views, so its page count and the timer's
        // modulo agree.
        setAdapter(new ViewsAdapter(views));
        // Removes the previous dot listener so that repeated start(...) calls don't stack
        // listeners that repaint an old dot row.
        if (dotsListener != null) {
            removeOnPageChangeListener(dotsListener);
            dotsListener = null;
        }
        if (ovalLayout != null) {
            ovalLayout.removeAllViews();
            // Dots appear only for more than one page; a single page or an empty list hides the
            // row.
            if (views.size() > 1) {
                ovalLayout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(mainActivity);
                for (int i = 0; i < views.size(); i++) {
                    View dot = inflater.inflate(ovalLayoutId, ovalLayout, false);
                    // The first dot is marked because a new adapter begins at page 0.
                    dot.findViewById(ovalLayoutItemId).setBackgroundResource(i == 0 ? focusedId : normalId);
                    ovalLayout.addView(dot);
                }
                dotsListener = new SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Repaints every dot on each page change; a dot's child index in
                        // ovalLayout equals its page number.
                        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                            ovalLayout.getChildAt(i).findViewById(ovalLayoutItemId)
                                    .setBackgroundResource(i == position ? focusedId : normalId);
                        }
                    }
                };
                addOnPageChangeListener(dotsListener);
            } else {
                ovalLayout.setVisibility(View.GONE);
            }
        }
        // Arms the timer only when scrollTime > 0 and there is more than one page.
        startTimer();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    /** Starts the automatic page turns, when start(...) was given a scroll time. */
    private void startTimer() {
        // Removes the callback first, so at most one turn is pending whichever path calls this.
        handler.removeCallbacks(turn);
        if (scrollTime > 0 && views.size() > 1) {
            handler.postDelayed(turn, scrollTime);
        }
    }

    private void stopTimer() {
        handler.removeCallbacks(turn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stops the timer on down and restarts it on up or cancel, so the page never turns while a
        // finger is on it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tap = true;
                stopTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past slop on either axis cancels the tap: with a 16 px slop, a 20 px
                // horizontal drag counts as a swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                startTimer();
                if (tap && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startTimer();
                break;
        }
        // Claims the event whenever a tap listener is set, even if ViewPager declines it, so the
        // later MOVE and UP events still arrive here.
        return super.onTouchEvent(ev) || onSingleTouchListener != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach, because onDetachedFromWindow cancelled it.
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops page turns while the view is off screen, so the handler stops reposting.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Pages the caller's own view objects instead of inflating new ones.
     */
    private static class ViewsAdapter extends PagerAdapter {
        private final List<View> views;

        ViewsAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view can still have a parent here, and ViewGroup.addView throws
            // IllegalStateException for a child that already has one, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
