/*
 * Connects WeatherWidgetViewHolder's annotated fields to views found under the root that the base
 * holder passes to ButterKnife.bind, and clears those fields on unbind. Every lookup is optional,
 * so the same holder can bind any of the weather layouts, each of which may lack some of these
 * views.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.WeatherElementView;
import com.daldanex.beta.R;

public final class WeatherWidgetViewHolder_ViewBinding implements Unbinder {
  private WeatherWidgetViewHolder target;

  public WeatherWidgetViewHolder_ViewBinding(WeatherWidgetViewHolder target, View source) {
    this.target = target;

    // A missing id leaves the field null; the quoted string names the field in the error raised
    // when a found view has the wrong class.
    target.labelTextView = Utils.findOptionalViewAsType(source, R.id.widget_weather_label_text, "field 'labelTextView'", TextView.class);
    target.temperatureTextView = Utils.findOptionalViewAsType(source, R.id.widget_weather_temperature_text, "field 'temperatureTextView'", TextView.class);
    target.conditionImageView = Utils.findOptionalViewAsType(source, R.id.widget_weather_condition_image, "field 'conditionImageView'", ImageView.class);
    target.conditionTextView = Utils.findOptionalViewAsType(source, R.id.widget_weather_condition_text, "field 'conditionTextView'", TextView.class);
    target.element1View = Utils.findOptionalViewAsType(source, R.id.widget_weather_element1, "field 'element1View'", WeatherElementView.class);
    target.element2View = Utils.findOptionalViewAsType(source, R.id.widget_weather_element2, "field 'element2View'", WeatherElementView.class);
    target.element3View = Utils.findOptionalViewAsType(source, R.id.widget_weather_element3, "field 'element3View'", WeatherElementView.class);
    // Element views 1 to 3 are looked up again here, so the list and the three single fields refer
    // to the same views. The list follows id order from 1 to 6.
    target.elementViews = Utils.listOf(Utils.findOptionalViewAsType(source, R.id.widget_weather_element1, "field 'elementViews'", WeatherElementView.class), Utils.findOptionalViewAsType(source, R.id.widget_weather_element2, "field 'elementViews'", WeatherElementView.class), Utils.findOptionalViewAsType(source, R.id.widget_weather_element3, "field 'elementViews'", WeatherElementView.class), Utils.findOptionalViewAsType(source, R.id.widget_weather_element4, "field 'elementViews'", WeatherElementView.class), Utils.findOptionalViewAsType(source, R.id.widget_weather_element5, "field 'elementViews'", WeatherElementView.class), Utils.findOptionalViewAsType(source, R.id.widget_weather_element6, "field 'elementViews'", WeatherElementView.class));
  }

  @Override
  public void unbind() {
    WeatherWidgetViewHolder target = this.target;
    // An instance can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field that the constructor set, so the holder keeps no views from the removed
    // layout.
    target.labelTextView = null;
    target.temperatureTextView = null;
    target.conditionImageView = null;
    target.conditionTextView = null;
    target.element1View = null;
    target.element2View = null;
    target.element3View = null;
    target.elementViews = null;
  }
}
