/*
 * Keeps three matrices: baseMatrix fits the picture centred in the view, suppMatrix holds the
 * user's zoom and pan, and drawMatrix is the two combined and set on the view. Every touch goes to
 * a ScaleGestureDetector and a GestureDetector. Their callbacks change only suppMatrix and then
 * call apply, which pulls the picture back against the view's edges before drawing. update resets
 * both matrices; the view calls it when its picture changes, and this class calls it when the
 * view's size changes. While the picture is zoomed, the parent is told not to take the touches.
 */
package com.king.photo.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooming for an ImageView: the picture is fitted to the view, pinching scales it between 1x and
 * 3x about the fingers, a double tap toggles 1x and 2x about the tap, dragging pans a zoomed
 * picture within its edges, a single tap is reported to the OnViewTapListener and a long press
 * to the view's OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Scales are relative to the fitted picture, since they are read from suppMatrix alone.
     */
    static final float MIN_SCALE = 1f;
    static final float MID_SCALE = 2f;
    static final float MAX_SCALE = 3f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale fills on each call.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total scale and applies only the remaining factor. At 2.8, a
                // factor of 1.2 would give 3.36, so the target is 3 and the applied factor is
                // about 1.07.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the rest of the gesture to its
                // scroll and tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scrolls are ignored while pinching, so a two-finger pinch does not also pan.
                if (scaleDetector.isInProgress()) return false;
                // dx and dy are the distance from the latest point back to the previous one, so
                // negating them moves the picture with the finger; apply then clamps it to the
                // edges.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout has passed, so a double tap is not also
                // reported as a tap.
                if (onViewTapListener != null) onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 allows for float drift: below 2 it zooms to 2, and at 2 or more it
                // returns to 1, so 2.5 goes back to 1.
                setScale(getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press is passed on through the view's own long-click handling.
                imageView.performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /** The zoom over the fitted picture: 1 when not zoomed. */
    public float getScale() {
        suppMatrix.getValues(values);
        // Valid as the scale because suppMatrix only gets uniform scales and translations, never
        // rotation.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale about (x, y) in view coordinates. */
    public void setScale(float scale, float x, float y) {
        // When scale already equals the current zoom, the factor is 1 and only apply's edge
        // correction runs.
        float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)) / getScale();
        suppMatrix.postScale(factor, factor, x, y);
        apply();
    }

    /** Fits a new picture to the view, not zoomed. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // The area inside the padding. Before the first layout these are zero or less, so
        // baseMatrix stays identity until onLayoutChange calls update again with a real size.
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Resetting suppMatrix drops any zoom, so a size change also returns the picture to 1x.
        suppMatrix.reset();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the picture against the view's edges (centred when smaller) and draws it. */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        // drawMatrix is base then supp, so the picture's rectangle is mapped to where it would be
        // drawn.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float width = imageView.getWidth(), height = imageView.getHeight();
            // On each axis, a picture smaller than the view is centred, otherwise a gap at either
            // side is closed. In a view 1000 wide, a picture 600 wide at left 50 gets dx 150, and
            // one 2000 wide at left 100 gets dx -100.
            float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < width ? width - rect.right : 0;
            float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < height ? height - rect.bottom : 0;
            // The correction goes into suppMatrix so later gestures start from the corrected
            // place, and drawMatrix is rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // Both detectors see every event; the scale detector runs first, so onScroll can check
        // isInProgress.
        handled |= gestureDetector.onTouchEvent(event);
        // The disallow flag is set on every event except ACTION_UP, which releases it.
        if (getScale() > MIN_SCALE && v.getParent() != null) {
            // a zoomed picture pans instead of the pager paging
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size refits the picture; moving the view keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) update();
    }
}
