/*
 * Assigns the forecast view's four child fields by looking up their ids in the source view. Each
 * lookup is required, so a missing id or wrong widget type fails at bind time rather than later.
 * unbind clears the target reference first and then nulls every field, so the bindings can be
 * released only once.
 */
package com.daldanex.app.presentation.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class WeatherForecastView_ViewBinding implements Unbinder {
  private WeatherForecastView target;

  public WeatherForecastView_ViewBinding(WeatherForecastView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.component_weather_forecast_title_text, "field 'titleTextView'", TextView.class);
    target.conditionImageView = Utils.findRequiredViewAsType(source, R.id.component_weather_forecast_condition_image, "field 'conditionImageView'", ImageView.class);
    target.temperatureTextView = Utils.findRequiredViewAsType(source, R.id.component_weather_forecast_temperature_text, "field 'temperatureTextView'", TextView.class);
    target.secondaryTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.component_weather_forecast_secondary_temperature_text, "field 'secondaryTemperatureTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherForecastView target = this.target;
    // Clearing this.target before nulling the fields makes any repeated call hit the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.conditionImageView = null;
    target.temperatureTextView = null;
    target.secondaryTemperatureTextView = null;
  }
}
