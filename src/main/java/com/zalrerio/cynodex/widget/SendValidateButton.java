package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "get code" button of the SMS forms: startTickWork(), called once the code was sent, disables
 * it for 60 seconds and counts the seconds down in its text; then it reads "重新获取" and is
 * enabled again. Clicks are handled by the screens.
 */
public class SendValidateButton extends TextView {
    public static final int SECONDS = 60;
    static final String TEXT_START = "获取验证码";
    static final String TEXT_AGAIN = "重新获取";
    static final String TEXT_TICK = "%d秒后重发";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mEnableColor = Color.parseColor("#F54C01");
    private int mDisableColor = Color.GRAY;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.uptimeMillis();
            if (remain > 0) {
                int left = (int) ((remain + 999) / 1000);
                setText(String.format(TEXT_TICK, left));
                handler.postAtTime(this, endTime - (left - 1) * 1000L);
            } else {
                endTime = 0;
                setText(TEXT_AGAIN);
                setEnabled(true);
                setTextColor(mEnableColor);
            }
        }
    };

    public SendValidateButton(Context context) {
        this(context, null);
    }

    public SendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setText(TEXT_START);
        setTextColor(mEnableColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime != 0) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /** Text colour while the button can be pressed. */
    public void setmEnableColor(int color) {
        mEnableColor = color;
        if (isEnabled()) {
            setTextColor(color);
        }
    }

    /** Starts the countdown: disabled, "60秒后重发", "59秒后重发", ... */
    public void startTickWork() {
        handler.removeCallbacks(tick);
        endTime = SystemClock.uptimeMillis() + SECONDS * 1000L;
        setEnabled(false);
        setTextColor(mDisableColor);
        tick.run();
    }
}
