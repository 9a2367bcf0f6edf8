/*
 * Draws a horizontal progress bar with a text label centred over it. The constructor fixes the
 * horizontal style, a 0–100 range and a white 10sp paint; setText stores the label and asks for a
 * redraw, and onDraw paints the label after the bar.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a line of text drawn in its middle ("已抢 40%").
 */
public class TextProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default style makes the bar horizontal
        // even when the layout gives it no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        paint.setColor(Color.WHITE);
        // The 10sp size is converted to pixels, so the label follows the device's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        // A null label becomes empty so that onDraw's text.length() always has a string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so that the text lands on top of it.
        super.onDraw(canvas);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The text's tight bounds centre it on both axes: for a view 20 px high and text 10 px
        // high, the baseline lands at 15, so the glyphs span about 5 to 15.
        canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, paint);
    }
}
