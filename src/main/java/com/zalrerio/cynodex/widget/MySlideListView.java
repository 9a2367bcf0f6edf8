package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.roamer.slidelistview.SlideListView;

/**
 * SlideListView that measures all its rows, so it shows in full inside a ScrollView.
 */
public class MySlideListView extends SlideListView {

    public MySlideListView(Context context) {
        super(context);
    }

    public MySlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
