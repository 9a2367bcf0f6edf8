/*
 * The constructor builds a header row and a 6x7 grid of TextViews once, and showCalendar then
 * refills their text, colour and the parallel dates array for any month. lastMonth and nextMonth
 * roll the year over and notify the date-changed listener, which a direct showCalendar call does
 * not. Backgrounds live in a map keyed by date string and are reapplied after every refill, so a
 * marked day keeps its background when it shows up in another month's grid.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a week-day header and six rows of seven days, Sunday first, the days of the
 * months before and after in grey. It opens on the current month. A tap on a day reports its row,
 * column and date ("yyyy-MM-dd"); days can be given a background, kept across month changes.
 */
public class KCalendar extends LinearLayout {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Week-day labels in the same Sunday-first order as the grid columns.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6, COLS = 7;

    private final TextView[][] cells = new TextView[ROWS][COLS];
    /**
     * Date of each cell as last filled, in the same "yyyy-MM-dd" form used for click reports and
     * background keys.
     */
    private final String[][] dates = new String[ROWS][COLS];
    /**
     * A date with no entry gets resource 0, which clears any background its cell had.
     */
    private final Map<String, Integer> dayBgs = new HashMap<>();
    /**
     * calendarMonth runs 1 to 12, unlike Calendar.MONTH.
     */
    private int calendarYear, calendarMonth;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK) {
            header.addView(cell(context, day, Color.parseColor("#999999")), new LayoutParams(0, cellHeight, 1));
        }
        addView(header);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLS; c++) {
                final int fr = r, fc = c;
                TextView cell = cell(context, "", Color.parseColor("#333333"));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null) {
                            // The reported date may fall in the month before or after the one
                            // shown.
                            onCalendarClickListener.onCalendarClick(fr, fc, dates[fr][fc]);
                        }
                    }
                });
                cells[r][c] = cell;
                row.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(row);
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private static TextView cell(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    /** Shows the month (1-12) of the year. */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // Clearing drops the current time-of-day fields, so only the date set next counts.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
        // a month starting on a Wednesday (4) goes back 3 days.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // 42 cells always hold the whole month, since at most 6 leading days plus 31 days makes
        // 37.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
                // Locale.US keeps the digits ASCII whatever the device locale is.
                dates[r][c] = String.format(Locale.US, "%d-%02d-%02d", y, m, d);
                cells[r][c].setText(String.valueOf(d));
                // Days whose month differs from the shown one are greyed.
                cells[r][c].setTextColor(Color.parseColor(m == month ? "#333333" : "#CCCCCC"));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        applyBgs();
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void lastMonth() {
        // January steps back to December of the previous year.
        if (calendarMonth == 1) {
            changeTo(calendarYear - 1, 12);
        } else {
            changeTo(calendarYear, calendarMonth - 1);
        }
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            changeTo(calendarYear + 1, 1);
        } else {
            changeTo(calendarYear, calendarMonth + 1);
        }
    }

    private void changeTo(int year, int month) {
        showCalendar(year, month);
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    /** Gives the day ("yyyy-MM-dd") the background resource. */
    public void setCalendarDayBgColor(String date, int resId) {
        // The mark shows at once if the date is on screen, and again whenever a month containing
        // it is shown.
        dayBgs.put(date, resId);
        applyBgs();
    }

    public void removeAllBgColor() {
        dayBgs.clear();
        applyBgs();
    }

    private void applyBgs() {
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                Integer bg = dayBgs.get(dates[r][c]);
                cells[r][c].setBackgroundResource(bg == null ? 0 : bg);
            }
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }
}
