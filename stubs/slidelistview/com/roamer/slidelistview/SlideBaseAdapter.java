// Stand-in for SlideListView's SlideBaseAdapter (com.roamer.slidelistview): an adapter whose rows
// have a front view and, under it, a left and/or right back view that sliding the row reveals.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends BaseAdapter {
    private final Context context;
    SlideListView listView;

    public SlideBaseAdapter(Context context) {
        this.context = context;
    }

    /** How the row at position slides; by default as the list does. */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return listView != null ? listView.getSlideMode() : SlideListView.SlideMode.BOTH;
    }

    public abstract int getFrontViewId(int position);

    /** The layout shown when the row slides right; 0 for none. */
    public abstract int getLeftBackViewId(int position);

    /** The layout shown when the row slides left; 0 for none. */
    public abstract int getRightBackViewId(int position);

    /** A row for position: its back views with its front view over them. */
    protected View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SlideItemView item = new SlideItemView(context);
        if (getLeftBackViewId(position) != 0) {
            item.leftBack = inflater.inflate(getLeftBackViewId(position), item, false);
            item.addView(item.leftBack, new FrameLayout.LayoutParams(item.leftBack.getLayoutParams().width,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        }
        if (getRightBackViewId(position) != 0) {
            item.rightBack = inflater.inflate(getRightBackViewId(position), item, false);
            item.addView(item.rightBack, new FrameLayout.LayoutParams(item.rightBack.getLayoutParams().width,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }
        item.front = inflater.inflate(getFrontViewId(position), item, false);
        item.addView(item.front);
        item.setOffset(0);
        return item;
    }

    /** A row of a SlideListView: the front view moves sideways over the back views. */
    static class SlideItemView extends FrameLayout {
        View front;
        View leftBack;
        View rightBack;
        private int offset;

        SlideItemView(Context context) {
            super(context);
        }

        int getOffset() {
            return offset;
        }

        /** Right of 0 shows the left back view, left of 0 the right one. */
        void setOffset(int offset) {
            int min = rightBack != null ? -rightBack.getWidth() : 0;
            int max = leftBack != null ? leftBack.getWidth() : 0;
            this.offset = Math.max(min, Math.min(max, offset));
            front.setTranslationX(this.offset);
            if (leftBack != null) {
                leftBack.setVisibility(this.offset > 0 ? VISIBLE : INVISIBLE);
            }
            if (rightBack != null) {
                rightBack.setVisibility(this.offset < 0 ? VISIBLE : INVISIBLE);
            }
        }

        /** Opens the row fully on the side it has moved over half way to, or closes it. */
        void settle() {
            if (leftBack != null && offset > leftBack.getWidth() / 2) {
                setOffset(leftBack.getWidth());
            } else if (rightBack != null && offset < -rightBack.getWidth() / 2) {
                setOffset(-rightBack.getWidth());
            } else {
                setOffset(0);
            }
        }
    }
}
