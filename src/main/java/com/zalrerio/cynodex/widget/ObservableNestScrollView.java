/*
 * Forwards each scroll change of the NestedScrollView to one optional listener. The listener
 * receives this view along with the new and old offsets, so a screen can react to scrolling
 * without subclassing.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that also reports every scroll change to a ScrollViewListener.
 */
public class ObservableNestScrollView extends NestedScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservableNestScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public ObservableNestScrollView(Context context) {
        super(context);
    }

    public ObservableNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs after super, so the scroll view has already handled the change itself. A null
        // listener is skipped, and offsets are in pixels.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
