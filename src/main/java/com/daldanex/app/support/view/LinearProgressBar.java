/*
 * A ProgressBar drawn by hand: a stroked track line, a progress line over it, and an optional pin
 * drawable tinted with the progress colour, with the value as text above the pin. Each colour
 * comes from a ColorStateList, either a single colour or a start/end pair blended by the progress
 * fraction. onMeasure fills the bounds and the gradient shaders, and onDraw reads them. Geometry
 * is in protected hooks, which CircularProgressBar overrides. Animation runs through invalidate:
 * each call moves animatedProgress on by elapsed time, and onDraw keeps posting frames until the
 * duration has passed.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.daldanex.beta.R;
import com.daldanex.AppStyles;

import java.util.Objects;

public class LinearProgressBar extends ProgressBar implements Scalable {

  /**
   * The drawing area for the track and progress. onMeasure fills it, and the drawing and shader
   * hooks read it; subclasses refill it with their own shape.
   */
  protected final RectF bounds = new RectF();

  protected final Paint trackPaint = new Paint();
  protected final Paint progressPaint;
  protected final TextPaint textPaint;

  protected final float density;
  protected final ColorStateList trackColor;
  protected final ColorStateList trackGradientStart;
  protected final ColorStateList trackGradientEnd;
  protected final ColorStateList progressColor;
  protected final ColorStateList progressGradientStart;
  protected final ColorStateList progressGradientEnd;
  private int trackSize;
  private int progressSize;
  private Drawable pinDrawable;
  private int pinSize;
  private int pinRotation;

  protected final boolean fillEnabled;
  protected final boolean reversed;
  /**
   * +1 normally and -1 when reversed; multiplied into offsets so that values run from right to
   * left.
   */
  protected final int direction;

  private boolean animating;
  /**
   * The value drawn while animating. The real ProgressBar progress is already set to the target
   * when the animation starts.
   */
  private int animatedProgress;
  private int animationFromProgress;
  private int animationToProgress;
  private long animationStartTime;
  private long animationDuration;

  private Interpolator interpolator;

  public LinearProgressBar(Context context) {
    this(context, null);
  }

  public LinearProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.progressBarLinearStyle);
  }

  public LinearProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    trackPaint.setAntiAlias(true);
    trackPaint.setStyle(Paint.Style.STROKE);

    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setStyle(Paint.Style.STROKE);

    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);

    density = getResources().getDisplayMetrics().density;

    TypedArray a = context.obtainStyledAttributes(
        attrs, AppStyles.SliderStyleables.LinearProgressBar, defStyleAttr, 0);
    try {
      // The integers are indices into the styleable array. A missing value stays null, which later
      // selects the single-colour or black fallback.
      trackColor = a.hasValue(12)
          ? a.getColorStateList(12) : null;
      trackGradientStart = a.hasValue(15)
          ? a.getColorStateList(15) : null;
      trackGradientEnd = a.hasValue(13)
          ? a.getColorStateList(13) : null;

      progressColor = a.hasValue(6)
          ? a.getColorStateList(6) : null;
      progressGradientStart = a.hasValue(9)
          ? a.getColorStateList(9) : null;
      progressGradientEnd = a.hasValue(7)
          ? a.getColorStateList(7) : null;

      trackSize = a.getDimensionPixelSize(14, 0);
      progressSize = a.getDimensionPixelSize(8, 0);

      pinDrawable = a.getDrawable(0);
      pinSize = a.getDimensionPixelSize(2, 0);
      pinRotation = a.getInteger(1, 0);

      textPaint.setColor(a.getColor(3, Color.BLACK));
      // The default of 15 is in raw pixels and is not scaled by density.
      textPaint.setTextSize(a.getDimension(4, 15));

      fillEnabled = a.getBoolean(5, false);
      reversed = a.getBoolean(10, false);
      direction = reversed ? -1 : 1;

      boolean rounded = a.getBoolean(11, false);
      trackPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
      progressPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.SQUARE);

    } finally {
      a.recycle();
    }
  }

  public final int getTrackSize() {
    return trackSize;
  }

  public final int getProgressSize() {
    return progressSize;
  }

  public final Drawable getPinDrawable() {
    return pinDrawable;
  }

  public final void setPinDrawable(Drawable pinDrawable) {
    // Objects.equals also handles null on either side. The layout is requested again because the
    // pin size feeds the minimum size and the bounds.
    if (!Objects.equals(pinDrawable, this.pinDrawable)) {
      this.pinDrawable = pinDrawable;
      requestLayout();
      invalidate();
    }
  }

  public final int getPinDrawableRotation() {
    return pinRotation;
  }

  @Override
  public synchronized void setProgress(int progress) {
    // Goes through updateProgress, so the value is clamped and fromUser is reported as false.
    updateProgress(progress, false);
  }

  public void animateTo(int progress) {
    animateProgress(300, progress);
  }

  public void animateProgress(long durationMillis, int progress) {
    // If an animation is already running, it continues from the value on screen, so the bar does
    // not jump back to the real progress.
    startAnimation(durationMillis, animating ? animatedProgress : getProgress(), progress);
  }

  public void startAnimation(long durationMillis, int fromProgress, int toProgress) {
    animating = true;
    animatedProgress = fromProgress;
    animationFromProgress = fromProgress;
    animationToProgress = toProgress;
    animationStartTime = SystemClock.elapsedRealtime();
    animationDuration = durationMillis;
    if (interpolator == null) {
      interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
    }
    // The real progress jumps to the target at once, so getProgress already reports the end value;
    // only the drawn value moves over time.
    setProgress(toProgress);
  }

  public void stopAnimation() {
    if (!animating) {
      return;
    }
    // Cleared before setProgress so that any invalidate it triggers skips the animation step.
    animating = false;
    // Commits the last drawn value, so a bar stopped early stays where it was shown. After a
    // natural finish this is the clamped target.
    setProgress(animatedProgress);
  }

  @Override
  public void invalidate() {
    if (animating) {
      // Get current timestamp.
      long currentTime = SystemClock.elapsedRealtime();

      // Fraction of the animation duration that has elapsed.
      float animationTimeMillis = ((float) (currentTime - animationStartTime)) / animationDuration;
      // Capped at 1 so that late frames do not run past the end of the interpolator.
      animationTimeMillis = Math.min(animationTimeMillis, 1f);
      float animationPercentProgress = interpolator.getInterpolation(animationTimeMillis);

      // For example, from 20 to 80 with an interpolated 0.5 adds 30, giving 50. The cast truncates
      // toward zero, and the result is clamped to the range 0 to max.
      int progressToAdd = (int) (animationPercentProgress * (animationToProgress - animationFromProgress));
      int newProgress = Math.min(Math.max(animationFromProgress + progressToAdd, 0), getMax());
      animatedProgress = newProgress;

      if (animationTimeMillis >= 1.0) {
        stopAnimation();
      }
    }

    super.invalidate();
  }

  @Override
  public ScaleParams applyScale(float scale, ScaleParams params) {
    // The first call records the unscaled sizes, and later calls scale from that record, so scales
    // do not compound. Track 10 scaled by 1.5 and then by 2 gives 15, then 20, not 30.
    ProgressState state = (ProgressState) params;
    if (state == null) {
      state = new ProgressState();
      state.trackSize = trackSize;
      state.progressSize = progressSize;
    }

    trackSize = (int) (state.trackSize * scale);
    progressSize = (int) (state.progressSize * scale);

    return state;
  }

  @Override
  protected int getSuggestedMinimumWidth() {
    // Leaves room for the thicker stroke plus the pin's width, unless the base minimum is larger.
    return Math.max(
        Math.max(trackSize, progressSize) + getPinDrawableMeasuredWidth(),
        super.getSuggestedMinimumWidth());
  }

  @Override
  protected int getSuggestedMinimumHeight() {
    return Math.max(
        Math.max(trackSize, progressSize) + getPinDrawableMeasuredHeight(),
        super.getSuggestedMinimumHeight());
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int progressRowHeight = Math.max(trackSize, progressSize);
    // Insets each end by half the stroke plus half the pin width, so the line caps and the pin fit
    // at both ends.
    float pinHorizontalHalfSpace = progressRowHeight / 2f + getPinDrawableMeasuredWidth() / 2f;

    int minWidth = getSuggestedMinimumWidth();
    int width = getDefaultSize(minWidth, widthMeasureSpec);

    int height = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

    width = resolveSizeAndState(width, widthMeasureSpec, 0);
    height = resolveSizeAndState(height, heightMeasureSpec, 0);

    setMeasuredDimension(width, height);

    // The bar is a row as tall as the thicker stroke, at the bottom above the padding, and the pin
    // stands on its top edge. Height 60, row 10 and bottom padding 4 give top 46 and bottom 56.
    bounds.set(
        getPaddingStart() + pinHorizontalHalfSpace,
        getMeasuredHeight() - progressRowHeight - getPaddingBottom(),
        getMeasuredWidth() - pinHorizontalHalfSpace - getPaddingEnd(),
        getMeasuredHeight() - getPaddingBottom());

    // Rebuilt on each measure because the shader spans the bounds. The gradient colours are
    // resolved for the drawable state at that moment.
    if (trackGradientStart != null && trackGradientEnd != null) {
      trackPaint.setShader(createGradientShader(trackGradientStart, trackGradientEnd, reversed));
    }
    if (progressGradientStart != null && progressGradientEnd != null) {
      progressPaint.setShader(createGradientShader(progressGradientStart, progressGradientEnd, reversed));
    }
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    // While animating, everything is drawn from the animated value, including the colours and the
    // label.
    int progress = isAnimating() ? getAnimationProgress() : getProgress();
    int trackColor = getTrackColor(progress);
    int progressColor = getProgressColor(progress);

    trackPaint.setColor(trackColor);
    trackPaint.setStrokeWidth(trackSize);

    progressPaint.setColor(progressColor);
    progressPaint.setStrokeWidth(progressSize);

    drawTrack(canvas);
    drawProgress(canvas, progress);

    if (pinDrawable != null) {
      drawPin(canvas, pinDrawable, progress);
      drawPinLabel(canvas, progress);
    }

    if (animating) {
      // Requests another frame; the invalidate that follows moves animatedProgress on, and this
      // repeats until stopAnimation clears the flag.
      postInvalidateOnAnimation();
    }
  }

  protected void drawTrack(Canvas canvas) {
    canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), trackPaint);
  }

  protected void drawProgress(Canvas canvas, int progress) {
    // When reversed, the filled part runs from the progress point to the right edge.
    final float startX = reversed ? getProgressX(progress) : bounds.left;
    final float stopX = reversed ? bounds.right : getProgressX(progress);
    final float progressY = getCenterY(progress);

    canvas.drawLine(startX, progressY, stopX, progressY, progressPaint);
  }

  protected void drawPin(Canvas canvas, Drawable pinDrawable, int progress) {
    float pinRotation = getPinRotationAt(progress);
    float pinX = getPinX(progress);
    float pinY = getPinY(progress);
    // The pin point is the drawable's bottom-right corner, so the drawable sits above the bar, to
    // the left of that point.
    pinDrawable.setBounds(
        (int) (pinX - getPinDrawableMeasuredWidth()),
        (int) (pinY - getPinDrawableMeasuredHeight()),
        (int) pinX,
        (int) pinY);
    // SRC_ATOP keeps the drawable's alpha shape and paints its visible pixels in the current
    // progress colour.
    pinDrawable.setColorFilter(getProgressColor(progress), PorterDuff.Mode.SRC_ATOP);

    // Only positive rotations are applied; save and restore share the same condition, so they
    // always come in pairs.
    if (pinRotation > 0) {
      canvas.save();
      canvas.rotate(pinRotation, pinX, pinY);
    }

    pinDrawable.draw(canvas);

    if (pinRotation > 0) {
      canvas.restore();
    }
  }

  protected void drawPinLabel(Canvas canvas, int progress) {
    String progressMessage = String.valueOf(progress);
    float pinX = getPinX(progress);
    float pinY = getPinY(progress);
    float textRotation = getTextRotation(progress);

    if (textRotation > 0) {
      canvas.save();
      canvas.rotate(textRotation, pinX, pinY);
    }

    // The baseline sits half a pin height above the pin point, and the centre text alignment
    // centres the label on pinX.
    canvas.drawText(progressMessage, pinX, pinY - getPinDrawableMeasuredHeight() / 2f, textPaint);

    if (textRotation > 0) {
      canvas.restore();
    }
  }

  protected float getProgressFraction(int progress) {
    // With max 0, the float division gives NaN or infinity rather than throwing.
    return (float) progress / (float) getMax();
  }

  /**
   * Get X coordinate of the progress.
   *
   * @return X coordinate. Progress track will be drawn to this point
   */
  protected float getProgressX(int progress) {
    // Example: bounds from 10 to 210 at 25 of 100 give 10 + 50 = 60, or 210 - 50 = 160 when
    // reversed.
    return (reversed ? bounds.right : bounds.left)
        + (bounds.width() * getProgressFraction(progress) * direction);
  }

  protected float getCenterY(int progress) {
    return bounds.centerY();
  }

  protected float getPinX(int progress) {
    // Moves half a progress stroke further along the direction, which is where a square or round
    // cap ends.
    return getProgressX(progress) + progressSize / 2f * direction;
  }

  protected float getPinY(int progress) {
    return bounds.top;
  }

  protected float getPinRotationAt(int progress) {
    return pinRotation;
  }

  protected float getTextRotation(int progress) {
    return 0;
  }

  protected final int getPinDrawableMeasuredWidth() {
    if (pinDrawable != null) {
      // A styled pin size above 0 overrides the intrinsic size; the default of 0 falls back to the
      // drawable's own size.
      return pinSize > 0 ? pinSize : pinDrawable.getIntrinsicWidth();
    }
    return 0;
  }

  protected final int getPinDrawableMeasuredHeight() {
    if (pinDrawable != null) {
      return pinSize > 0 ? pinSize : pinDrawable.getIntrinsicHeight();
    }
    return 0;
  }

  protected int getTrackColor(int progress) {
    if (trackGradientStart != null && trackGradientEnd != null) {
      return resolveGradientColor(trackGradientStart, trackGradientEnd, progress);
    }
    // Order of choice: a complete gradient pair, then the single colour, then black.
    return trackColor != null ? resolveColor(trackColor) : Color.BLACK;
  }

  protected int getProgressColor(int progress) {
    if (progressGradientStart != null && progressGradientEnd != null) {
      return resolveGradientColor(progressGradientStart, progressGradientEnd, progress);
    }
    return progressColor != null ? resolveColor(progressColor) : Color.BLACK;
  }

  protected int resolveColor(ColorStateList colorStates) {
    // Picks the colour for the current drawable state, or the default colour when no state
    // matches.
    return colorStates.getColorForState(getDrawableState(), colorStates.getDefaultColor());
  }

  protected Shader createGradientShader(ColorStateList start, ColorStateList end, boolean reversed) {
    // Reversing swaps the ends, so the start colour stays at the origin of progress, which is then
    // on the right.
    return createShader(
        reversed ? resolveColor(end) : resolveColor(start),
        reversed ? resolveColor(start) : resolveColor(end));
  }

  protected Shader createShader(int start, int end) {
    return new LinearGradient(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), start, end, Shader.TileMode.CLAMP);
  }

  protected int resolveGradientColor(ColorStateList start, ColorStateList end, int progress) {
    // The fraction becomes an integer percent, which blendColors divides back by 100.
    return blendColors(resolveColor(start), resolveColor(end), Math.round(getProgressFraction(progress) * 100));
  }

  void onProgressChanged(int progress, boolean fromUser) { }

  synchronized void updateProgress(int progress, boolean fromUser) {
    // Despite its name, this is the clamped value: -5 becomes 0, and max + 10 becomes max. An
    // unchanged value returns early, so onProgressChanged is not called.
    final int diff = Math.min(Math.max(progress, 0), getMax());

    if (diff == getProgress()) {
      return;
    }

    super.setProgress(diff);

    // An empty hook here, package-private so that subclasses can react after the stored progress
    // changes.
    onProgressChanged(diff, fromUser);
  }

  @Override
  public boolean isAnimating() {
    return animating;
  }

  public int getAnimationProgress() {
    return animatedProgress;
  }

  private static int blendColors(int colorStart, int colorEnd, int progress) {
    // Blends each channel linearly. Opaque black to white at 50 gives 127.5 per colour channel,
    // floored to 127.
    final float ratio = progress / 100f;
    final float inverseRatio = 1.0f - ratio;
    final float a = Color.alpha(colorStart) * inverseRatio + Color.alpha(colorEnd) * ratio;
    final float r = Color.red(colorStart) * inverseRatio + Color.red(colorEnd) * ratio;
    final float g = Color.green(colorStart) * inverseRatio + Color.green(colorEnd) * ratio;
    final float b = Color.blue(colorStart) * inverseRatio + Color.blue(colorEnd) * ratio;

    return Color.argb((int) Math.floor(a), (int) Math.floor(r), (int) Math.floor(g), (int) Math.floor(b));
  }

  /**
   * Holds the unscaled sizes; applyScale returns it and expects it back on later calls.
   */
  private static class ProgressState extends ScaleParams {
    int trackSize;
    int progressSize;
  }

}
