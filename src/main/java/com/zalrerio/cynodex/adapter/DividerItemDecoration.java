package com.zalrerio.cynodex.adapter;

import android.content.Context;

/**
 * A line between the rows (or columns) of a list, in the theme's list divider; orientation 1 is
 * vertical, 0 horizontal.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
