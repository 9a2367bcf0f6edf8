/*
 * Builds one TextView per page title inside a horizontal LinearLayout and draws the underline,
 * dividers and sliding bar itself in onDraw. The page listener keeps current and offset in step
 * with the pager. Scrolling only moves the bar, while a newly selected page also restyles the tabs
 * and scrolls the row to centre its tab. Style setters store a value and then either restyle the
 * tabs or redraw.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager, one per page title, in a row that scrolls sideways: the current tab has
 * its own text colour and background and a bar under it that follows the pager; a thin underline
 * runs under all tabs and dividers stand between them. A tap is reported to the
 * OnTabSelectListener (the screens turn the pager).
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * WEIGHT: the tabs share the width equally; NOWEIGHT: each tab is as wide as its text.
     * EXPAND: the bar spans the whole tab; NOEXPAND: only its text.
     */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME, MODE_NOWEIGHT_EXPAND_SAME, MODE_NOWEIGHT_NOEXPAND_SAME
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabSelectListener onTabSelectListener;
    private IndicatorMode mode = IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME;
    /**
     * Index of the page at or left of the pager's scroll, and how far, 0 to 1, it has moved toward
     * the next; onDraw blends the bar between the two.
     */
    private int current;
    private float offset;
    private int indicatorColor = Color.parseColor("#FF6D00");
    private int indicatorHeight;
    private int underlineColor = Color.parseColor("#1A000000");
    private int underlineHeight;
    private int dividerColor = Color.parseColor("#1A000000");
    private int dividerPadding;
    private int textColor = Color.parseColor("#666666");
    private int textColorSelected = Color.parseColor("#FF6D00");
    /**
     * Drawable resource id for the current tab; 0 leaves it without a background.
     */
    private int textBackgroundSelected;
    private float textSizePx;
    private final int tabPadding;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the bar moves here, so tab colours change when a page is selected, not during
            // the swipe.
            current = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            current = position;
            offset = 0;
            updateTabStyles();
            scrollToTab(position);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport stretches a narrower tab row to the full width, which the weight mode
        // needs; setWillNotDraw(false) makes onDraw run for this container.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp and sp become pixels once here: at density 2, the bar is 6 px, the underline
        // 2 px, the divider inset 24 px and the tab side padding 30 px.
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) density;
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (15 * density);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab per page of the pager's adapter and follows its paging. */
    public void setViewPager(ViewPager pager) {
        // The listener is taken off the old pager so it no longer moves this indicator.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        current = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives no tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener reports its own position.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        // Params and styles are applied once all tabs exist.
        applyMode();
        updateTabStyles();
    }

    private void applyMode() {
        boolean weight = mode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Weight mode gives each tab zero width and weight 1 so the row splits evenly; the
            // other modes size each tab to its text plus padding.
            tabs.getChildAt(i).setLayoutParams(weight
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            boolean selected = i == current;
            tab.setTextColor(selected ? textColorSelected : textColor);
            tab.setBackgroundResource(selected ? textBackgroundSelected : 0);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Lines the tab's centre up with the view's centre, clamped by the scroll view at the
            // ends: a tab at 400 and 100 wide in a 300 px view scrolls to 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabs.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row, which may be wider than the view and scrolls with
        // it.
        canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // A 1 px divider at the right edge of every tab but the last, inset dividerPadding from
        // top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabs.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
        }
        float left = indicatorLeft(current), right = indicatorRight(current);
        // Mid-swipe, each edge of the bar moves linearly toward the next tab: a left edge going
        // from 100 to 300 at offset 0.25 is at 150.
        if (offset > 0 && current < count - 1) {
            left += (indicatorLeft(current + 1) - left) * offset;
            right += (indicatorRight(current + 1) - right) * offset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private float indicatorLeft(int i) {
        TextView tab = (TextView) tabs.getChildAt(i);
        // In MODE_NOWEIGHT_EXPAND_SAME the bar covers the whole tab; otherwise it is inset by half
        // the spare width to sit under the text, so a 200 px tab with 120 px of text gets a bar
        // from 40 to 160 within it.
        return mode == IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME ? tab.getLeft()
                : tab.getLeft() + (tab.getWidth() - tab.getPaint().measureText(tab.getText().toString())) / 2;
    }

    private float indicatorRight(int i) {
        TextView tab = (TextView) tabs.getChildAt(i);
        return mode == IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME ? tab.getRight()
                : tab.getRight() - (tab.getWidth() - tab.getPaint().measureText(tab.getText().toString())) / 2;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public void setIndicatorMode(IndicatorMode mode) {
        // New params for every tab relayout the row.
        this.mode = mode;
        applyMode();
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    /** Text size of the tabs, in pixels. */
    public void setTextSize(int px) {
        // Applied directly in pixels, with no sp scaling.
        textSizePx = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabStyles();
    }

    /** Background resource of the current tab. */
    public void setTextBackgroundSelected(int resId) {
        textBackgroundSelected = resId;
        updateTabStyles();
    }
}
