/*
 * Draws a circular dial of tick marks, using the paints, colors and bounds it inherits from
 * LinearProgressBar. onMeasure makes the content square and records its centre. It also sets a
 * radius that leaves room for the thicker of track and progress plus two stroke widths, and stores
 * that circle in the inherited bounds. onDraw resolves the state colors and draws short radial
 * lines along an arc. While the bar animates, onDraw asks for another frame.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ThermostatProgressBar extends LinearProgressBar {
    private final Matrix matrix;
    private final float strokeWidthPx;
    private int centerX;
    private int centerY;
    private int radius;

    public ThermostatProgressBar(Context context) {
        this(context, null);
    }

    public ThermostatProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermostatProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.matrix = new Matrix();
        // One density-independent pixel converted to screen pixels, used as the line width of both
        // paints.
        this.strokeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        trackPaint.setStrokeWidth(strokeWidthPx);
        progressPaint.setStrokeWidth(strokeWidthPx);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int paddingStart = getPaddingStart();
        final int paddingEnd = getPaddingEnd();

        final int horizontalPadding = paddingStart + paddingEnd;
        final int verticalPadding = paddingTop + paddingBottom;

        // The content is a square sized by the smaller free side. A 300 by 200 view with 10 px of
        // padding all round gives 180.
        final int measuredSize = Math.min(w - horizontalPadding, h - verticalPadding);
        w = resolveSizeAndState(horizontalPadding + measuredSize, widthMeasureSpec, 0);
        h = resolveSizeAndState(verticalPadding + measuredSize, heightMeasureSpec, 0);

        centerX = paddingStart + (w - horizontalPadding) / 2;
        centerY = paddingTop + (h - verticalPadding) / 2;

        // With 180 px of content, track and progress sizes of 8 and 10, and a 3 px stroke, the
        // radius is 90 - 10 - 6 = 74.
        radius = (measuredSize / 2) - Math.max(getTrackSize(), getProgressSize()) - (int) (2 * strokeWidthPx);

        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        setMeasuredDimension(w, h);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A null color list leaves the paint's previous color in place.
        if (trackColor != null) {
            final int color = trackColor.getColorForState(getDrawableState(), trackColor.getDefaultColor());
            trackPaint.setColor(color);
        }

        if (progressColor != null) {
            final int color = progressColor.getColorForState(getDrawableState(), progressColor.getDefaultColor());
            progressPaint.setColor(color);
        }

        // Tick marks along the dial, from the outer radius inwards to 80% of it
        for (float angle = -235f; angle <= 55f; angle += 2) {
            // The angles run from -235 to 55 degrees in 2-degree steps, which gives 146 ticks over
            // 290 degrees. Because screen y grows downward, -90 points straight up and the gap
            // sits at the bottom.
            final double sin = Math.sin(Math.toRadians(angle));
            final double cos = Math.cos(Math.toRadians(angle));

            final float fromX = centerX + (float) (radius * cos);
            final float fromY = centerY + (float) (radius * sin);
            final float toX = centerX + (float) (radius * 0.8 * cos);
            final float toY = centerY + (float) (radius * 0.8 * sin);

            canvas.drawLine(fromX, fromY, toX, toY, trackPaint);
        }

        // A new frame is requested only while animating, so redrawing stops when the bar is idle.
        if (isAnimating()) {
            postInvalidateOnAnimation();
        }
    }
}
