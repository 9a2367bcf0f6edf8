// Stand-in for SlideListView (com.roamer.slidelistview): a ListView whose rows (made by a
// SlideBaseAdapter) slide sideways under the finger to show their back views.
package com.roamer.slidelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideListView extends ListView {
    /** Which back views rows may show: RIGHT is the right one, shown by sliding the row left. */
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    private SlideMode slideMode = SlideMode.BOTH;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    private SlideBaseAdapter.SlideItemView touched;
    private SlideBaseAdapter.SlideItemView opened;
    private final DataSetObserver closeOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            close();
        }
    };

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SlideMode getSlideMode() {
        return slideMode;
    }

    public void setSlideMode(SlideMode slideMode) {
        this.slideMode = slideMode;
        close();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() instanceof SlideBaseAdapter) {
            ((SlideBaseAdapter) getAdapter()).listView = null;
            getAdapter().unregisterDataSetObserver(closeOnChange);
        }
        super.setAdapter(adapter);
        if (adapter instanceof SlideBaseAdapter) {
            ((SlideBaseAdapter) adapter).listView = this;
            adapter.registerDataSetObserver(closeOnChange);
        }
    }

    private void close() {
        if (opened != null) {
            opened.setOffset(0);
            opened = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                touched = itemAt((int) downX, (int) downY);
                if (opened != null && opened != touched) {
                    close();
                }
                startOffset = touched != null ? touched.getOffset() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && touched != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY) && canSlide(touched, startOffset + dx)) {
                    dragging = true;
                    // The list and the row stop treating the gesture as a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    touched.setOffset((int) (startOffset + dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // settle puts the row at its end place in one step. The library animates the
                    // row there.
                    touched.settle();
                    opened = touched.getOffset() != 0 ? touched : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SlideBaseAdapter.SlideItemView itemAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SlideBaseAdapter.SlideItemView ? (SlideBaseAdapter.SlideItemView) child : null;
    }

    /** Whether the list and the row's adapter let the row move to offset (right of 0 shows the left back view). */
    private boolean canSlide(SlideBaseAdapter.SlideItemView item, float offset) {
        if (slideMode == SlideMode.NONE || !(getAdapter() instanceof SlideBaseAdapter)) {
            return false;
        }
        SlideMode rowMode = ((SlideBaseAdapter) getAdapter()).getSlideModeInPosition(getPositionForView(item));
        SlideMode side = offset < 0 ? SlideMode.RIGHT : SlideMode.LEFT;
        View back = offset < 0 ? item.rightBack : item.leftBack;
        return back != null && allows(slideMode, side) && allows(rowMode, side);
    }

    private static boolean allows(SlideMode mode, SlideMode side) {
        return mode == SlideMode.BOTH || mode == side;
    }
}
