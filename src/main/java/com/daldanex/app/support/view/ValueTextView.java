/*
 * Shows a number as its whole part at full text size, followed by its fraction digits drawn
 * smaller, in their own color and raised so their tops line up with the whole part. Each
 * constructor reads the settings from styled attributes. setValue, setValueText, setTextSize and
 * drawable state changes all rebuild the text through updateText. A non-null valueText replaces
 * the formatted number.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import com.daldanex.AppStyles;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class ValueTextView extends AppCompatTextView {

	/**
	 * The fraction digits' size in pixels; each rebuild recomputes the span ratio against the
	 * current text size.
	 */
	private float spanSize;

	private float value;
	private String valueText;

	/**
	 * Falls back to the view's own text colors when the attribute is absent.
	 */
	private ColorStateList spanColor;

	public ValueTextView(Context context) {
		super(context);

		readAttributes(context, null);
	}

	public ValueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public ValueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs);
	}

	public void setValue(float value) {
		this.value = value;
		updateText();
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
		updateText();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);

		updateText();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		updateText();
	}

	private int decimalPlaces;
	private boolean alwaysShowFraction;

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, AppStyles.Styleable.ValueTextView);
		try {
			value = ta.getFloat(5, 0.0f);

			float spanSizeRatio = ta.getFloat(3, 0.5f);
			// Without an explicit size, this defaults to the text size at construction times the
			// ratio, which is 0.5 by default.
			spanSize = ta.getDimension(4, getTextSize() * spanSizeRatio);
			spanColor = ta.getColorStateList(2);
			if (spanColor == null)
				spanColor = getTextColors();

			decimalPlaces = ta.getInt(1, 1);
			alwaysShowFraction = ta.getBoolean(0, false);
		} finally {
			ta.recycle();
		}

		updateText();
	}

	private void updateText() {
		if (valueText != null) {
			setText(valueText);
		} else {
			// Rounds half up to decimalPlaces: 12.46 with one place gives 12.5, which is then
			// split into the whole part 12 and the fraction digit 5.
			BigDecimal bigValue = BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.HALF_UP);
			BigInteger bigInt = bigValue.toBigInteger();
			SpannableStringBuilder builder = new SpannableStringBuilder(
					(bigValue.signum() < 0 && bigInt.signum() == 0 ? "-" : "") + bigInt.toString());
			// Takes the fraction digits as an unsigned integer, which the loop below left-pads;
			// 3.05 with two places gives n = 5 and the digits 05.
			int n = bigValue.remainder(BigDecimal.ONE).movePointRight(decimalPlaces).abs().intValue();
			// A zero fraction is dropped unless alwaysShowFraction is set, and no decimal
			// separator is ever inserted.
			if (n > 0 || alwaysShowFraction) {
				String digits = String.valueOf(n);
				while (digits.length() < decimalPlaces)
					digits = "0" + digits;
				SpannableString span = new SpannableString(digits);
				span.setSpan(new ScaledSpan(spanSize / getTextSize(), spanColor), 0, span.length(), 0);
				builder.append(span);
				// Invisible leading spacer that balances the appended fraction
				SpannableString space = new SpannableString(" ");
				space.setSpan(new RectSpan(1), 0, space.length(), 0);
				builder.insert(0, space);
			}

			setText(builder);
		}
	}

	/**
	 * Reserves the width of its text and paints that area with color 0, which is fully
	 * transparent.
	 */
	private static class RectSpan extends  ReplacementSpan {

		private final RectF bounds = new RectF();
		private final int scale;

		RectSpan(int scale) {
			this.scale = scale;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			return measureWidth(paint, text, start, end);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			bounds.set(x, y, x + measureWidth(paint, text, start, end), bottom);
			paint.setColor(0);
			canvas.drawRect(bounds, paint);
		}

		/**
		 * The width is scaled by an integer factor; with 1 it equals the plain text width.
		 */
		private int measureWidth(Paint paint, CharSequence text, int start, int end) {
			return Math.round(paint.measureText(text, start, end) * scale);
		}
	}


	private static class ScaledSpan extends MetricAffectingSpan {

		private final float scale;
		private final ColorStateList colors;
		private final Rect textBounds = new Rect();

		ScaledSpan(float scale, ColorStateList colors) {
			this.scale = scale;
			this.colors = colors;
		}

		@Override
		public void updateDrawState(TextPaint drawState) {
			updateMeasureState(drawState);
			// The color follows the paint's drawable state, or 0 if colors has no match.
			drawState.setColor(colors.getColorForState(drawState.drawableState, 0));
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			// The baseline is shifted by minus the height of "1" at full size, then by plus its
			// height at the scaled size, which raises smaller digits by the difference. Digits 20
			// px tall at half size move up 10 px, so their tops align.
			paint.getTextBounds("1", 0, "1".length(), textBounds);
			paint.baselineShift += textBounds.top - textBounds.bottom;

			paint.setTextSize(paint.getTextSize() * scale);

			paint.getTextBounds("1", 0, "1".length(), textBounds);
			paint.baselineShift += textBounds.bottom - textBounds.top;
		}
	}
}
