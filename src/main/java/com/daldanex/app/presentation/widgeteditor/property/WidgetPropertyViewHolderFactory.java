/*
 * Maps each PropertyType to the row holder that edits or shows it, giving every holder the same
 * ComponentProvider and the parent view group. Several types share a holder class. A type with no
 * case ends in a RuntimeException that names it.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.PropertyType;

public final class WidgetPropertyViewHolderFactory {

  /**
   * Passed to every holder created here; holders read text, icon, label and number helpers from
   * it.
   */
  private final ComponentProvider appComponent;

  public WidgetPropertyViewHolderFactory(ComponentProvider appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Returns a new holder on every call. The raw WidgetPropertyViewHolder return type leaves value
   * typing to each holder's own value class.
   */
  public WidgetPropertyViewHolder create(PropertyType propertyType, ViewGroup parent) {
    switch (propertyType) {
      case APP:
        return new AppPropertyViewHolder(parent, appComponent);
      // BINARY, LOCK and MEDIA all create StatePropertyViewHolder, so those three types share one
      // row class.
      case BINARY:
        return new StatePropertyViewHolder(parent, appComponent);
      case CALENDAR_EVENT:
        return new CalendarEventPropertyViewHolder(parent, appComponent);
      case CLOCK_STYLE:
        return new ClockStylePropertyViewHolder(parent, appComponent);
      case COLOR:
        return new ColorPropertyViewHolder(parent, appComponent);
      case ICON:
        return new IconPropertyViewHolder(parent, appComponent);
      case IMAGE:
        return new ImagePropertyViewHolder(parent, appComponent);
      case IMAGE_SCALE_TYPE:
        return new ImageScaleTypePropertyViewHolder(parent, appComponent);
      case INTERVAL:
        return new IntervalPropertyViewHolder(parent, appComponent);
      // COORDINATES gets the text-based GeoLocation row, while LOCATION below uses a separate
      // holder.
      case COORDINATES:
        return new CoordinatesPropertyViewHolder(parent, appComponent);
      case LOCK:
        return new StatePropertyViewHolder(parent, appComponent);
      case MAP_TYPE:
        return new MapTypePropertyViewHolder(parent, appComponent);
      case MEDIA:
        return new StatePropertyViewHolder(parent, appComponent);
      case LIGHT:
        return new LightStatePropertyViewHolder(parent, appComponent);
      case LIGHT_TYPE:
        return new LightTypePropertyViewHolder(parent, appComponent);
      case LOCATION:
        return new LocationPropertyViewHolder(parent, appComponent);
      case NUMBER:
        return new NumberPropertyViewHolder(parent, appComponent);
      // PERCENTAGE rows display only, because PercentagePropertyViewHolder parses nothing from
      // text.
      case PERCENTAGE:
        return new PercentagePropertyViewHolder(parent, appComponent);
      case ROOM_ELEMENT:
        return new RoomElementPropertyViewHolder(parent, appComponent);
      case ROOM_ELEMENT_TYPE:
        return new RoomElementTypePropertyViewHolder(parent, appComponent);
      case ROTATION:
        return new RotationPropertyViewHolder(parent, appComponent);
      case SCENE:
        return new ScenePropertyViewHolder(parent, appComponent);
      case SCENE_STYLE:
        return new SceneStyleSelectorPropertyViewHolder(parent, appComponent);
      case SENSOR_TYPE:
        return new SensorTypeSelectorPropertyViewHolder(parent, appComponent);
      case SENSOR_STATE:
        return new SensorStatePropertyViewHolder(parent, appComponent);
      case SWITCH:
        return new SwitchPropertyViewHolder(parent, appComponent);
      // TEMPERATURE, TIMESTAMP, VALUE and URI map to holders whose names differ from the enum
      // constant, so look here rather than guess from the type name.
      case TEMPERATURE:
        return new DegreesPropertyViewHolder(parent, appComponent);
      case TEXT:
        return new TextPropertyViewHolder(parent, appComponent);
      case THERMOSTAT_FAN:
        return new ThermostatFanPropertyViewHolder(parent, appComponent);
      case THERMOSTAT_MODE:
        return new ThermostatModePropertyViewHolder(parent, appComponent);
      case THERMOSTAT_STATE:
        return new ThermostatStatePropertyViewHolder(parent, appComponent);
      case TIMESTAMP:
        return new DatePropertyViewHolder(parent, appComponent);
      case VALUE:
        return new ObjectPropertyViewHolder(parent, appComponent);
      // UNIT, WEATHER_CONDITION and WEATHER_ELEMENT each get a read-only row built on the shared
      // state layout.
      case UNIT:
        return new UnitPropertyViewHolder(parent, appComponent);
      case URI:
        return new TokenPropertyViewHolder(parent, appComponent);
      case WEATHER_CONDITION:
        return new WeatherConditionPropertyViewHolder(parent, appComponent);
      case WEATHER_ELEMENT:
        return new WeatherElementPropertyViewHolder(parent, appComponent);
      case WEATHER_ELEMENT_TYPE:
        return new WeatherMetricSelectorPropertyViewHolder(parent, appComponent);
      case WEATHER_STYLE:
        return new WeatherStyleSelectorPropertyViewHolder(parent, appComponent);
    }
    // Reached for any constant without a case above; a null propertyType instead throws
    // NullPointerException at the switch.
    throw new RuntimeException("Unsupported widget property type: " + propertyType);
  }
}
