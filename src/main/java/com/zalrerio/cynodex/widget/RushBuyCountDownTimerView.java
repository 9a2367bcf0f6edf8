/*
 * Shows a remaining time as hours, minutes and seconds in three text views built in code. setTime
 * stores a count of seconds. start() fixes an end time on the uptime clock, and the tick Runnable
 * recomputes the remainder from it, so late handler runs don't make the count drift. Ticks are
 * scheduled for the moment each shown second ends, and they stop at zero, where the finish
 * listener runs. Detaching cancels ticks; reattaching resumes them from the same end time if the
 * count is still running.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The flash-sale countdown "HH:MM:SS": setTime(...) then start() counts down once a second and
 * tells the OnCountDownFinishListener when it reaches 00:00:00.
 */
public class RushBuyCountDownTimerView extends LinearLayout {

    public interface OnCountDownFinishListener {
        void OnCountDownFinish();
    }

    /**
     * Created in the order hour, colon, minute, colon, second, which is also their order in the
     * row.
     */
    private final TextView tvHour, tvMinute, tvSecond, colon1, colon2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The shown value. Between setTime and start it is the duration; after start, each tick
     * recomputes it.
     */
    private long secondsLeft;
    /**
     * Uptime millis at which the count reaches zero. This is the same clock Handler.postAtTime
     * uses.
     */
    private long endTime;
    private boolean running;
    private OnCountDownFinishListener onCountDownFinishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.uptimeMillis();
            // Rounds up so a partial second still shows: 1500 ms left gives (1500+999)/1000 = 2,
            // and 1 ms left gives 1. Only at 0 ms or less does it show 0.
            secondsLeft = Math.max(0, (remain + 999) / 1000);
            show();
            if (secondsLeft > 0) {
                // The next tick runs when the remainder falls to secondsLeft - 1 seconds: with
                // endTime 10000 and 2 s left, it runs at 10000 - 1000 = 9000.
                handler.postAtTime(this, endTime - (secondsLeft - 1) * 1000);
            } else {
                // Cleared before the listener runs, so a reattach doesn't rerun a finished count
                // and the listener may call setTime and start again.
                running = false;
                if (onCountDownFinishListener != null) {
                    onCountDownFinishListener.OnCountDownFinish();
                }
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHour = time(context);
        colon1 = colon(context);
        tvMinute = time(context);
        colon2 = colon(context);
        tvSecond = time(context);
        show();
    }

    private TextView time(Context context) {
        TextView tv = new TextView(context);
        // 3 dp in pixels, scaled by density.
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.parseColor("#333333"));
        addView(tv);
        return tv;
    }

    private TextView colon(Context context) {
        TextView tv = new TextView(context);
        tv.setText(":");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.parseColor("#333333"));
        // 4 raw pixels, not scaled by density as the time padding is.
        tv.setPadding(4, 0, 4, 0);
        addView(tv);
        return tv;
    }

    /** The time left; start() counts it down. */
    public void setTime(int hour, int minute, int second) {
        // Long arithmetic keeps large hour values from overflowing int, and a negative total
        // clamps to 0.
        secondsLeft = Math.max(0, hour * 3600L + minute * 60L + second);
        show();
    }

    public void start() {
        running = true;
        // Uses secondsLeft as it stands, so a start() after stop() continues from the shown value.
        endTime = SystemClock.uptimeMillis() + secondsLeft * 1000;
        // Removes any pending tick so that only one chain of ticks runs.
        handler.removeCallbacks(tick);
        // Runs one tick now so the display updates at once; with 0 seconds it finishes immediately
        // and calls the listener.
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener) {
        this.onCountDownFinishListener = onCountDownFinishListener;
    }

    private void show() {
        // Hours are not wrapped at 24: 90061 s shows 25:01:01, and more than 99 hours shows three
        // digits.
        tvHour.setText(String.format(Locale.US, "%02d", secondsLeft / 3600));
        tvMinute.setText(String.format(Locale.US, "%02d", secondsLeft / 60 % 60));
        tvSecond.setText(String.format(Locale.US, "%02d", secondsLeft % 60));
    }

    public void setTimeBackground(int resId) {
        tvHour.setBackgroundResource(resId);
        tvMinute.setBackgroundResource(resId);
        tvSecond.setBackgroundResource(resId);
    }

    public void setTimeBackgroundColor(int color) {
        tvHour.setBackgroundColor(color);
        tvMinute.setBackgroundColor(color);
        tvSecond.setBackgroundColor(color);
    }

    public void setTimeTextColor(int color) {
        tvHour.setTextColor(color);
        tvMinute.setTextColor(color);
        tvSecond.setTextColor(color);
    }

    public void setColonTextColor(int color) {
        colon1.setTextColor(color);
        colon2.setTextColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a count that was running. The tick recomputes from endTime, so time spent
        // detached is counted, and a count that ended meanwhile calls the listener now.
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting ticks while off screen. running stays true so onAttachedToWindow can
        // resume the count.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
