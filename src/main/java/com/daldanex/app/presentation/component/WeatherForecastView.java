/*
 * Shows one forecast entry: a title, a condition image, a main temperature and an optional
 * secondary temperature. The constructor inflates the layout and binds the four child views, and
 * each setter writes straight to its view.
 */
package com.daldanex.app.presentation.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.beta.R;

public final class WeatherForecastView extends FrameLayout {

    @BindView(R.id.component_weather_forecast_title_text)
    TextView titleTextView;

    @BindView(R.id.component_weather_forecast_condition_image)
    ImageView conditionImageView;

    @BindView(R.id.component_weather_forecast_temperature_text)
    TextView temperatureTextView;

    @BindView(R.id.component_weather_forecast_secondary_temperature_text)
    TextView secondaryTemperatureTextView;

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setConditionImage(Drawable drawable) {
        conditionImageView.setImageDrawable(drawable);
    }

    public void setConditionImage(int resId) {
        conditionImageView.setImageResource(resId);
    }

    public void setTemperature(String temperature) {
        temperatureTextView.setText(temperature);
    }

    public void setSecondaryTemperature(String secondaryTemperature) {
        secondaryTemperatureTextView.setText(secondaryTemperature);
        // Null hides the secondary text with GONE, so it takes no space. Any non-null string shows
        // it, including an empty one.
        secondaryTemperatureTextView.setVisibility(secondaryTemperature != null ? VISIBLE : GONE);
    }

    public WeatherForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_weather_forecast, this);
        ButterKnife.bind(this);
    }
}
