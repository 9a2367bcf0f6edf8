/*
 * Lets a horizontal pager sit inside a vertically scrolling parent and report taps. Each down
 * claims the gesture from the parent. Once the finger passes the system touch slop, the tap flag
 * is cleared and the claim is kept only for drags more sideways than vertical. An up with the flag
 * still set calls the listener, and every event then goes on to the usual ViewPager handling.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A banner pager inside a scrolling page: it keeps sideways drags from its parents and reports a
 * tap (a touch that did not move) to the OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private final int touchSlop;
    private float downX, downY;
    private boolean tap;
    private OnSingleTouchListener onSingleTouchListener;

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density-scaled distance in pixels that a finger may drift and still count as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tap = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop || dy > touchSlop) {
                    tap = false;
                    // For example, dx 30 and dy 10 keep the parent out, while dx 5 and dy 40 let
                    // the parent take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(dx > dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
