/*
 * Builds one tab view per adapter item inside a single horizontal LinearLayout, which is the
 * scroll view's only child. The registered observer rebuilds the whole row whenever the adapter
 * reports a change. A tap marks only the tapped tab selected and reports its index. The optional
 * arrow views are shown or hidden by comparing the scroll offset with the row's width; this is
 * rechecked after a rebuild, on each scroll and on each layout.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The tab strip of the order detail screens: one tab per adapter item in a row that scrolls
 * sideways. A tap marks the tab selected and is reported by index; the two arrow images show
 * whether more tabs lie to the left or right, and scroll the strip when pressed.
 */
public class ODTabHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void click(int index);
    }

    /**
     * HorizontalScrollView allows only one child, so the tabs live in this row and not directly in
     * this view.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private View ivPre, ivNext;

    /**
     * Both a change and an invalidation rebuild every tab, because fill() discards all existing
     * views.
     */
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

    public ODTabHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ODTabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content, so its width is the total width of its tabs, which
        // updateArrows compares with this view's width.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this strip.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds at once; a null adapter just empties the row.
        fill();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The arrows beside the strip: pre scrolls left, next scrolls right. */
    public void setImageView(View pre, View next) {
        ivPre = pre;
        ivNext = next;
        if (pre != null) {
            pre.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls by half the visible width: a 360 px strip moves 180 px left.
                    smoothScrollBy(-getWidth() / 2, 0);
                }
            });
        }
        if (next != null) {
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    smoothScrollBy(getWidth() / 2, 0);
                }
            });
        }
        // Applies arrow visibility for the current offset right away.
        updateArrows();
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes a null convertView, so the adapter creates a fresh view for every tab on each
            // rebuild.
            View tab = adapter.getView(i, null, row);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selected state on every other tab, so only the tapped one shows
                    // as selected.
                    for (int j = 0; j < row.getChildCount(); j++) {
                        row.getChildAt(j).setSelected(j == index);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.click(index);
                    }
                }
            });
            row.addView(tab);
        }
        // Posted because the new tabs are not measured yet, and row.getWidth() reflects them only
        // after layout.
        post(new Runnable() {
            @Override
            public void run() {
                updateArrows();
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateArrows();
    }

    private void updateArrows() {
        // max is how far the strip can scroll: 900 px of tabs in a 600 px view gives 300. pre
        // shows past 0 and next shows below 300. When the tabs fit, max is 0 or less and next
        // hides. INVISIBLE keeps each arrow's space in the layout.
        int max = row.getWidth() - getWidth();
        if (ivPre != null) {
            ivPre.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (ivNext != null) {
            ivNext.setVisibility(getScrollX() < max ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
