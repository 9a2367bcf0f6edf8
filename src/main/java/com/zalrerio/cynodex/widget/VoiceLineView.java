/*
 * Draws a wave across the view whose height follows the last volume given to setVolume. Each
 * setVolume call clamps the volume, moves the wave's phase forward so the line appears to travel,
 * and asks for a redraw. onDraw then rebuilds one stroked path from those two fields.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording level line: a wave across the view whose height follows the last volume given
 * (in dB, 0 to about 100).
 */
public class VoiceLineView extends View {
    private static final int MAX_VOLUME = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume;
    private float phase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF6D00"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        // Clamping keeps the amplitude within half the height: 130 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(volume, MAX_VOLUME));
        // The phase grows with every volume update, not with time, so the wave moves only while
        // volumes arrive.
        phase += 0.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A volume of 50 in a view 100 px tall gives an amplitude of 25 px around the middle line.
        float amplitude = h / 2f * volume / MAX_VOLUME;
        path.reset();
        for (int x = 0; x <= w; x += 4) {
            // The curve is sampled every 4 px and makes two full sine periods across the width.
            // Math.max avoids dividing by zero before layout, when the width is 0.
            float y = h / 2f + amplitude * (float) Math.sin(x * 4 * Math.PI / Math.max(w, 1) + phase);
            // The first sample starts the path, and each later sample extends it with a line.
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
