/*
 * Draws the LinearProgressBar as an arc around the centre of the view instead of a straight line.
 * onMeasure turns the padded area into a centre point and a radius and fills the shared bounds
 * square from them. The track, the progress arc, the pin position, the pin and label rotation, and
 * the sweep shader all come from that square and from three styled integers: start offset, start
 * angle and sweep range. A reversed bar starts at the far end of the sweep and draws with a
 * negative sweep.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.daldanex.beta.R;
import com.daldanex.AppStyles;

public class CircularProgressBar extends LinearProgressBar {

  private final Matrix matrix = new Matrix();
  private final int startOffset;
  private final int startAngle;
  private final int sweepRange;

  private int radius;
  private int centerX;
  private int centerY;

  public CircularProgressBar(Context context) {
    this(context, null);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.progressBarCircularStyle);
  }

  public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a = context.obtainStyledAttributes(
        attrs, AppStyles.SliderStyleables.CircularProgressBar, defStyleAttr, 0);
    try {
      startOffset = a.getInteger(0, 0);
      // Canvas angles run clockwise from 3 o'clock, so the defaults of -90 and 360 give a full
      // circle that starts at the top.
      startAngle = a.getInteger(1, -90);
      sweepRange = a.getInteger(2, 360);
    } finally {
      a.recycle();
    }
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    final int desiredWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
    final int desiredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    // The thicker stroke is subtracted to leave room outside the arc. For example, 200x200 content
    // with 10px strokes gives a radius of 100 - 10 = 90, so the outer stroke edge sits at 95.
    radius = Math.min(desiredWidth, desiredHeight) / 2 - Math.max(getTrackSize(), getProgressSize());
    centerX = getPaddingStart() + desiredWidth / 2;
    centerY = getPaddingTop() + desiredHeight / 2;

    bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
  }

  @Override
  protected void drawTrack(Canvas canvas) {
    canvas.drawArc(bounds, getStartAngle(), getSweepAngle(), false, trackPaint);
  }

  @Override
  protected void drawProgress(Canvas canvas, int progress) {
    canvas.drawArc(bounds,
        getStartAngle(),
        getSweepAngle() * getProgressFraction(progress),
        false,
        progressPaint);
  }

  @Override
  protected float getPinX(int progress) {
    // Adds a half-degree nudge in the drawing direction, and places the pin 0.75 of a stroke width
    // beyond the radius, just past the stroke's outer edge (which is half a width out). With
    // radius 90 and stroke 10, that is 97.5.
    final double angleRad = Math.toRadians(getAngleAt(progress) + (direction) * 0.5f);
    final float progressRadius = radius + Math.max(getTrackSize(), getProgressSize()) * 0.75f;
    return centerX + progressRadius * (float) Math.cos(angleRad);
  }

  @Override
  protected float getPinY(int progress) {
    final double angleRad = Math.toRadians(getAngleAt(progress) + (direction) * 0.5f);
    final float progressRadius = radius + Math.max(getTrackSize(), getProgressSize()) * 0.75f;
    return centerY + progressRadius * (float) Math.sin(angleRad);
  }

  @Override
  protected float getPinRotationAt(int progress) {
    // The extra 90 degrees makes the rotation 0 at the default top start of -90, so the pin stands
    // upright there and turns with the arc.
    return getAngleAt(progress) + getPinDrawableRotation() + 90f;
  }

  @Override
  protected float getTextRotation(int progress) {
    return getAngleAt(progress) + 90f;
  }

  @Override
  protected Shader createShader(int color, int gradientColor) {
    SweepGradient shader = new SweepGradient(centerX, centerY, color, gradientColor);
    shader.getLocalMatrix(matrix);
    // SweepGradient begins at 3 o'clock; rotating it about the centre by startOffset lines its
    // seam up with the offset arc.
    matrix.setRotate(startOffset, centerX, centerY);
    shader.setLocalMatrix(matrix);

    return shader;
  }

  final float getProgressScale() {
    // Progress units per degree of sweep; for example, a max of 100 over 360 degrees gives about
    // 0.28.
    return (float) getMax() / (float) sweepRange;
  }

  private float getStartAngle() {
    float start = startAngle + startOffset;
    // When reversed, the start moves to the end of the sweep and the negative sweep draws back
    // toward it. For example, -90 + 0 + 360 = 270, then a sweep of -360.
    return reversed ? start + sweepRange : start;
  }

  private float getSweepAngle() {
    return sweepRange * direction;
  }

  private float getAngleAt(int progress) {
    // Example: not reversed, max 100, progress 25 gives -90 + 360 * 0.25 = 0, which is the 3
    // o'clock position.
    return getStartAngle() + getSweepAngle() * getProgressFraction(progress);
  }

}
