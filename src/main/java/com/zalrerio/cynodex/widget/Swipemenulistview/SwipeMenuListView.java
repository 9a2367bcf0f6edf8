/*
 * Wraps the screen's adapter so each row becomes a SwipeRow holding the adapter's view with a
 * button strip to its right, slid in by the row's offset. dispatchTouchEvent picks the touched row
 * at ACTION_DOWN and takes over the gesture once the finger has moved sideways past the touch
 * slop. On release it snaps the row fully open or shut. The one open row is kept in opened and
 * closed when another row is touched or the data changes.
 */
package com.zalrerio.cynodex.widget.Swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to show a menu of buttons made by the
 * SwipeMenuCreator. A button tap is reported with the row's position; unless the listener
 * returns true the row closes again.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels a finger must move before a drag counts, from the platform's
     * ViewConfiguration.
     */
    private final int touchSlop;
    private float downX, downY;
    private int startOffset;
    private boolean dragging;
    /**
     * touched is the row under the current gesture; opened is the one row left open, or null.
     */
    private SwipeRow touched, opened;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the list; any other adapter is wrapped so its rows come back as SwipeRows.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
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
                int position = pointToPosition((int) downX, (int) downY);
                // The position is turned into a child index by subtracting the first visible
                // position, since ListView holds only the visible rows as children.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touched = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching any other row, or no row, closes the open one; touching the open row
                // keeps it so it can be dragged shut.
                if (opened != null && opened != touched) {
                    close();
                }
                // The drag continues from where the row already is, so an open row starts at its
                // menu width.
                startOffset = touched != null ? touched.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Starts only for a row with a non-empty menu and a move more sideways than
                // vertical: with touchSlop 16, dx 20 and dy 5 starts it, while dx 20 and dy 25
                // leaves the list to scroll.
                if (!dragging && touched != null && touched.menuWidth() > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // ListView gets a cancel to drop its press on the row, and the parent is told
                    // not to take the rest of the gesture.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Dragging left makes dx negative, which widens the offset; setOffset clamps
                    // it to 0..menuWidth.
                    touched.setOffset((int) (startOffset - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Opens when more than half the menu shows: with a 200 px menu, an offset of
                    // 101 opens and 100 closes.
                    boolean open = touched.offset > touched.menuWidth() / 2;
                    touched.setOffset(open ? touched.menuWidth() : 0);
                    opened = open ? touched : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A row: the adapter's view, with the menu laid out to its right and slid in by offset. */
    private class SwipeRow extends ViewGroup {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        /**
         * Adapter position of the last bind, passed to the click listener.
         */
        int position;
        /**
         * How far in pixels the content is slid left and the menu in; 0 is closed and menuWidth is
         * open.
         */
        int offset;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void bind(View newContent, int position) {
            this.position = position;
            // A different view replaces the old content; the same one, handed back from
            // row.content, stays attached.
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                addView(content, 0);
            }
            // The menu is rebuilt on every bind and the offset reset, so a recycled row shows
            // closed with the creator's current buttons.
            menuView.removeAllViews();
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(button(menu.getMenuItems().get(i), i));
            }
            offset = 0;
            requestLayout();
        }

        private View button(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.getBackground());
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        setOffset(0);
                        // Cleared only if it points at this row, since opened may hold another
                        // row.
                        if (opened == SwipeRow.this) {
                            opened = null;
                        }
                    }
                }
            });
            return button;
        }

        int menuWidth() {
            // Width of the button strip, the sum of the item widths; zero before the first
            // measure, which makes setOffset clamp to 0.
            return menuView.getMeasuredWidth();
        }

        void setOffset(int offset) {
            this.offset = Math.max(0, Math.min(offset, menuWidth()));
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // A fixed layout height in the content's params is used exactly; otherwise the content
            // is measured at its natural height, and the row and menu take that height.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(-offset, 0, width - offset, content.getMeasuredHeight());
            // The menu sits just past the right edge and comes in as offset grows: width 720 and
            // offset 150 put the content at -150..570 and the menu from 570.
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /** Wraps the screen's adapter so that every row is a SwipeRow. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        MenuAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Closes any open row before forwarding each change to the list, so no row stays open
            // over changed data.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    close();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    close();
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SwipeRow is reused, and its old content is handed to the wrapped adapter
            // as its convertView.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(parent.getContext());
            row.bind(wrapped.getView(position, row.content, parent), position);
            return row;
        }
    }
}
