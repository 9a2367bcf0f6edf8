/*
 * Builds a grid of entry cells from Entity_user_table items. addChildViews groups the items into
 * TableRows of COLUMNS cells, and cell(...) builds each cell in code from an icon, an optional
 * count badge and the name. Each cell takes an equal share of its row's width. The last row is
 * padded with empty views, so its cells line up under the full rows above. Clicks go to whatever
 * listener is set at click time, along with the cell's index in the list.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalrerio.cynodex.entity.Entity_user_table;

import java.util.List;

/**
 * The entry table of the member centre: five cells a row, each an icon with its name under it and,
 * when count is above 0, the count in a red dot on the icon. A tap reports the cell's position.
 */
public class MyTableLayout extends TableLayout {
    /**
     * Cells per row, and also the count the last row is padded up to.
     */
    static final int COLUMNS = 5;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Read at click time, so a listener set after addChildViews still receives clicks.
     */
    private OnItemClickListener onItemClickListener;

    public MyTableLayout(Context context) {
        super(context);
    }

    public MyTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Adds one cell per entry, in rows of five. */
    public void addChildViews(List<Entity_user_table> list) {
        // Appends rows to any rows already present. An empty list adds nothing and leaves row
        // null.
        TableRow row = null;
        for (int i = 0; i < list.size(); i++) {
            // Starts a new row at indices 0, 5, 10 and so on; entry 7 becomes the third cell of
            // the second row.
            if (i % COLUMNS == 0) {
                row = new TableRow(getContext());
                addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 splits the row's width equally among its cells.
            row.addView(cell(list.get(i), i), new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            // Pads the last partial row. With 7 entries, 7 % 5 = 2, so fillers go in at i = 2, 3
            // and 4, which makes five cells. With a multiple of five, i starts at 0 and the i > 0
            // test adds nothing.
            for (int i = list.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), new TableRow.LayoutParams(0, 1, 1));
            }
        }
    }

    /**
     * pos is captured final so the click listener can report it.
     */
    private View cell(Entity_user_table entity, final int pos) {
        Context context = getContext();
        // Sizes below are dp multiplied by density: at density 2, the 28 dp icon is 56 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (10 * density);
        cell.setPadding(0, pad, 0, pad);
        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(entity.icon);
        int size = (int) (28 * density);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // No badge is shown for a count of 0 or less.
        if (entity.count > 0) {
            TextView count = new TextView(context);
            count.setText(String.valueOf(entity.count));
            count.setTextColor(Color.WHITE);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            count.setGravity(Gravity.CENTER);
            count.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(Color.RED);
            // An 8 dp corner radius rounds the badge; short text looks like a dot, and longer
            // counts stretch it into a pill.
            dot.setCornerRadius(8 * density);
            count.setBackgroundDrawable(dot);
            iconFrame.addView(count, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        // The frame is 44 dp wide but only as tall as the icon, which leaves room for the
        // top-right badge beside the centred 28 dp icon.
        cell.addView(iconFrame, new LinearLayout.LayoutParams((int) (44 * density), size));
        TextView name = new TextView(context);
        name.setText(entity.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#666666"));
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, (int) (6 * density), 0, 0);
        cell.addView(name);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
        return cell;
    }
}
