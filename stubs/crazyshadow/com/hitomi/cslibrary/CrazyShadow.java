// Stand-in for CrazyShadow (com.hitomi.cslibrary): draws a view's background as a rounded
// rectangle of the given colour with a soft shadow along the given sides.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CrazyShadow {
    /** Sides for setDirection, combined with |. */
    public static final int LEFT = 1;
    public static final int TOP = 1 << 4;
    public static final int RIGHT = 1 << 8;
    public static final int BOTTOM = 1 << 12;

    /**
     * Fixed in this stub; the library's builder lets the shadow colour be chosen.
     */
    private static final int SHADOW_COLOR = 0x40000000;

    private final int direction;
    private final float shadowRadius;
    private final float corner;
    private final int background;

    private CrazyShadow(Builder builder) {
        direction = builder.direction;
        shadowRadius = builder.shadowRadius;
        corner = builder.corner;
        background = builder.background;
    }

    /** Puts the shadowed background on view and keeps its content clear of the shadow. */
    private void make(View view) {
        int r = (int) shadowRadius;
        view.setBackground(new ShadowDrawable());
        view.setPadding(view.getPaddingLeft() + side(LEFT, r), view.getPaddingTop() + side(TOP, r),
                view.getPaddingRight() + side(RIGHT, r), view.getPaddingBottom() + side(BOTTOM, r));
    }

    private int side(int side, int size) {
        return (direction & side) != 0 ? size : 0;
    }

    private class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int r = (int) shadowRadius;
            RectF body = new RectF(b.left + side(LEFT, r), b.top + side(TOP, r),
                    b.right - side(RIGHT, r), b.bottom - side(BOTTOM, r));
            paint.setColor(0xFFFFFFFF);
            if (side(LEFT, r) > 0) {
                shade(canvas, new RectF(b.left, body.top, body.left, body.bottom), body.left, 0, b.left, 0);
            }
            if (side(TOP, r) > 0) {
                shade(canvas, new RectF(body.left, b.top, body.right, body.top), 0, body.top, 0, b.top);
            }
            if (side(RIGHT, r) > 0) {
                shade(canvas, new RectF(body.right, body.top, b.right, body.bottom), body.right, 0, b.right, 0);
            }
            if (side(BOTTOM, r) > 0) {
                shade(canvas, new RectF(body.left, body.bottom, body.right, b.bottom), 0, body.bottom, 0, b.bottom);
            }
            paint.setShader(null);
            paint.setColor(background);
            canvas.drawRoundRect(body, corner, corner, paint);
        }

        /** A band that fades from the shadow colour at (x0,y0) to nothing at (x1,y1). */
        private void shade(Canvas canvas, RectF band, float x0, float y0, float x1, float y1) {
            paint.setShader(new LinearGradient(x0, y0, x1, y1, SHADOW_COLOR, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(band, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class Builder {
        private int direction = LEFT | TOP | RIGHT | BOTTOM;
        private float shadowRadius;
        private float corner;
        private int background = 0xFFFFFFFF;

        /** The shadow needs no context here. */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCorner(float corner) {
            this.corner = corner;
            return this;
        }

        /** The colour under the view's content. */
        public Builder setBackground(int background) {
            this.background = background;
            return this;
        }

        /** How the shadow is attached; every kind draws it in the view's own background here. */
        public Builder setImpl(String impl) {
            // The argument is ignored in this stub; in the library only the draw kind paints into
            // the view's own background, while the wrap and float kinds add views of their own to
            // show the shadow.
            return this;
        }

        public CrazyShadow action(View view) {
            CrazyShadow shadow = new CrazyShadow(this);
            shadow.make(view);
            return shadow;
        }
    }
}
