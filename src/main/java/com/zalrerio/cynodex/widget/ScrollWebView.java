/*
 * Sorts each scroll change of the WebView into one of three listener calls (end of page, top, or
 * elsewhere) and reports nothing while no listener is set.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling: every change, reaching the top, and reaching the end of
 * the page.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // Content height in view pixels; the end counts as reached when the visible bottom,
        // getHeight() + t, lies within one pixel of it, which absorbs rounding from the scale.
        float contentHeight = getContentHeight() * getScale();
        // End is tested first, so a page exactly as tall as the view reports onPageEnd even at t
        // 0.
        if (Math.abs(contentHeight - (getHeight() + t)) < 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
