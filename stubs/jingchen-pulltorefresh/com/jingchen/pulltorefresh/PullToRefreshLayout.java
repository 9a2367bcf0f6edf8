// Stand-in for the jingchen pull-to-refresh demo's PullToRefreshLayout (com.jingchen.pulltorefresh,
// never published): its first child is the content. Pulling the content down past the head
// refreshes (the head stays until refreshFinish); pulling it up past the foot asks for more.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final long FINISH_DELAY = 1000;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private View content;
    private final TextView head;
    private final TextView foot;
    private final int barHeight;
    private float lastY;
    private float pullY;
    private boolean pulling;
    private boolean refreshing;
    private final Runnable hideHead = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            setPull(0);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        head = bar(context, Gravity.TOP);
        foot = bar(context, Gravity.BOTTOM);
    }

    private TextView bar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.DKGRAY);
        bar.setVisibility(INVISIBLE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPull(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh: shows its result for a moment, then hides the head. */
    public void refreshFinish(int refreshResult) {
        if (!refreshing) {
            return;
        }
        head.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        removeCallbacks(hideHead);
        postDelayed(hideHead, FINISH_DELAY);
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount() && content == null; i++) {
                if (getChildAt(i) != head && getChildAt(i) != foot) {
                    content = getChildAt(i);
                }
            }
        }
        return content;
    }

    /** Moves the content by pull (down when positive) with the head above it and the foot below it. */
    private void setPull(float pull) {
        pullY = pull;
        if (content() != null) {
            content.setTranslationY(pull);
        }
        head.setTranslationY(pull - barHeight);
        head.setVisibility(pull > 0 ? VISIBLE : INVISIBLE);
        foot.setTranslationY(pull + barHeight);
        foot.setVisibility(pull < 0 ? VISIBLE : INVISIBLE);
        if (!refreshing) {
            head.setText(pull >= barHeight ? "释放立即刷新" : "下拉刷新");
            foot.setText(pull <= -barHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // This stub starts a pull whenever the content child can no longer scroll that way
                // (canScrollVertically), whatever its type; the library's layout instead asks a
                // Pullable child through canPullDown and canPullUp.
                if (!pulling && !refreshing && content() != null
                        && (dy > 0 && !content.canScrollVertically(-1) || dy < 0 && !content.canScrollVertically(1))) {
                    pulling = true;
                    // The content stops scrolling while it is pulled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // Half the finger's travel, and never past the resting position.
                    float pull = pullY + dy / 2;
                    setPull(pullY > 0 ? Math.max(0, pull) : pullY < 0 ? Math.min(0, pull) : pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        if (pullY >= barHeight) {
            refreshing = true;
            head.setText("正在刷新...");
            setPull(barHeight);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            // This stub springs back at once and only calls onLoadMore, while the library keeps
            // the foot showing a loading state until loadmoreFinish is called.
            boolean loadMore = pullY <= -barHeight;
            setPull(0);
            if (loadMore && listener != null) {
                listener.onLoadMore(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideHead);
        super.onDetachedFromWindow();
    }
}
