/*
 * Keeps one Matrix that maps the drawable onto the view: fitImage resets it to a centered fit
 * whenever the image or view size changes, pinch gestures scale it around the fingers, and
 * single-finger moves translate it. After every scale or pan, keepInView measures where the image
 * now lands and translates it back so it fills or centers in each axis. The zoom field tracks
 * scale relative to the fitted size, and it also decides whether a scrolling parent may intercept
 * touches.
 */
package com.mivonia.professional.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image, zooms it with two fingers (1x to 4x) and pans it with one
 * finger while zoomed. The image is kept on screen and centered where it is smaller than the view.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale relative to the fitted image; fitImage sets it back to 1 and onScale clamps it to [1,
     * MAX_ZOOM].
     */
    private float zoom = 1f;
    private float lastX, lastY;
    /**
     * Set when the finger count starts or changes, so the next move only records a new lastX/lastY
     * instead of jumping by the distance to a different pointer.
     */
    private boolean restartPan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at zoom 3.5 a scale factor of 1.5 would give 5.25, clamped to 4, so the
                // matrix is scaled by 4 / 3.5, about 1.14.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The matrix is still null while the superclass constructor sets an XML src.
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            imageMatrix.reset();
        } else {
            imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
            imageMatrix.postTranslate(shift(bounds.left, bounds.right, getWidth()), shift(bounds.top, bounds.bottom, getHeight()));
        }
        setImageMatrix(imageMatrix);
    }

    /** How far to move an image edge pair [start, end] so it covers or centers in [0, size]. */
    private static float shift(float start, float end, float size) {
        // Example: a 600-wide image at 100..700 in a 1000-wide view returns (1000 - 600) / 2 - 100
        // = 100, moving it to 200..800; at zoom 1 this also undoes any pan.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        // A wider image with a gap on the right, such as -800..900 in 1000, moves right by 100;
        // one already covering the view stays put.
        return end < size ? size - end : 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                restartPan = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && !restartPan) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                }
                restartPan = false;
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // While zoomed or pinching, a scrolling parent must not take the gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
