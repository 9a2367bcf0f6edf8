/*
 * Lays the adapter's views out in one horizontal LinearLayout inside a scroll view. Setting the
 * adapter, or any change the adapter reports, rebuilds every view. A selected index persists
 * across rebuilds and is scrolled to after layout by a posted runnable.
 */
package com.zalrerio.cynodex.orderext.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The steps of an order side by side, scrolling sideways: one row from the adapter per step,
 * redrawn when the adapter changes; setSelection scrolls the given step into view.
 */
public class OrderScheduleView extends HorizontalScrollView {
    /**
     * The scroll view's single child, which holds every step view.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    /**
     * -1 means nothing is selected, and fill then scrolls nowhere.
     */
    private int selection = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public OrderScheduleView(Context context) {
        this(context, null);
    }

    public OrderScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT lets the row grow wider than the view, which is what makes scrolling
        // possible.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from still triggering rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setSelection(int position) {
        selection = position;
        // Posted so the scroll runs after layout, when the child positions are known; before
        // layout every left is 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToSelection();
            }
        });
    }

    private void fill() {
        row.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView means every rebuild makes new views with no recycling.
                View child = adapter.getView(i, null, row);
                row.addView(child, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Re-applies the selection so a refresh keeps the selected step in view.
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    private void scrollToSelection() {
        // An out-of-range index, such as 5 with 3 steps, is ignored.
        if (selection < 0 || selection >= row.getChildCount()) {
            return;
        }
        View child = row.getChildAt(selection);
        // Centre the step when the row is wider than the view.
        smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
    }
}
