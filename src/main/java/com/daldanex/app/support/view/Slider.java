/*
 * Attributes are read once in the constructor. onMeasure then sizes the track and thumb
 * rectangles, sets the corner radius, and pads the two ends so the base seek bar's progress range
 * fits between the end caps. onDraw draws the outlined track and its end circles, then moves the
 * filled thumb along the long side according to the normalized progress. For vertical use, touch
 * positions are turned into the horizontal coordinates the base class expects, and progress is
 * inverted so the maximum sits at the top.
 */
package com.daldanex.app.support.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daldanex.AppStyles;
import com.daldanex.beta.R;
import com.daldanex.lib.ThemeColors;

/**
 * A seek bar drawn as a rounded track with a circular thumb, laid out horizontally or vertically.
 */
public class Slider extends AppCompatSeekBar {
    private final Paint fillPaint;
    private final Paint strokePaint;
    /**
     * Track outline, inset by half the stroke width so the stroke stays inside the view.
     */
    private final RectF trackBounds;
    /**
     * Thumb square: the short side less thumbInset on every edge. onDraw only moves it.
     */
    private final RectF thumbBounds;
    private ColorStateList trackColor;
    private ColorStateList accentColor;
    private int thumbSize;
    private int thumbInset;
    private int strokeWidth;
    /**
     * Half the short side, set in onMeasure and used for rounding, the end circles and the
     * padding.
     */
    private int cornerRadius;
    private Orientation orientation;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.sliderStyle);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before strokePaint is configured, because it sets strokeWidth.
        readAttributes(context, attrs, defStyleAttr);

        this.fillPaint = new Paint();
        this.thumbBounds = new RectF();
        this.strokePaint = new Paint();
        this.trackBounds = new RectF();

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Vertical touches are mapped onto the horizontal axis the base seek bar understands
        if (orientation == Orientation.VERTICAL && isEnabled()) {
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();
            final int measuredHeight = getHeight();

            float y = event.getY();

            // A touch below the bottom padding maps to 0. Otherwise y is made relative to the
            // content and flipped, so the top gives 1 and the bottom 0. With height 200 and
            // padding 20 at each end, a touch at y 60 gives 1 - 40/160 = 0.75.
            if (y <= measuredHeight - paddingBottom) {
                y -= paddingTop;

                y = 1.0f - (y / (measuredHeight - paddingTop - paddingBottom));
            } else {
                y = 0.0f;
            }

            // The fraction becomes an x position across the width. The old x is passed as y, and
            // the two precisions are swapped to match.
            event = MotionEvent.obtain(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    y * getWidth(),
                    event.getX(),
                    event.getPressure(),
                    event.getSize(),
                    event.getMetaState(),
                    event.getYPrecision(),
                    event.getXPrecision(),
                    event.getDeviceId(),
                    event.getEdgeFlags()
            );

            final boolean handled = super.onTouchEvent(event);
            // The copy made by obtain is recycled once the base class has handled it; the original
            // event is left untouched.
            event.recycle();
            return handled;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        w = resolveSizeAndState(w, widthMeasureSpec, 0);
        h = resolveSizeAndState(h, heightMeasureSpec, 0);

        // The cross axis is clamped to the long axis: a vertical slider is never wider than it is
        // tall, and a horizontal one is never taller than it is wide.
        if (orientation == Orientation.VERTICAL) {
            w = Math.min(w, h);
        } else {
            h = Math.min(w, h);
        }

        // The short side, which sets both the thumb square and the corner radius.
        int size = Math.min(w, h);

        trackBounds.left = 0;
        trackBounds.top = 0;
        trackBounds.right = trackBounds.left + w;
        trackBounds.bottom = trackBounds.top + h;

        thumbBounds.left = trackBounds.left;
        thumbBounds.top = trackBounds.top;
        thumbBounds.right = trackBounds.left + size;
        thumbBounds.bottom = trackBounds.top + size;

        trackBounds.inset(strokeWidth * 0.5f, strokeWidth * 0.5f);
        thumbBounds.inset(thumbInset, thumbInset);

        cornerRadius = size / 2;

        // The base seek bar maps touches over the size minus this padding, so progress runs
        // between the centres of the end caps. A 300 by 40 horizontal slider gets a radius of 20
        // and 20 px of padding at each end.
        if (orientation == Orientation.VERTICAL) {
            setPadding(0, cornerRadius, 0, cornerRadius);
        } else {
            setPadding(cornerRadius, 0, cornerRadius, 0);
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Colors are resolved on every draw, so pressed, disabled and other states show.
        strokePaint.setColor(trackColor.getColorForState(getDrawableState(), trackColor.getDefaultColor()));
        fillPaint.setColor(accentColor.getColorForState(getDrawableState(), accentColor.getDefaultColor()));

        canvas.drawRoundRect(trackBounds, cornerRadius, cornerRadius, strokePaint);

        // One circle of thumbSize diameter is drawn at each end cap, in the track color.
        canvas.drawCircle(cornerRadius, cornerRadius, thumbSize / 2, strokePaint);
        canvas.drawCircle(trackBounds.width() - cornerRadius, trackBounds.height() - cornerRadius, thumbSize / 2, strokePaint);

        final boolean horizontal = orientation == Orientation.HORIZONTAL;

        final float progress = getNormalizedProgress();
        // The thumb travels the long side minus the short side. On a 300 by 40 track at progress
        // 0.5 it moves 130 px.
        final float offset = Math.abs(trackBounds.width() - trackBounds.height()) * progress;

        final float x = horizontal ? thumbInset + offset : thumbBounds.left;
        final float y = !horizontal ? thumbInset + offset : thumbBounds.top;

        thumbBounds.offsetTo(x, y);

        // A full 360-degree arc in a square rectangle draws the thumb as a filled circle.
        canvas.drawArc(thumbBounds, 0, 360, false, fillPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A TypedArray must be recycled, so the reads sit in a try with a finally.
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyles.SliderStyleables.Slider, defStyleAttr, 0);

        try {
            // Index 0 holds the orientation as an enum ordinal. Any value other than 0 or 1 throws
            // ArrayIndexOutOfBoundsException.
            orientation = Orientation.values()[array.getInteger(0, Orientation.HORIZONTAL.ordinal())];

            // Each color falls back to a theme attribute when the style or layout does not set it.
            if (array.hasValue(4)) {
                trackColor = array.getColorStateList(4);
            } else {
                trackColor = ThemeColors.getColorStateList(context, R.attr.colorDisabled);
            }

            if (array.hasValue(1)) {
                accentColor = array.getColorStateList(1);
            } else {
                accentColor = ThemeColors.getColorStateList(context, R.attr.colorAccent);
            }

            // The defaults are raw pixels, and every dimension is truncated to int.
            strokeWidth = (int) array.getDimension(5, 2.0f);
            thumbSize = (int) array.getDimension(3, 4.0f);
            thumbInset = (int) array.getDimension(2, 4.0f);
        } finally {
            array.recycle();
        }
    }

    private float getNormalizedProgress() {
        final float progress = getProgress();
        final float max = getMax();

        // Progress as a fraction of max, so 25 of 100 gives 0.25.
        float normalizedProgress = progress / max;

        if (orientation == Orientation.VERTICAL) {
            // Inverted for vertical, so high progress puts the thumb near the top, which matches
            // the flipped touch mapping.
            normalizedProgress = 1.0f - normalizedProgress;
        }

        return normalizedProgress;
    }

    private enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
