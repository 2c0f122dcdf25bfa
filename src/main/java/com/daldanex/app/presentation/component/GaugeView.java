/*
 * Displays a numeric reading as a progress bar with value, label, unit and icon, built from one of
 * two layouts chosen by a style attribute. Construction reads the style, inflates the matching
 * layout and binds the children. After that, update and the three single-value setters store the
 * value, minimum and maximum and recompute the bar's percentage from all three. The first
 * percentage is applied directly and every later one is animated, which the valueSet flag tracks.
 */
package com.daldanex.app.presentation.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.AppStyles;
import com.daldanex.app.support.view.LinearProgressBar;
import com.daldanex.app.support.view.ValueTextView;
import com.daldanex.beta.R;

public final class GaugeView extends FrameLayout {

    @BindView(R.id.component_gauge_progress_bar)
    LinearProgressBar progressBar;
    @BindView(R.id.component_gauge_label_text)
    TextView labelTextView;
    @BindView(R.id.component_gauge_value_text)
    ValueTextView valueTextView;
    @BindView(R.id.component_gauge_unit_text)
    TextView unitTextView;
    @BindView(R.id.component_gauge_icon_image)
    ImageView iconImageView;

    /**
     * Chosen from attributes in readAttributes before inflation; it decides which layout getLayout
     * returns.
     */
    private Style style = Style.RADIAL;

    private float value = 0;
    private float minValue = 0;
    private float maxValue = 100;
    /**
     * False until the first refreshProgress, so the initial value jumps into place instead of
     * animating from zero.
     */
    private boolean valueSet;

    public GaugeView(final Context context) {
        super(context);

        readAttributes(context, null);
    }

    public GaugeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public GaugeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public void setLabel(final String label) {
        // The label view is bound as optional, so it can be null when the inflated layout has no
        // such id.
        if (labelTextView != null) {
            labelTextView.setText(label);
        }
    }

    /**
     * @param value    the progress represented by the current count
     * @param minValue the minimum progress represented by the gauge
     * @param maxValue the maximum progress represented by the gauge
     */
    public void update(final float value, final float minValue, final float maxValue) {
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        valueTextView.setValue(value);

        refreshProgress();
    }

    /**
     * @param value should be between <code>minValue</code> and <code>maxValue</code>
     */
    public void setValue(final float value) {
        // Reuses the stored bounds, so value, min and max can be set in any order; each call still
        // redraws the bar.
        update(value, minValue, maxValue);
    }

    public void setValueMin(final float valueMin) {
        update(value, valueMin, maxValue);
    }

    public void setValueMax(final float valueMax) {
        update(value, minValue, valueMax);
    }

    public void setValueText(final String valueText) {
        valueTextView.setValueText(valueText);
    }

    public void setUnit(final String unit) {
        if (unit != null) {
            unitTextView.setText(unit);
            unitTextView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the unit's space in the layout when there is no
            // unit.
            unitTextView.setVisibility(INVISIBLE);
        }
    }

    public void setIcon(final int iconResId) {
        iconImageView.setImageResource(iconResId);
    }

    public void setIcon(final Drawable icon) {
        iconImageView.setImageDrawable(icon);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray styles = context.obtainStyledAttributes(attrs, AppStyles.SliderStyleables.GaugeView);

        try {
            // The style is read before inflation because getLayout depends on it; an integer
            // outside the enum's ordinals would index past Style.values().
            style = Style.values()[styles.getInteger(0, Style.RADIAL.ordinal())];
        } finally {
            styles.recycle();
        }

        inflate(context, getLayout(), this);
        ButterKnife.bind(this);
    }

    private void refreshProgress() {
        // Maps value onto 0..100 within the range: value 30, min 10, max 50 gives 20 / 40 * 100 =
        // 50. Values outside the range give percentages below 0 or above 100.
        int progress = Math.round((value - minValue) / (maxValue - minValue) * 100);

        if (valueSet) {
            progressBar.animateTo(progress);
        } else {
            progressBar.setProgress(progress);
            valueSet = true;
        }
    }

    private int getLayout() {
        switch (style) {
            case RADIAL:
                return R.layout.component_gauge;
            case LINEAR:
                return R.layout.component_linear_gauge;
        }

        return 0;
    }

    private enum Style {
        RADIAL, LINEAR
    }
}
