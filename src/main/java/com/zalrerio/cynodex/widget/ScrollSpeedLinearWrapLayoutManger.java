package com.zalrerio.cynodex.widget;

import android.content.Context;

/**
 * ScrollSpeedLinearLayoutManger for a list that sits inside a scroll view and does not scroll by
 * itself: the list shows all its rows and the page scrolls.
 */
public class ScrollSpeedLinearWrapLayoutManger extends ScrollSpeedLinearLayoutManger {

    public ScrollSpeedLinearWrapLayoutManger(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
