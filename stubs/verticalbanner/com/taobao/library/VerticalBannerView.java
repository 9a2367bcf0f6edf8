// Stand-in for VerticalBannerView (com.taobao.library): shows its adapter's items one at a time,
// each in turn sliding up into view every few seconds, in a loop.
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalBannerView extends FrameLayout {
    private static final long GAP = 4000;
    private static final long ANIM_DURATION = 1000;

    private BaseBannerAdapter adapter;
    private View current;
    private View next;
    private int position;
    private boolean started;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    /**
     * attrs go only to FrameLayout here. The library also reads its gap and animation time from
     * layout attributes, while this stub always uses GAP and ANIM_DURATION.
     */
    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseBannerAdapter adapter) {
        stop();
        removeAllViews();
        this.adapter = adapter;
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        current = adapter.getView(this);
        next = adapter.getView(this);
        addView(next);
        addView(current);
        adapter.setItem(current, adapter.getItem(0));
        next.setVisibility(INVISIBLE);
    }

    /** Starts turning the items when there is more than one. */
    public void start() {
        if (!started && adapter != null && adapter.getCount() > 1) {
            started = true;
            postDelayed(turn, GAP);
        }
    }

    public void stop() {
        started = false;
        removeCallbacks(turn);
    }

    @SuppressWarnings("unchecked")
    private void showNext() {
        if (!started || adapter == null || adapter.getCount() < 2) {
            return;
        }
        position = (position + 1) % adapter.getCount();
        adapter.setItem(next, adapter.getItem(position));
        final View leaving = current;
        int height = getHeight();
        next.setVisibility(VISIBLE);
        next.setTranslationY(height);
        next.animate().translationY(0).setDuration(ANIM_DURATION).start();
        leaving.animate().translationY(-height).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                leaving.setVisibility(INVISIBLE);
                leaving.setTranslationY(0);
            }
        }).start();
        current = next;
        next = leaving;
        postDelayed(turn, GAP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(turn);
            postDelayed(turn, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
