/*
 * Builds a title bar in code: a white RelativeLayout at least 48 dp tall. It holds a back button,
 * a centred single-line title and a right-hand LinearLayout of four buttons. Every button starts
 * hidden. The fields are package-private so that TitleBarImpl, in the same package, can set their
 * images, texts and listeners and show them. hide and show toggle the whole bar.
 */
package com.zalrerio.cynodex.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of TitleBarBaseActivity: a back button at the left, the title in the middle and
 * up to four buttons at the right (image "first", text "second", image "thirdly", text "three"),
 * each hidden until a screen sets it.
 */
public class TitleBar extends RelativeLayout {
    final ImageView leftButton;
    final TextView titleText;
    final ImageView rightButtonFirst;
    final TextView rightButtonSecond;
    final ImageView rightButtonThirdly;
    final TextView rightButtonThree;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp is converted to pixels for this screen's density, e.g. 144 px at density 3.0; the
        // same size makes each image button square.
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftButton = image(context);
        LayoutParams lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftButton, lp);

        titleText = new TextView(context);
        titleText.setTextColor(0xff333333);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the side buttons, so a
        // long title can overlap them.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // The buttons are added left to right as three, thirdly, second, first, so "first" sits at
        // the far right, and a hidden button takes no space.
        rightButtonThree = text(context);
        rightButtonThirdly = image(context);
        rightButtonSecond = text(context);
        rightButtonFirst = image(context);
        right.addView(rightButtonThree, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        right.addView(rightButtonThirdly, height, height);
        right.addView(rightButtonSecond, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        right.addView(rightButtonFirst, height, height);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);
    }

    /**
     * Converts dp to whole pixels, truncating, e.g. 12 dp at density 1.5 gives 18 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private ImageView image(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12 dp of padding on every side leaves a 24 dp icon area inside a 48 dp button;
        // CENTER_INSIDE scales a larger image down to fit it.
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        view.setVisibility(GONE);
        return view;
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(0xff333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(10), 0, dp(10), 0);
        view.setVisibility(GONE);
        return view;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setRightButtonFirstVisible(boolean visible) {
        rightButtonFirst.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonSecondVisible(boolean visible) {
        rightButtonSecond.setVisibility(visible ? VISIBLE : GONE);
    }
}
