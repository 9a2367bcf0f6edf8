/*
 * Stacks its first two children as pages one container height apart and shifts both by moveLen,
 * which runs from 0 (first page shown) to minus the height (second page shown). dispatchTouchEvent
 * decides at ACTION_DOWN whether a pull may start and moves moveLen with the finger while it may.
 * On release it settles onSecondPage and animates to that end. onLayout places both children from
 * moveLen on each pass that requestLayout starts.
 */
package com.zalrerio.cynodex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Two pages stacked one above the other (the goods page and its details): dragging up at the end
 * of the first page pulls the second one in; dragging down at the top of the second page goes
 * back. canPullDown says whether the second page may be pulled down now; toTop() returns to the
 * first page.
 */
public class ScrollViewContainer extends RelativeLayout {
    private static final long DURATION = 300;

    /** The second page is at its top, so a downward drag returns to the first page. */
    public boolean canPullDown;
    private boolean canPullUp;
    private boolean onSecondPage;
    /**
     * Shift of both pages in pixels, kept between -getHeight() and 0.
     */
    private float moveLen;
    private float lastY;
    private ValueAnimator animator;

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates back to the first page. */
    public void toTop() {
        animateTo(0);
        onSecondPage = false;
        View bottom = getChildAt(1);
        if (bottom != null) {
            bottom.scrollTo(0, 0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current moveLen, so a cancelled run continues from where it stopped.
        animator = ValueAnimator.ofFloat(moveLen, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveLen = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return super.dispatchTouchEvent(ev);
        }
        View top = getChildAt(0), bottom = getChildAt(1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A pull up is possible only from the first page once it cannot scroll further
                // down, and a pull down only at the top of the second page.
                canPullUp = !onSecondPage && !top.canScrollVertically(1);
                canPullDown = onSecondPage && !bottom.canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Taken when the move heads toward the other page or the pages are already part
                // way, so the finger can also push them back.
                if ((canPullUp && (dy < 0 || moveLen < 0)) || (canPullDown && (dy > 0 || moveLen > -getHeight()))) {
                    float next = Math.max(-getHeight(), Math.min(0, moveLen + dy));
                    // False only when the clamp leaves moveLen at the resting end of the current
                    // page; the event then still reaches the children so they scroll, while in the
                    // true case the children get a cancel instead.
                    boolean dragging = next != moveLen || next != (onSecondPage ? -getHeight() : 0);
                    moveLen = next;
                    requestLayout();
                    if (dragging) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveLen != 0 && moveLen != -getHeight()) {
                    // A switch needs a third of the height pulled from either page: with height
                    // 900, leaving the first page needs moveLen below -300, and the second page is
                    // kept only while moveLen is below -600.
                    onSecondPage = onSecondPage ? moveLen < -getHeight() * 2 / 3f : moveLen < -getHeight() / 3f;
                    animateTo(onSecondPage ? -getHeight() : 0);
                } else {
                    onSecondPage = moveLen != 0;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() < 2) {
            return;
        }
        int height = b - t;
        View top = getChildAt(0), bottom = getChildAt(1);
        int offset = (int) moveLen;
        top.layout(0, offset, top.getMeasuredWidth(), offset + top.getMeasuredHeight());
        bottom.layout(0, height + offset, bottom.getMeasuredWidth(), height + offset + bottom.getMeasuredHeight());
    }
}
