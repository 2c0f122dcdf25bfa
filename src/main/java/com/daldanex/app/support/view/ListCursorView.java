/*
 * Draws a filled dot at its top-left, with a one-pixel horizontal line running from the dot's
 * right edge to the right edge of the canvas. Both use the tint attribute colour or, without one,
 * the theme's foreground colour. Measuring makes the view at least two dots wide and one dot tall,
 * then adds padding.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldanex.lib.ThemeColors;

public class ListCursorView extends View {

  private Paint paint;
  private int dotSize;
  private int strokeWidth;

  public ListCursorView(Context context) {
    this(context, null);
  }

  public ListCursorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ListCursorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    int color;

    TypedArray a = context.obtainStyledAttributes(
        attrs, new int[] { android.R.attr.tint});
    try {
      // The 0 default is never used, because getColor is only reached when the tint is present.
      color = a.hasValue(0) ? a.getColor(0, 0) : ThemeColors.resolveColor(context, android.R.attr.colorForeground);
    } finally {
      a.recycle();
    }

    paint = new Paint();
    paint.setColor(color);

    // 10dp in pixels; for example, density 2 gives 20.
    dotSize = Math.round(getResources().getDisplayMetrics().density * 10);
    strokeWidth = 1;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int hPad = getPaddingStart() + getPaddingEnd();
    int vPad = getPaddingTop() + getPaddingBottom();

    int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

    // Two dot widths fit the dot plus at least a dot's length of line, and one dot height fits the
    // dot.
    measuredWidth = Math.max(dotSize * 2, measuredWidth);
    measuredHeight = Math.max(dotSize, measuredHeight);

    measuredWidth = resolveSizeAndState(measuredWidth + hPad, widthMeasureSpec, 0);
    measuredHeight = resolveSizeAndState(measuredHeight + vPad, heightMeasureSpec, 0);

    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // One paint serves both shapes, so its style and anti-aliasing are reset for each shape on
    // every draw. Anti-aliasing is off so the one-pixel line stays sharp.
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setAntiAlias(false);
    // The line starts at dotSize, where the dot's diameter ends. Integer halves round down, so
    // dotSize 21 gives a centre and radius of 10.
    canvas.drawLine(dotSize, dotSize / 2, canvas.getWidth(), dotSize / 2, paint);

    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    canvas.drawCircle(dotSize / 2, dotSize / 2, dotSize / 2, paint);
  }

}
