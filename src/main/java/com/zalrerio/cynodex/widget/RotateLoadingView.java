/*
 * Draws two opposite 100° arcs and advances their start angle by STEP degrees on each onDraw. The
 * spin therefore depends on something calling invalidate repeatedly; the view never schedules its
 * own redraw.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading spinner: two arcs that turn a step further on every draw (Dialog_Loading redraws it
 * every 10 ms).
 */
public class RotateLoadingView extends View {
    /**
     * Degrees per drawn frame, so 36 frames make one full turn.
     */
    private static final int STEP = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public RotateLoadingView(Context context) {
        this(context, null);
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF6D00"));
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insets the oval by one stroke width so the stroke, centred on the oval's edge, is not
        // clipped at the view's bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 100, false, paint);
        canvas.drawArc(oval, angle + 180, 100, false, paint);
        // Wraps at 360, so 350 + 10 becomes 0. Because drawing changes the angle, extra redraws
        // make it spin faster.
        angle = (angle + STEP) % 360;
    }
}
