package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset to an OnScrollListener and tells a
 * ScrollBottomListener each time it is scrolled to the end of its content.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface ScrollBottomListener {
        void scrollBottom();
    }

    private OnScrollListener onScrollListener;
    private ScrollBottomListener scrollBottomListener;
    private View contentView;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    /** The scrolled content (the only child), used to find the end. */
    public View getView() {
        contentView = getChildAt(0);
        return contentView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        View content = contentView != null ? contentView : getChildAt(0);
        if (scrollBottomListener != null && content != null && t != oldt
                && t + getHeight() >= content.getMeasuredHeight()) {
            scrollBottomListener.scrollBottom();
        }
    }
}
